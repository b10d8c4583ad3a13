/*
 * Binds a slide item's image grid, content container and title into a ResourceSlideViewHolder, and
 * clears them again on unbind. The constructor must run first, and unbind works only once: a
 * second call throws because the target is already null.
 */
package com.evsaren.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class ResourceSlidesAdapter$ResourceSlideViewHolder_ViewBinding implements Unbinder {
  private ResourceSlidesAdapter.ResourceSlideViewHolder target;

  @UiThread
  public ResourceSlidesAdapter$ResourceSlideViewHolder_ViewBinding(
      ResourceSlidesAdapter.ResourceSlideViewHolder target, View source) {
    this.target = target;

    // Each id must be present in the slide item layout with the given view class, or the lookup
    // fails and names the quoted field.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    target.tvSlideTitle = Utils.findRequiredViewAsType(source, R.id.tvSlideTitle, "field 'tvSlideTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceSlidesAdapter.ResourceSlideViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.rvImages = null;
    target.layoutContent = null;
    target.tvSlideTitle = null;
  }
}
