/*
 * Connects HomeFragment to its inflated layout. The constructor looks up each view by id, casts it
 * to the field's type and assigns it to the fragment, and sends clicks on the two end icons to
 * onImgEndClick and onImgSecondEndClick. unbind reverses all of this, setting the fragment's view
 * fields to null and removing both click listeners; it may be called only once.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * fragment's own fields are set to null.
     */
    private View view7f0a01d2;
    private View view7f0a01dd;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type throws when binding, and the quoted text
        // names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rvTemplateCategory = Utils.findRequiredViewAsType(source, R.id.rvTemplateCategory, "field 'rvTemplateCategory'", RecyclerView.class);
        target.tvByCategory = Utils.findRequiredViewAsType(source, R.id.tvByCategory, "field 'tvByCategory'", TextView.class);
        target.srLayoutHome = Utils.findRequiredViewAsType(source, R.id.srLayoutHome, "field 'srLayoutHome'", SwipeRefreshLayout.class);
        target.layoutTemplateListContainer = Utils.findRequiredViewAsType(source, R.id.layoutTemplateListContainer, "field 'layoutTemplateListContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsvMain, "field 'nsvMain'", NestedScrollView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgEnd, "field 'imgEnd' and method 'onImgEndClick'");
        target.imgEnd = Utils.castView(view, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
        view7f0a01d2 = view;
        // The debouncing listener drops further clicks until the current click has been handled on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgEndClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgSecondEnd, "field 'imgSecondEnd' and method 'onImgSecondEndClick'");
        target.imgSecondEnd = Utils.castView(view, R.id.imgSecondEnd, "field 'imgSecondEnd'", ImageView.class);
        view7f0a01dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgSecondEndClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because a null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvTemplateCategory = null;
        target.tvByCategory = null;
        target.srLayoutHome = null;
        target.layoutTemplateListContainer = null;
        target.progressBar = null;
        target.nsvMain = null;
        target.imgEnd = null;
        target.imgSecondEnd = null;

        view7f0a01d2.setOnClickListener(null);
        view7f0a01d2 = null;
        view7f0a01dd.setOnClickListener(null);
        view7f0a01dd = null;
    }
}
