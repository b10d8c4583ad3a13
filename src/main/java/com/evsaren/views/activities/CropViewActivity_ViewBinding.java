/*
 * Binds CropViewActivity's views and click handlers with Butter Knife. The constructor looks up
 * each view under a root, stores it in the activity's fields and attaches debounced listeners that
 * call the activity's handlers. unbind later clears those fields and listeners, and it can run
 * only once.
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

public class CropViewActivity_ViewBinding implements Unbinder {
  private CropViewActivity target;

  private View tvRotateLeftView;

  private View tvRotateRightView;

  private View tvCancelView;

  private View tvCheckView;

  @UiThread
  public CropViewActivity_ViewBinding(CropViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropViewActivity_ViewBinding(final CropViewActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw IllegalStateException naming the quoted
    // field when an id is missing or the view has another type. The target fields must not be
    // private, because this class assigns them directly.
    View view;
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    target.resultImageView = Utils.findRequiredViewAsType(source, R.id.resultImageView, "field 'resultImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRotateLeft, "field 'tvRotateLeft' and method 'onRotateLeftClick'");
    target.tvRotateLeft = Utils.castView(view, R.id.tvRotateLeft, "field 'tvRotateLeft'", TextView.class);
    // The raw view is kept so unbind can remove its listener after the activity field has been
    // nulled.
    tvRotateLeftView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any bound view is ignored until the main looper runs the posted re-enable.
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
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCheck, "field 'tvCheck' and method 'onDoneClick'");
    target.tvCheck = Utils.castView(view, R.id.tvCheck, "field 'tvCheck'", TextView.class);
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    CropViewActivity target = this.target;
    // A second unbind call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropView = null;
    target.resultImageView = null;
    target.tvRotateLeft = null;
    target.tvRotateRight = null;
    target.tvCancel = null;
    target.tvTitle = null;
    target.tvCheck = null;

    tvRotateLeftView.setOnClickListener(null);
    tvRotateLeftView = null;
    tvRotateRightView.setOnClickListener(null);
    tvRotateRightView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
  }
}
