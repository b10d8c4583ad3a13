/*
 * Connects EditTemplateActivity's layout to sixteen activity fields through Butter Knife. Five of
 * those views also get debounced click listeners: the add-image card, the music field, the preview
 * button, the final render button and the default music checkbox. The constructor does all lookups
 * under one root. unbind clears the fields and listeners and may be called once.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class EditTemplateActivity_ViewBinding implements Unbinder {
    private EditTemplateActivity target;

    /**
     * Raw handles to the five clickable views, kept so unbind can detach their listeners.
     */
    private View layoutAddImageParentView;

    private View edtMusicView;

    private View btnGeneratePreviewView;

    private View btnFinalRenderView;

    private View cbDefaultMusicView;

    public EditTemplateActivity_ViewBinding(EditTemplateActivity target) {
        // The window's decor view is the root, so setContentView must come first, since every
        // lookup below is required.
        this(target, target.getWindow().getDecorView());
    }

    public EditTemplateActivity_ViewBinding(final EditTemplateActivity target, View source) {
        this.target = target;

        // Lookups run top to bottom, and the first missing or wrongly typed view throws
        // IllegalStateException, which leaves the later fields unassigned and returns no Unbinder.
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
        // Cast to CardView; changing this view's type in the layout breaks binding with an
        // IllegalStateException.
        view = Utils.findRequiredView(source, R.id.layoutAddImageParent, "field 'layoutAddImageParent' and method 'onAddImageLayoutClick'");
        target.layoutAddImageParent = Utils.castView(view, R.id.layoutAddImageParent, "field 'layoutAddImageParent'", CardView.class);
        layoutAddImageParentView = view;
        // All DebouncingOnClickListener instances share one static flag: after any click, further
        // clicks on any bound view are ignored until a message posted to the view re-enables them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Runs on the main thread, as every View click callback does.
                target.onAddImageLayoutClick();
            }
        });
        target.tvAddImage = Utils.findRequiredViewAsType(source, R.id.tvAddImage, "field 'tvAddImage'", TextView.class);
        target.tvAddImageDesc = Utils.findRequiredViewAsType(source, R.id.tvAddImageDesc, "field 'tvAddImageDesc'", TextView.class);
        target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tvImageCount, "field 'tvImageCount'", TextView.class);
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tvMusic, "field 'tvMusic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edtMusic, "field 'edtMusic' and method 'onEdtMusicClick'");
        target.edtMusic = Utils.castView(view, R.id.edtMusic, "field 'edtMusic'", EditText.class);
        edtMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEdtMusicClick();
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvTitles = Utils.findRequiredViewAsType(source, R.id.tvTitles, "field 'tvTitles'", TextView.class);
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
        // edtVideoTitle and edtSubTitle are only assigned; no listener is attached to them here.
        target.edtVideoTitle = Utils.findRequiredViewAsType(source, R.id.edtVideoTitle, "field 'edtVideoTitle'", EditText.class);
        target.edtSubTitle = Utils.findRequiredViewAsType(source, R.id.edtSubTitle, "field 'edtSubTitle'", EditText.class);
        // A CheckBox toggles its checked state before the listener fires, so onCbDefaultMusicClick
        // reads the new value.
        view = Utils.findRequiredView(source, R.id.cbDefaultMusic, "field 'cbDefaultMusic' and method 'onCbDefaultMusicClick'");
        target.cbDefaultMusic = Utils.castView(view, R.id.cbDefaultMusic, "field 'cbDefaultMusic'", CheckBox.class);
        cbDefaultMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCbDefaultMusicClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditTemplateActivity target = this.target;
        // Throws on a second call; target is cleared first, so nothing below runs twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are nulled so the activity stops referencing the views after unbind;
        // code that touches them afterwards gets null.
        target.tvTitle = null;
        target.layoutContent = null;
        target.rvImages = null;
        target.layoutAddImageParent = null;
        target.tvAddImage = null;
        target.tvAddImageDesc = null;
        target.tvImageCount = null;
        target.tvMusic = null;
        target.edtMusic = null;
        target.tvContent = null;
        target.tvTitles = null;
        target.btnGeneratePreview = null;
        target.btnFinalRender = null;
        target.edtVideoTitle = null;
        target.edtSubTitle = null;
        target.cbDefaultMusic = null;

        // Listeners are cleared before the references are dropped, since each one captures target
        // and would otherwise tie the activity to its views.
        layoutAddImageParentView.setOnClickListener(null);
        layoutAddImageParentView = null;
        edtMusicView.setOnClickListener(null);
        edtMusicView = null;
        btnGeneratePreviewView.setOnClickListener(null);
        btnGeneratePreviewView = null;
        btnFinalRenderView.setOnClickListener(null);
        btnFinalRenderView = null;
        cbDefaultMusicView.setOnClickListener(null);
        cbDefaultMusicView = null;
    }
}
