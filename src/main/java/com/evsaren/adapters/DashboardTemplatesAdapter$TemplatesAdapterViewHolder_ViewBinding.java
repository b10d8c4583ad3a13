/*
 * Wires the five views of one dashboard template row into its view holder by resource id when
 * constructed, and nulls them again on unbind so the holder lets go of those views; the
 * constructor and unbind bound that lifetime.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class DashboardTemplatesAdapter$TemplatesAdapterViewHolder_ViewBinding implements Unbinder {
  private DashboardTemplatesAdapter.TemplatesAdapterViewHolder target;

  @UiThread
  public DashboardTemplatesAdapter$TemplatesAdapterViewHolder_ViewBinding(
      DashboardTemplatesAdapter.TemplatesAdapterViewHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws when the id is absent from the row layout or is not of
    // the given widget type, and the quoted text names the field in that error.
    target.tvTemplateTitle = Utils.findRequiredViewAsType(source, R.id.tvTemplateTitle, "field 'tvTemplateTitle'", TextView.class);
    target.tvTemplateDate = Utils.findRequiredViewAsType(source, R.id.tvTemplateDate, "field 'tvTemplateDate'", TextView.class);
    target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgThumbNail, "field 'imgThumbNail'", ImageView.class);
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.imgLock, "field 'imgLock'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardTemplatesAdapter.TemplatesAdapterViewHolder target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemplateTitle = null;
    target.tvTemplateDate = null;
    target.imgThumbNail = null;
    target.imgLock = null;
    target.tvEdit = null;
  }
}
