/*
 * Connects EditTemplateActivityV2's layout to its fields and handlers through Butter Knife. Ten
 * views are looked up under a root and assigned to the activity. Five of them also get debounced
 * listeners: the music field, the preview button, the final render button, the default music
 * checkbox and the final render with logo button. unbind reverses this once.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class EditTemplateActivityV2_ViewBinding implements Unbinder {
    private EditTemplateActivityV2 target;

    /**
     * The five views that have listeners are held apart from the activity fields so unbind can
     * still reach them to detach the listeners.
     */
    private View edtMusicView;

    private View btnGeneratePreviewView;

    private View btnFinalRenderView;

    private View cbDefaultMusicView;

    private View btnFinalRenderWithLogoView;

    public EditTemplateActivityV2_ViewBinding(EditTemplateActivityV2 target) {
        // The root is the window's decor view, which requires setContentView to have run first;
        // otherwise every required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public EditTemplateActivityV2_ViewBinding(final EditTemplateActivityV2 target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tvMusic, "field 'tvMusic'", TextView.class);
        // findRequiredView fails with an IllegalStateException carrying this description if
        // edtMusic is absent; castView then fails the same way if the view is not an EditText.
        view = Utils.findRequiredView(source, R.id.edtMusic, "field 'edtMusic' and method 'onEdtMusicClick'");
        target.edtMusic = Utils.castView(view, R.id.edtMusic, "field 'edtMusic'", EditText.class);
        edtMusicView = view;
        // Clicks pass through DebouncingOnClickListener, whose single static flag drops further
        // clicks on any bound view until a posted message re-enables it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEdtMusicClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGeneratePreview, "field 'btnGeneratePreview' and method 'onBtnGeneratePreviewClick'");
        target.btnGeneratePreview = Utils.castView(view, R.id.btnGeneratePreview, "field 'btnGeneratePreview'", Button.class);
        btnGeneratePreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnGeneratePreviewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFinalRender, "field 'btnFinalRender' and method 'onBtnFinalRenderClick'");
        target.btnFinalRender = Utils.castView(view, R.id.btnFinalRender, "field 'btnFinalRender'", Button.class);
        btnFinalRenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnFinalRenderClick();
            }
        });
        // A CheckBox toggles itself before calling its click listener, so onCbDefaultMusicClick
        // sees the new checked state.
        view = Utils.findRequiredView(source, R.id.cbDefaultMusic, "field 'cbDefaultMusic' and method 'onCbDefaultMusicClick'");
        target.cbDefaultMusic = Utils.castView(view, R.id.cbDefaultMusic, "field 'cbDefaultMusic'", CheckBox.class);
        cbDefaultMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCbDefaultMusicClick();
            }
        });
        // Views without handlers are only found and cast, but a missing one still fails binding
        // here.
        target.rvSlides = Utils.findRequiredViewAsType(source, R.id.rvSlides, "field 'rvSlides'", RecyclerView.class);
        target.tvSlidesDesc = Utils.findRequiredViewAsType(source, R.id.tvSlidesDesc, "field 'tvSlidesDesc'", TextView.class);
        target.layoutSlideContent = Utils.findRequiredViewAsType(source, R.id.layoutSlideContent, "field 'layoutSlideContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnFinalRenderWithLogo, "field 'btnFinalRenderWithLogo' and method 'onBtnFinalRenderWithLogoClick'");
        target.btnFinalRenderWithLogo = Utils.castView(view, R.id.btnFinalRenderWithLogo, "field 'btnFinalRenderWithLogo'", Button.class);
        btnFinalRenderWithLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnFinalRenderWithLogoClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditTemplateActivityV2 target = this.target;
        // Guards against a second unbind; the binding cannot be reused after this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops the activity's references to the views, so code that
        // touches them afterwards gets null.
        target.tvTitle = null;
        target.tvMusic = null;
        target.edtMusic = null;
        target.btnGeneratePreview = null;
        target.btnFinalRender = null;
        target.cbDefaultMusic = null;
        target.rvSlides = null;
        target.tvSlidesDesc = null;
        target.layoutSlideContent = null;
        target.btnFinalRenderWithLogo = null;

        // Each listener is removed before the view reference is dropped. The listeners capture
        // target, so leaving them set would keep the activity reachable from its views.
        edtMusicView.setOnClickListener(null);
        edtMusicView = null;
        btnGeneratePreviewView.setOnClickListener(null);
        btnGeneratePreviewView = null;
        btnFinalRenderView.setOnClickListener(null);
        btnFinalRenderView = null;
        cbDefaultMusicView.setOnClickListener(null);
        cbDefaultMusicView = null;
        btnFinalRenderWithLogoView.setOnClickListener(null);
        btnFinalRenderWithLogoView = null;
    }
}
