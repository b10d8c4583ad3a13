/*
 * Binds the single maintenance TextView into MaintenanceActivity and clears it on unbind.
 * findRequiredViewAsType throws if the id is missing or not a TextView, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class MaintenanceActivity_ViewBinding implements Unbinder {
    private MaintenanceActivity target;

    public MaintenanceActivity_ViewBinding(MaintenanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MaintenanceActivity_ViewBinding(MaintenanceActivity target, View source) {
        this.target = target;
        target.tvMaintenance = Utils.findRequiredViewAsType(source, R.id.tvMaintenance, "field 'tvMaintenance'", TextView.class);
    }

    @Override
    public void unbind() {
        MaintenanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvMaintenance = null;
    }
}
