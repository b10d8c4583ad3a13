/*
 * Fills the image holder's thumbnail and cancel-icon fields from views in the item view, and nulls
 * them in unbind. A repeat unbind throws, because the first call drops the target reference.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class TemplateImagesAdapterV2$TemplateImageViewHolder_ViewBinding implements Unbinder {
  private TemplateImagesAdapterV2.TemplateImageViewHolder target;

  public TemplateImagesAdapterV2$TemplateImageViewHolder_ViewBinding(
      TemplateImagesAdapterV2.TemplateImageViewHolder target, View source) {
    this.target = target;

    // The field imgThumbNail is fed from the layout id imgTemplateImage, so the field name and the
    // id differ.
    target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgTemplateImage, "field 'imgThumbNail'", ImageView.class);
    // The cancel icon is a RelativeLayout, not an ImageView, so the layout must declare it with
    // that type or the lookup throws.
    target.iconCancel = Utils.findRequiredViewAsType(source, R.id.iconCancel, "field 'iconCancel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TemplateImagesAdapterV2.TemplateImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first turns any later unbind into the IllegalStateException above.
    this.target = null;

    target.imgThumbNail = null;
    target.iconCancel = null;
  }
}
