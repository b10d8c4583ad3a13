/*
 * Wires an ImageCropperActivity to its layout. The constructor looks up three buttons, a zoomable
 * image view and two text views and stores them in the activity's fields. It also gives each
 * button a click listener that calls the matching rotate-right, rotate-left or done handler on the
 * activity. The button views are also kept here so that unbind can detach their listeners after it
 * clears the six activity fields. A binding can be unbound only once.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;
import com.evsaren.core.NormalZoomImageView;

public class ImageCropperActivity_ViewBinding implements Unbinder {
    private ImageCropperActivity target;

    private View view7f0a00d1;

    private View view7f0a00d0;

    private View view7f0a00c0;

    public ImageCropperActivity_ViewBinding(ImageCropperActivity target) {
        // With no source given, ids are looked up under the window's decor view, so the activity's
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ImageCropperActivity_ViewBinding(final ImageCropperActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the tree; the description string only
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.btnRotateRight, "field 'btnRotateRight' and method 'onBtnRotateRight'");
        target.btnRotateRight = Utils.castView(view, R.id.btnRotateRight, "field 'btnRotateRight'", Button.class);
        view7f0a00d1 = view;
        // ButterKnife's debouncing listener drops a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a quick double tap calls onBtnRotateRight
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRotateRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRotateLeft, "field 'btnRotateLeft' and method 'onBtnRotateLeft'");
        target.btnRotateLeft = Utils.castView(view, R.id.btnRotateLeft, "field 'btnRotateLeft'", Button.class);
        view7f0a00d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRotateLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onBtnDoneClick'");
        target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
        view7f0a00c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDoneClick();
            }
        });
        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bgImageView, "field 'bgImageView'", NormalZoomImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tvCheck, "field 'tvCheck'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageCropperActivity target = this.target;
        // A second unbind call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRotateRight = null;
        target.btnRotateLeft = null;
        target.btnDone = null;
        target.bgImageView = null;
        target.tvTitle = null;
        target.tvCheck = null;

        // Removing the listeners drops the anonymous classes, which captured target, so the views
        // no longer hold the activity.
        view7f0a00d1.setOnClickListener(null);
        view7f0a00d1 = null;
        view7f0a00d0.setOnClickListener(null);
        view7f0a00d0 = null;
        view7f0a00c0.setOnClickListener(null);
        view7f0a00c0 = null;
    }
}
