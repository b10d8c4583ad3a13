/*
 * Binds an add-image slot's label and number text views into a TemplateAddImageViewHolder, and
 * nulls them on unbind. unbind works only once: a second call throws because the target was
 * already cleared.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class TemplateImagesAdapter$TemplateAddImageViewHolder_ViewBinding implements Unbinder {
  private TemplateImagesAdapter.TemplateAddImageViewHolder target;

  @UiThread
  public TemplateImagesAdapter$TemplateAddImageViewHolder_ViewBinding(
      TemplateImagesAdapter.TemplateAddImageViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the add-slot layout as TextViews, or the lookup fails and names the
    // quoted field.
    target.tvAddImage = Utils.findRequiredViewAsType(source, R.id.tvAddImage, "field 'tvAddImage'", TextView.class);
    target.tvImageNumber = Utils.findRequiredViewAsType(source, R.id.tvImageNumber, "field 'tvImageNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateImagesAdapter.TemplateAddImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddImage = null;
    target.tvImageNumber = null;
  }
}
