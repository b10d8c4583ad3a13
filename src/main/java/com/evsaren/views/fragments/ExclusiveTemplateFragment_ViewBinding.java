/*
 * Binds ExclusiveTemplateFragment's progress bar, template grid and empty-list message to its
 * inflated layout, and nulls those three fields on unbind. No click handlers are attached.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class ExclusiveTemplateFragment_ViewBinding implements Unbinder {
  private ExclusiveTemplateFragment target;

  public ExclusiveTemplateFragment_ViewBinding(ExclusiveTemplateFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvTemplates = Utils.findRequiredViewAsType(source, R.id.rvTemplates, "field 'rvTemplates'", RecyclerView.class);
    target.tvNoTemplateMsg = Utils.findRequiredViewAsType(source, R.id.tvNoTemplateMsg, "field 'tvNoTemplateMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ExclusiveTemplateFragment target = this.target;
    // The target is cleared on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.rvTemplates = null;
    target.tvNoTemplateMsg = null;
  }
}
