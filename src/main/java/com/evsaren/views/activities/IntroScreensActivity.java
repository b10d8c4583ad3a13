/*
 * Hosts the onboarding flow in a full-screen activity that shows one of two fragments in a single
 * container. The caller's "fragmentName" extra chooses which fragment comes first. Fragments
 * report back through onFragmentInteraction: the intro fragment moves the flow on to the last
 * screen, and the last screen opens either sign-in or sign-up. Permission results are passed down
 * to the last fragment, found by its tag.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.views.fragments.IntroScreenParentFragment;
import com.evsaren.views.fragments.LastIntroFragment;

public class IntroScreensActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /**
     * Builds the launch intent. A fragmentName of "introFragment" (case-insensitive) starts at the
     * intro pager, and any other value starts at the last screen.
     */
    public static Intent getIntentInstance(Context from, String fragmentName) {
        Intent intent = new Intent(from, IntroScreensActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screens);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Clears the first-open flag as soon as this screen is created, whichever fragment is then
        // shown.
        Preferences.getInstance().setIsAppOpenFirstTime(false);
        // With no extras the flow starts at the intro. With extras but a missing or different name
        // it starts at the last screen.
        if (getIntent().getExtras() != null) {
            String fragmentName = getIntent().getExtras().getString("fragmentName");
            if (fragmentName != null && fragmentName.equalsIgnoreCase("introFragment")) {
                addFragment(IntroScreenParentFragment.newInstance(), "introFragment");
            } else {
                addFragment(LastIntroFragment.newInstance(), "lastFragment");
            }
        } else {
            addFragment(IntroScreenParentFragment.newInstance(), "introFragment");
        }

    }

    /**
     * Each fragment replaces the container's content and is pushed onto the back stack. Any
     * exception thrown while committing is only logged.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            transaction.replace(R.id.layoutFragmentContainer, fragment, tag);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
    }

    @Override
    public void onFragmentInteraction(Object anyObject) {
        // The sender's type decides the step. Any other sender type is ignored.
        if (anyObject instanceof IntroScreenParentFragment) {
            addFragment(LastIntroFragment.newInstance(), "lastFragment");
        } else if (anyObject instanceof LastIntroFragment) {
            Bundle bundle = ((LastIntroFragment) anyObject).getArguments();
            if(bundle != null) {
                // The last fragment's "btn" argument picks the next screen: "1" opens sign-in, and
                // any other value opens sign-up.
                if (bundle.getString("btn").equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    startActivity(new Intent(this, SignUpActivity.class));
                }
            }
        }
    }

    @Override
    public void onBackPressed(Object anyObject) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment tagged "lastFragment" receives the result. The request code is cut to
        // its low 8 bits, so 0x10005 becomes 5 before the fragment sees it.
        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag("lastFragment");
        if (lastFragment != null) {
            lastFragment.onRequestPermissionsResult(requestCode & 0xff, permissions, grantResults);
        }
    }

}
