/*
 * Connects a CategoriesFragmentHandlerFragment to its inflated layout. The constructor finds the
 * title, pager, tab layout and two end images by id, assigns them to the target's fields and
 * routes clicks on imgEnd to onImgEndClick. unbind reverses this once, nulling the fields and
 * removing the click listener.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evsaren.R;

public class CategoriesFragmentHandlerFragment_ViewBinding implements Unbinder {
  private CategoriesFragmentHandlerFragment target;

  /**
   * Kept so unbind can still reach the clicked view after the target's imgEnd field has been
   * cleared.
   */
  private View imgEndClickView;

  public CategoriesFragmentHandlerFragment_ViewBinding(
      final CategoriesFragmentHandlerFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.vpCategoryFragments = Utils.findRequiredViewAsType(source, R.id.vpCategoryFragments, "field 'vpCategoryFragments'", ViewPager.class);
    target.imgSecondEnd = Utils.findRequiredViewAsType(source, R.id.imgSecondEnd, "field 'imgSecondEnd'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    // Throws with a message naming both the field and the method if the layout has no imgEnd.
    view = Utils.findRequiredView(source, R.id.imgEnd, "field 'imgEnd' and method 'onImgEndClick'");
    target.imgEnd = Utils.castView(view, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
    imgEndClickView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been reset,
    // so a quick double tap runs onImgEndClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgEndClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesFragmentHandlerFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vpCategoryFragments = null;
    target.imgSecondEnd = null;
    target.tabLayout = null;
    target.imgEnd = null;

    imgEndClickView.setOnClickListener(null);
    imgEndClickView = null;
  }
}
