/*
 * Binds MusicActivity's title, list and save button and wires two click handlers, btnSave to
 * onBtnSaveClick and imgEnd to onCancelClick. A missing or mistyped view makes the constructor
 * throw; unbind clears the fields, detaches both listeners and throws if called a second time.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class MusicActivity_ViewBinding implements Unbinder {
    private MusicActivity target;

    /**
     * This and the next view are kept only so unbind can clear their click listeners.
     */
    private View view7f0a00d2;

    private View view7f0a01d2;

    public MusicActivity_ViewBinding(MusicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MusicActivity_ViewBinding(final MusicActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rvMusic, "field 'rvMusic'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onBtnSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        view7f0a00d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSaveClick();
            }
        });
        // imgEnd is bound by method only, so MusicActivity holds no field for it.
        view = Utils.findRequiredView(source, R.id.imgEnd, "method 'onCancelClick'");
        view7f0a01d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        MusicActivity target = this.target;
        // Nulling target before clearing anything makes a repeated unbind fail here instead of
        // touching already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvMusic = null;
        target.btnSave = null;

        view7f0a00d2.setOnClickListener(null);
        view7f0a00d2 = null;
        view7f0a01d2.setOnClickListener(null);
        view7f0a01d2 = null;
    }
}
