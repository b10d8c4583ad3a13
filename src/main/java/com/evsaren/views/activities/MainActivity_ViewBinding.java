/*
 * Binds MainActivity's navigation icons, labels and floating buttons from a root view and wires
 * their click handlers, following ButterKnife's Unbinder pattern. The constructor looks each id up
 * with Utils.findRequiredView or findRequiredViewAsType, which throw if the view is absent or of
 * the wrong type, assigns the fields on the target and keeps each clickable view so unbind can
 * detach its listener. unbind clears those fields and listeners and works once; a second call
 * throws IllegalStateException.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsaren.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; nulled by unbind, which is how a cleared binding is
     * recognised.
     */
    private MainActivity target;

    /**
     * This and the five following views are kept only so unbind can remove the click listeners set
     * in the constructor.
     */
    private View view7f0a019b;

    private View view7f0a0199;

    private View view7f0a019a;

    private View view7f0a0207;

    private View view7f0a0208;

    private View view7f0a0209;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.imgNavHome = Utils.findRequiredViewAsType(source, R.id.imgNavHome, "field 'imgNavHome'", ImageView.class);
        target.imgNavMyVideos = Utils.findRequiredViewAsType(source, R.id.imgNavMyVideos, "field 'imgNavMyVideos'", ImageView.class);
        target.imgNavSettings = Utils.findRequiredViewAsType(source, R.id.imgNavSettings, "field 'imgNavSettings'", ImageView.class);
        target.tvNavHome = Utils.findRequiredViewAsType(source, R.id.tvNavHome, "field 'tvNavHome'", TextView.class);
        target.tvNavMyVideos = Utils.findRequiredViewAsType(source, R.id.tvNavMyVideos, "field 'tvNavMyVideos'", TextView.class);
        target.tvNavSettings = Utils.findRequiredViewAsType(source, R.id.tvNavSettings, "field 'tvNavSettings'", TextView.class);
        // The description string goes into the exception message when the view is missing, naming
        // both the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.fabWhatsApp, "field 'fabWhatsApp' and method 'onFabWhatsAppClick'");
        target.fabWhatsApp = Utils.castView(view, R.id.fabWhatsApp, "field 'fabWhatsApp'", FloatingActionButton.class);
        view7f0a019b = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap calls onFabWhatsAppClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabWhatsAppClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fabCrisp, "field 'fabCrisp' and method 'onFabCrispClick'");
        target.fabCrisp = Utils.castView(view, R.id.fabCrisp, "field 'fabCrisp'", FloatingActionButton.class);
        view7f0a0199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabCrispClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fabMessage, "field 'fabMessage' and method 'onFabMessageClick'");
        target.fabMessage = Utils.castView(view, R.id.fabMessage, "field 'fabMessage'", FloatingActionButton.class);
        view7f0a019a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabMessageClick();
            }
        });
        // The navigation rows bind only a method, no field, so the whole row is the tap target and
        // the activity keeps no reference to it.
        view = Utils.findRequiredView(source, R.id.layoutNavHome, "method 'OnHomeClick'");
        view7f0a0207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnHomeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutNavMyVideos, "method 'OnMyVideosClick'");
        view7f0a0208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnMyVideosClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutNavSettings, "method 'OnSettingsClick'");
        view7f0a0209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSettingsClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Reading target into a local and nulling the field first makes unbind single-use while
        // the rest of the method still works on the local.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgNavHome = null;
        target.imgNavMyVideos = null;
        target.imgNavSettings = null;
        target.tvNavHome = null;
        target.tvNavMyVideos = null;
        target.tvNavSettings = null;
        target.fabWhatsApp = null;
        target.fabCrisp = null;
        target.fabMessage = null;

        // Listeners are removed as well as fields cleared, because each anonymous listener holds
        // the target activity.
        view7f0a019b.setOnClickListener(null);
        view7f0a019b = null;
        view7f0a0199.setOnClickListener(null);
        view7f0a0199 = null;
        view7f0a019a.setOnClickListener(null);
        view7f0a019a = null;
        view7f0a0207.setOnClickListener(null);
        view7f0a0207 = null;
        view7f0a0208.setOnClickListener(null);
        view7f0a0208 = null;
        view7f0a0209.setOnClickListener(null);
        view7f0a0209 = null;
    }
}
