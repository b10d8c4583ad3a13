/*
 * Fills the five view fields of CategoriesFragment from its inflated layout and nulls them again
 * on unbind. ButterKnife.bind in the fragment's onCreateView reaches this constructor. No click
 * handling is involved.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class.
    target.rvTemplateCategory = Utils.findRequiredViewAsType(source, R.id.rvTemplateCategory, "field 'rvTemplateCategory'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgEnd = Utils.findRequiredViewAsType(source, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
    target.imgSecondEnd = Utils.findRequiredViewAsType(source, R.id.imgSecondEnd, "field 'imgSecondEnd'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CategoriesFragment target = this.target;
    // The target is cleared first so that any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTemplateCategory = null;
    target.tvTitle = null;
    target.imgEnd = null;
    target.imgSecondEnd = null;
    target.progressBar = null;
  }
}
