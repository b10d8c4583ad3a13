/*
 * ButterKnife binder for the chat activity. The constructor finds tvTitle under the given root,
 * which defaults to the window's decor view, and assigns it to the activity; it fails if the view
 * is missing or is not a TextView. unbind clears the field once.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class CrispFragmentHandlerActivity_ViewBinding implements Unbinder {
  private CrispFragmentHandlerActivity target;

  @UiThread
  public CrispFragmentHandlerActivity_ViewBinding(CrispFragmentHandlerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrispFragmentHandlerActivity_ViewBinding(CrispFragmentHandlerActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CrispFragmentHandlerActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
