/*
 * Connects the fragment's annotated fields and click handlers to the views of an inflated layout,
 * and undoes that link on unbind. The constructor looks up each view id in the source view and
 * casts the view to the field's type. For the three clickable views it installs debouncing
 * listeners that call onCancelClick, onContinueClick and onNotifyClick. Those three views are also
 * kept here so that unbind can remove their listeners after clearing every bound field.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class PreviewProgressFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private PreviewProgressFragment target;

  private View imgEndView;
  private View btnContinueView;
  private View btnNotifyView;

  public PreviewProgressFragment_ViewBinding(final PreviewProgressFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails here rather than as a later null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgEnd, "field 'imgEnd' and method 'onCancelClick'");
    target.imgEnd = Utils.castView(view, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
    imgEndView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable step posted to the main
    // thread runs, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    target.tvGeneratingPreview = Utils.findRequiredViewAsType(source, R.id.tvGeneratingPreview, "field 'tvGeneratingPreview'", TextView.class);
    target.tvGeneratingPreviewMsg = Utils.findRequiredViewAsType(source, R.id.tvGeneratingPreviewMsg, "field 'tvGeneratingPreviewMsg'", TextView.class);
    target.tvGeneratingFinalMsg = Utils.findRequiredViewAsType(source, R.id.tvGeneratingFinalMsg, "field 'tvGeneratingFinalMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNotify, "field 'btnNotify' and method 'onNotifyClick'");
    target.btnNotify = Utils.castView(view, R.id.btnNotify, "field 'btnNotify'", Button.class);
    btnNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotifyClick();
      }
    });
    target.tvNotifyClickMsg = Utils.findRequiredViewAsType(source, R.id.tvNotifyClickMsg, "field 'tvNotifyClickMsg'", TextView.class);
    target.layoutNotifyMsg = Utils.findRequiredViewAsType(source, R.id.layoutNotifyMsg, "field 'layoutNotifyMsg'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PreviewProgressFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgEnd = null;
    target.tvGeneratingPreview = null;
    target.tvGeneratingPreviewMsg = null;
    target.tvGeneratingFinalMsg = null;
    target.btnContinue = null;
    target.btnNotify = null;
    target.tvNotifyClickMsg = null;
    target.layoutNotifyMsg = null;

    // Removing the listeners drops their references to the fragment.
    imgEndView.setOnClickListener(null);
    imgEndView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnNotifyView.setOnClickListener(null);
    btnNotifyView = null;
  }
}
