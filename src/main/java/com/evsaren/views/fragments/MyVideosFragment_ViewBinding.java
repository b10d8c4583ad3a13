/*
 * Binds a MyVideosFragment to a given root view. Six plain views and the browse-template button
 * are stored into the fragment's fields, and two views get debounced click listeners that call the
 * fragment's browse-template and share handlers. The share view is only given a listener and is
 * not stored in the fragment. Both clickable views are kept here so that unbind can detach their
 * listeners after clearing the seven fragment fields; unbind may run only once.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class MyVideosFragment_ViewBinding implements Unbinder {
    private MyVideosFragment target;

    private View btnBrowseTemplateView;

    private View btnShareView;

    /**
     * Unlike an activity binding there is no one-argument form. source must be the inflated tree
     * holding every id below, or the findRequired calls throw.
     */
    public MyVideosFragment_ViewBinding(final MyVideosFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.srLayoutVideos = Utils.findRequiredViewAsType(source, R.id.srLayoutVideos, "field 'srLayoutVideos'", SwipeRefreshLayout.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
        target.layoutNoVideo = Utils.findRequiredViewAsType(source, R.id.layoutNoVideo, "field 'layoutNoVideo'", ConstraintLayout.class);
        target.tvNoVideoDesc = Utils.findRequiredViewAsType(source, R.id.tvNoVideoDesc, "field 'tvNoVideoDesc'", TextView.class);
        // The description names both a field and a method because this view is stored in the
        // fragment and also wired to a click handler.
        view = Utils.findRequiredView(source, R.id.btnBrowseTemplate, "field 'btnBrowseTemplate' and method 'onBtnBrowseTemplateClick'");
        target.btnBrowseTemplate = Utils.castView(view, R.id.btnBrowseTemplate, "field 'btnBrowseTemplate'", Button.class);
        btnBrowseTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBrowseTemplateClick();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // Only a method is named here because btnShare has no matching field in the fragment.
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShareClick'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyVideosFragment target = this.target;
        // A second unbind call throws here, with nothing changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.srLayoutVideos = null;
        target.rvVideos = null;
        target.layoutNoVideo = null;
        target.tvNoVideoDesc = null;
        target.btnBrowseTemplate = null;
        target.progressBar = null;

        // Clearing the listeners releases the anonymous classes, which captured the fragment as
        // target.
        btnBrowseTemplateView.setOnClickListener(null);
        btnBrowseTemplateView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
