/*
 * Shows a fixed maintenance screen whose only setup is giving its message the app's medium font.
 * Back presses are ignored, so this screen cannot be dismissed with the back action.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;

public class MaintenanceActivity extends AppCompatActivity {

    @BindView(R.id.tvMaintenance)
    TextView tvMaintenance;

    public static Intent getIntentInstance(Context context) {
        return new Intent(context,MaintenanceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvMaintenance.setTypeface(CommonHelper.getAppFontMedium());
    }

    /**
     * Empty override without calling super, so the system back action does nothing here.
     */
    @Override
    public void onBackPressed() {

    }
}
