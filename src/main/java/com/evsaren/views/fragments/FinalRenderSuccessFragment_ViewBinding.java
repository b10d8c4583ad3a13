/*
 * Connects a FinalRenderSuccessFragment to its inflated layout. The constructor looks up each view
 * by id into the fragment's fields and wires the close image, share button, download button and
 * play icon to onCancelClick, onShare, onDownloadClick and onIconPlayClick. A view that is absent
 * or of another type makes the lookup throw with the field or method text passed in. unbind clears
 * the fields and listeners and may run only once.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;

public class FinalRenderSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which also uses it to tell whether the bindings were already cleared.
   */
  private FinalRenderSuccessFragment target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View imgEndView;

  private View btnShareView;

  private View btnDownloadView;

  private View iconPlayView;

  public FinalRenderSuccessFragment_ViewBinding(final FinalRenderSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgEnd, "field 'imgEnd' and method 'onCancelClick'");
    target.imgEnd = Utils.castView(view, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
    imgEndView = view;
    // DebouncingOnClickListener drops further clicks on any such listener until a task it posts
    // re-enables them, so a double tap on close does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    // Views without click handlers are found and type-checked in one step.
    target.tvSaveMsg = Utils.findRequiredViewAsType(source, R.id.tvSaveMsg, "field 'tvSaveMsg'", TextView.class);
    target.tvReady = Utils.findRequiredViewAsType(source, R.id.tvReady, "field 'tvReady'", TextView.class);
    target.layoutThumbnail = Utils.findRequiredViewAsType(source, R.id.layoutThumbnail, "field 'layoutThumbnail'", ConstraintLayout.class);
    target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgThumbNail, "field 'imgThumbNail'", ImageView.class);
    target.exoplayer = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'exoplayer'", StyledPlayerView.class);
    view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onDownloadClick'");
    target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", Button.class);
    btnDownloadView = view;
    // With debouncing, a quick double tap on download starts only one job.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    target.layoutDownloading = Utils.findRequiredViewAsType(source, R.id.layoutDownloading, "field 'layoutDownloading'", ConstraintLayout.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pbDownload, "field 'pbDownload'", ProgressBar.class);
    // The play icon has no field on the fragment; only its listener is attached.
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
  public void unbind() {
    FinalRenderSuccessFragment target = this.target;
    // Reading and clearing target first makes a repeat call fail before it touches fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgEnd = null;
    target.btnShare = null;
    target.tvSaveMsg = null;
    target.tvReady = null;
    target.layoutThumbnail = null;
    target.imgThumbNail = null;
    target.exoplayer = null;
    target.btnDownload = null;
    target.layoutDownloading = null;
    target.pbDownload = null;

    // Removing the listeners drops their references to the fragment, so the views no longer reach
    // it after unbind.
    imgEndView.setOnClickListener(null);
    imgEndView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    iconPlayView.setOnClickListener(null);
    iconPlayView = null;
  }
}
