/*
 * Binds a thumbnail slot's image and cancel container into a TemplateImageViewHolder, and clears
 * both on unbind. A second unbind throws because the target is already null.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class TemplateImagesAdapter$TemplateImageViewHolder_ViewBinding implements Unbinder {
  private TemplateImagesAdapter.TemplateImageViewHolder target;

  @UiThread
  public TemplateImagesAdapter$TemplateImageViewHolder_ViewBinding(
      TemplateImagesAdapter.TemplateImageViewHolder target, View source) {
    this.target = target;

    // The field imgThumbNail is looked up under the id imgTemplateImage. The quoted field name,
    // not the id, is what appears in a failure message.
    target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgTemplateImage, "field 'imgThumbNail'", ImageView.class);
    target.iconCancel = Utils.findRequiredViewAsType(source, R.id.iconCancel, "field 'iconCancel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateImagesAdapter.TemplateImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbNail = null;
    target.iconCancel = null;
  }
}
