/*
 * Wires the add-image holder's two text fields to views found by id in the item view, and clears
 * them in unbind. The target reference is nulled on the first unbind, so a second call throws.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class TemplateImagesAdapterV2$TemplateAddImageViewHolder_ViewBinding implements Unbinder {
  private TemplateImagesAdapterV2.TemplateAddImageViewHolder target;

  public TemplateImagesAdapterV2$TemplateAddImageViewHolder_ViewBinding(
      TemplateImagesAdapterV2.TemplateAddImageViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when source has no view with this id, and the quoted
    // field name goes into that error message.
    target.tvAddImage = Utils.findRequiredViewAsType(source, R.id.tvAddImage, "field 'tvAddImage'", TextView.class);
    target.tvImageNumber = Utils.findRequiredViewAsType(source, R.id.tvImageNumber, "field 'tvImageNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    TemplateImagesAdapterV2.TemplateAddImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before clearing the fields is what makes a repeat unbind fail the
    // check above.
    this.target = null;

    target.tvAddImage = null;
    target.tvImageNumber = null;
  }
}
