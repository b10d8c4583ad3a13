/*
 * Shows a full-screen splash layout for four seconds, then opens the next screen: maintenance,
 * main, or one of two intro entry points. While the delay runs, checkMaintenance reads a flag once
 * from the Firebase Realtime Database and may set isMaintenance. The delayed Runnable reads that
 * flag when it runs, so only a reply that arrives within the delay changes the route.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evsaren.R;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;

public class SplashActivity extends AppCompatActivity {

    private boolean isMaintenance = false;
    /**
     * Created on the thread running onCreate, so the delayed routing task runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        checkMaintenance(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The order sets priority: maintenance wins over a signed-in user. The first-run
                // check applies only when the stored user id equals the empty string; any other
                // value counts as signed in.
                boolean isLogin = !(Preferences.getInstance().getUserId().equals(""));
                if (isMaintenance) {
                    finish();
                    startActivity(MaintenanceActivity.getIntentInstance(SplashActivity.this));
                } else if (isLogin) {
                    Intent intent = MainActivity.getIntentInstance(SplashActivity.this, "splash");
                    finish();
                    startActivity(intent);
                } else if (Preferences.getInstance().isAppOpenFirstTime()) {
                    // Cleared before launching, so a later start with no user id opens the intro
                    // at its last page.
                    Preferences.getInstance().setIsAppOpenFirstTime(false);
                    finish();
                    startActivity(IntroScreensActivity.getIntentInstance(SplashActivity.this, "introFragment"));
                } else {
                    finish();
                    startActivity(IntroScreensActivity.getIntentInstance(SplashActivity.this, "lastFragment"));
                }
                overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, so leaving the splash early does not launch
        // another screen four seconds later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkMaintenance(Context context) {
        DatabaseReference database = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.firebase_db_reference));
        database.child(getResources().getString(R.string.firebase_db_is_maintenance_name)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Loggers.error("value from database===" + dataSnapshot.getValue());
                // Compares text, so a boolean true and the string "TRUE" both match. A missing
                // value becomes "null" and leaves the flag false, as does a cancelled read.
                if (String.valueOf(dataSnapshot.getValue()).equalsIgnoreCase("true")) {
                    isMaintenance = true;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Loggers.error("database error==" + databaseError.toString());
            }
        });
    }
}
