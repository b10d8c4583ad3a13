/*
 * Opens a support chat screen. onCreate inflates the layout, binds the title view through
 * ButterKnife and styles the toolbar and title. It then passes the stored user's email, name and
 * id, plus a segment name, to the Crisp SDK. Selecting any toolbar menu item closes the screen.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;

import im.crisp.sdk.Crisp;

public class CrispFragmentHandlerActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call and after unbinding.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public static Intent getIntentInstance(Context context) {
        return new Intent(context, CrispFragmentHandlerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crisp_fragment_handler);
        // Must run before initViews, which writes to tvTitle; calling initViews first would
        // dereference a null field.
        ButterKnife.bind(this);
        initViews();
        initCrisp();
    }

    /**
     * Method Name : initViews
     *
     * @return void
     * @desc : Method is used to initialize all the ui components.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(getResources().getString(R.string.chat_with_us));
    }

    /**
     * Copies the user's identity from the Preferences singleton into Crisp's static User and
     * Session state, storing the id under the session key "userId" and tagging the session with
     * the segment from resources.
     */
    private void initCrisp(){
        Crisp.User.setEmail(Preferences.getInstance().getUserEmail());
        Crisp.User.setNickname(Preferences.getInstance().getUserName());
        Crisp.Session.setData("userId",Preferences.getInstance().getUserId());
        Crisp.Session.setSegments(getResources().getString(R.string.crips_segment_name));
    }

    /**
     * Every menu item finishes the activity, not just home/up. The result of super is ignored and
     * true is always returned, so the event counts as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
