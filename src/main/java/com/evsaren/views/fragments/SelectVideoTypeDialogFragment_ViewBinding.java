/*
 * Binds SelectVideoTypeDialogFragment to its layout. The constructor fills the two button fields
 * and wires debounced click listeners on both buttons and the cancel icon to the fragment's
 * handlers. unbind undoes both steps and may run only once.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class SelectVideoTypeDialogFragment_ViewBinding implements Unbinder {
    private SelectVideoTypeDialogFragment target;

    /**
     * Held so unbind can clear their listeners; the cancel icon has no field in the fragment and
     * is referenced only here.
     */
    private View btnWithLogoView;
    private View btnWithoutLogoView;
    private View imgCancelView;

    @UiThread
    public SelectVideoTypeDialogFragment_ViewBinding(SelectVideoTypeDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnWithLogo, "field 'btnWithLogo' and method 'OnBtnWithLogoClick'");
        target.btnWithLogo = Utils.castView(view, R.id.btnWithLogo, "field 'btnWithLogo'", Button.class);
        btnWithLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnWithLogoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWithoutLogo, "field 'btnWithoutLogo' and method 'onBtnWithoutLogoClick'");
        target.btnWithoutLogo = Utils.castView(view, R.id.btnWithoutLogo, "field 'btnWithoutLogo'", Button.class);
        btnWithoutLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnWithoutLogoClick();
            }
        });
        // The cancel icon gets only a listener, whose handler closes the sheet without notifying
        // the selection listener.
        view = Utils.findRequiredView(source, R.id.imgCancel, "method 'onCancelClick'");
        imgCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectVideoTypeDialogFragment target = this.target;
        // target also serves as the bound flag: null means the bindings were already cleared, so a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnWithLogo = null;
        target.btnWithoutLogo = null;

        // Listeners are detached so the views stop calling into the fragment after unbinding.
        btnWithLogoView.setOnClickListener(null);
        btnWithLogoView = null;
        btnWithoutLogoView.setOnClickListener(null);
        btnWithoutLogoView = null;
        imgCancelView.setOnClickListener(null);
        imgCancelView = null;
    }
}
