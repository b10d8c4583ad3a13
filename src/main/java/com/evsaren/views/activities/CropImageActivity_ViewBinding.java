/*
 * ButterKnife binder for the crop activity. It looks up seven views under the root and assigns
 * them to the activity's fields. Four of them (check, rotate left, rotate right and cancel) are
 * wired to the matching click methods through debouncing listeners. The binder keeps its own
 * references to those four so that unbind can detach the listeners after clearing the activity's
 * fields.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and used to detect a repeated unbind.
   */
  private CropImageActivity target;

  /**
   * Held separately because unbind nulls the activity's field before it removes this view's
   * listener.
   */
  private View tvCheckView;

  private View tvRotateLeftView;

  private View tvRotateRightView;

  private View tvCancelView;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast for the field
    // and given the listener.
    View view;
    target.imgCrop = Utils.findRequiredViewAsType(source, R.id.imgCrop, "field 'imgCrop'", CropImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCheck, "field 'tvCheck' and method 'onDoneClick'");
    target.tvCheck = Utils.castView(view, R.id.tvCheck, "field 'tvCheck'", TextView.class);
    tvCheckView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before they reach onDoneClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.imgResult, "field 'imgResult'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRotateLeft, "field 'tvRotateLeft' and method 'onRotateLeftClick'");
    target.tvRotateLeft = Utils.castView(view, R.id.tvRotateLeft, "field 'tvRotateLeft'", TextView.class);
    tvRotateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRotateRight, "field 'tvRotateRight' and method 'onRotateRightClick'");
    target.tvRotateRight = Utils.castView(view, R.id.tvRotateRight, "field 'tvRotateRight'", TextView.class);
    tvRotateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Clears the fields first, then detaches and drops the four listeners. A second call throws
   * because target is already null.
   */
  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCrop = null;
    target.tvTitle = null;
    target.tvCheck = null;
    target.imgResult = null;
    target.tvRotateLeft = null;
    target.tvRotateRight = null;
    target.tvCancel = null;

    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    tvRotateLeftView.setOnClickListener(null);
    tvRotateLeftView = null;
    tvRotateRightView.setOnClickListener(null);
    tvRotateRightView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
