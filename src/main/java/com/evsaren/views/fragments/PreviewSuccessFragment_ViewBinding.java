/*
 * Connects PreviewSuccessFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's matching field and attaches click listeners that call
 * the fragment's handlers. It also keeps its own references to every clicked view so unbind can
 * detach their listeners. It must be built on the UI thread after inflation, as happens through
 * ButterKnife.bind in the fragment's onCreateView, and unbind may run only once.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;

public class PreviewSuccessFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields get filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private PreviewSuccessFragment target;

    /**
     * Views that carry click listeners, held so unbind can remove the listeners; iconPlayView has
     * no matching field in the fragment.
     */
    private View imgEndView;
    private View btnContinueEditingView;
    private View btnFinalRenderView;
    private View btnFinalRenderWithLogoView;
    private View iconPlayView;

    @UiThread
    public PreviewSuccessFragment_ViewBinding(PreviewSuccessFragment target, View source) {
        this.target = target;

        // The description string names the field or method in the error raised when the id is
        // missing from the layout or the view has a different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        // Each clickable view is looked up once, and the same reference serves both the field cast
        // and the listener.
        view = Utils.findRequiredView(source, R.id.imgEnd, "field 'imgEnd' and method 'onContinueClick'");
        target.imgEnd = Utils.castView(view, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
        imgEndView = view;
        // DebouncingOnClickListener filters rapid repeat taps before forwarding to the fragment
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick();
            }
        });
        // The continue-editing button calls the same handler as the close icon.
        view = Utils.findRequiredView(source, R.id.btnContinueEditing, "field 'btnContinueEditing' and method 'onContinueClick'");
        target.btnContinueEditing = Utils.castView(view, R.id.btnContinueEditing, "field 'btnContinueEditing'", Button.class);
        btnContinueEditingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFinalRender, "field 'btnFinalRender' and method 'onSavePreviewClick'");
        target.btnFinalRender = Utils.castView(view, R.id.btnFinalRender, "field 'btnFinalRender'", Button.class);
        btnFinalRenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSavePreviewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFinalRenderWithLogo, "field 'btnFinalRenderWithLogo' and method 'onBtnFinalRenderWithLogoClick'");
        target.btnFinalRenderWithLogo = Utils.castView(view, R.id.btnFinalRenderWithLogo, "field 'btnFinalRenderWithLogo'", Button.class);
        btnFinalRenderWithLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnFinalRenderWithLogoClick();
            }
        });
        target.tvReady = Utils.findRequiredViewAsType(source, R.id.tvReady, "field 'tvReady'", TextView.class);
        target.exoplayer = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'exoplayer'", StyledPlayerView.class);
        target.layoutThumbnail = Utils.findRequiredViewAsType(source, R.id.layoutThumbnail, "field 'layoutThumbnail'", ConstraintLayout.class);
        target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgThumbNail, "field 'imgThumbNail'", ImageView.class);
        target.wvPreviewVideo = Utils.findRequiredViewAsType(source, R.id.wvPreviewVideo, "field 'wvPreviewVideo'", WebView.class);
        target.clBtnContainer = Utils.findRequiredViewAsType(source, R.id.clBtnContainer, "field 'clBtnContainer'", ConstraintLayout.class);
        // The play icon gets only a listener and no field, so the fragment reaches it only through
        // onIconPlayClick.
        view = Utils.findRequiredView(source, R.id.iconPlay, "method 'onIconPlayClick'");
        iconPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconPlayClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewSuccessFragment target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which its null checks on wvPreviewVideo
        // handle.
        target.tvTitle = null;
        target.imgEnd = null;
        target.btnContinueEditing = null;
        target.btnFinalRender = null;
        target.btnFinalRenderWithLogo = null;
        target.tvReady = null;
        target.exoplayer = null;
        target.layoutThumbnail = null;
        target.imgThumbNail = null;
        target.wvPreviewVideo = null;
        target.clBtnContainer = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment.
        imgEndView.setOnClickListener(null);
        imgEndView = null;
        btnContinueEditingView.setOnClickListener(null);
        btnContinueEditingView = null;
        btnFinalRenderView.setOnClickListener(null);
        btnFinalRenderView = null;
        btnFinalRenderWithLogoView.setOnClickListener(null);
        btnFinalRenderWithLogoView = null;
        iconPlayView.setOnClickListener(null);
        iconPlayView = null;
    }
}
