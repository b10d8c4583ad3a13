/*
 * Binds the views of one my-videos row into a MyVideosAdapterViewHolder and later releases them.
 * The constructor looks up each view by id inside the given source view and stores it in the
 * matching holder field. unbind then nulls those same fields and drops the held target. The two
 * calls must come in that order, and unbind works only once: a second call finds the target
 * already cleared and throws.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class MyVideosAdapter$MyVideosAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set in the constructor and reset to null by
   * unbind, and that null is how a repeated unbind is detected.
   */
  private MyVideosAdapter.MyVideosAdapterViewHolder target;

  @UiThread
  public MyVideosAdapter$MyVideosAdapterViewHolder_ViewBinding(
      MyVideosAdapter.MyVideosAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup uses Utils.findRequiredViewAsType, which fails if the id is missing from source
    // or the view is not of the given class. The quoted field name goes into that failure message,
    // so every id below must exist in the row layout with the listed type.
    target.layoutThumbnail = Utils.findRequiredViewAsType(source, R.id.layoutThumbnail, "field 'layoutThumbnail'", CardView.class);
    target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgThumbNail, "field 'imgThumbNail'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvDurationValue = Utils.findRequiredViewAsType(source, R.id.tvDurationValue, "field 'tvDurationValue'", TextView.class);
    target.tvCategoryValue = Utils.findRequiredViewAsType(source, R.id.tvCategoryValue, "field 'tvCategoryValue'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvStatusValue = Utils.findRequiredViewAsType(source, R.id.tvStatusValue, "field 'tvStatusValue'", TextView.class);
    target.btnDeleteVideo = Utils.findRequiredViewAsType(source, R.id.btnDeleteVideo, "field 'btnDeleteVideo'", Button.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", Button.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
    target.tvTemplateDate = Utils.findRequiredViewAsType(source, R.id.tvTemplateDate, "field 'tvTemplateDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvTypeValue = Utils.findRequiredViewAsType(source, R.id.tvTypeValue, "field 'tvTypeValue'", TextView.class);
    // The two download containers and their progress bars are bound as ConstraintLayout and
    // ProgressBar, so the layout must declare them with those exact classes.
    target.layoutDownloading = Utils.findRequiredViewAsType(source, R.id.layoutDownloading, "field 'layoutDownloading'", ConstraintLayout.class);
    target.layoutDownloadVideoShare = Utils.findRequiredViewAsType(source, R.id.layoutDownloadVideoShare, "field 'layoutDownloadVideoShare'", ConstraintLayout.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pbDownload, "field 'pbDownload'", ProgressBar.class);
    target.pbDownloadVideoShare = Utils.findRequiredViewAsType(source, R.id.pbDownloadVideoShare, "field 'pbDownloadVideoShare'", ProgressBar.class);
    target.tvFinalVideoProgressMsg = Utils.findRequiredViewAsType(source, R.id.tvFinalVideoProgressMsg, "field 'tvFinalVideoProgressMsg'", TextView.class);
    target.btnCreateHdVideo = Utils.findRequiredViewAsType(source, R.id.btnCreateHdVideo, "field 'btnCreateHdVideo'", Button.class);
    target.btnCreateHdVideoWithLogo = Utils.findRequiredViewAsType(source, R.id.btnCreateHdVideoWithLogo, "field 'btnCreateHdVideoWithLogo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is reset, so the fields below can still
    // be cleared through it.
    MyVideosAdapter.MyVideosAdapterViewHolder target = this.target;
    // A null target here can only mean unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views. Any holder code
    // run after unbind that touches these fields will see null.
    target.layoutThumbnail = null;
    target.imgThumbNail = null;
    target.tvDuration = null;
    target.tvDurationValue = null;
    target.tvCategoryValue = null;
    target.tvCategory = null;
    target.tvStatus = null;
    target.tvStatusValue = null;
    target.btnDeleteVideo = null;
    target.btnShare = null;
    target.btnEdit = null;
    target.btnDownload = null;
    target.tvTemplateDate = null;
    target.tvType = null;
    target.tvTypeValue = null;
    target.layoutDownloading = null;
    target.layoutDownloadVideoShare = null;
    target.pbDownload = null;
    target.pbDownloadVideoShare = null;
    target.tvFinalVideoProgressMsg = null;
    target.btnCreateHdVideo = null;
    target.btnCreateHdVideoWithLogo = null;
  }
}
