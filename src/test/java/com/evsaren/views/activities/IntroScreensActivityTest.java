/*
 * Drives the intro screen from the launcher entry in two cases. On a first run the three pager
 * pages are read one by one through Next, and then Sign in starts the sign-in screen. On a later
 * run, marked by clearing the first-open preference before launch, the screen offers Sign in and
 * Sign up at once. Each test ends by checking the class name of the next started activity instead
 * of following into that screen.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.adapters.IntroScreenPagerAdapter;
import com.evsaren.core.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class IntroScreensActivityTest extends StandInTestCase {

    @Test
    public void aFirstRunPagesThroughTheThreeIntroPagesToSignIn() {
        Activity intro = startFromLauncher();

        ViewPager pager = intro.findViewById(R.id.vpIntro);
        for (String title : new String[]{"Templates", "Adjustment", "Preview and create"}) {
            // The title is read from the adapter's current fragment because ViewPager keeps
            // neighbouring pages attached too. requireView throws if that fragment has no view
            // yet.
            TextView page = ((IntroScreenPagerAdapter) pager.getAdapter()).getCurrentFragment().requireView().findViewById(R.id.txtDescMain);
            assertEquals(title, page.getText().toString());
            click(intro, R.id.btnNext);
            // settle lets the page change finish before the next title is read, so requireView
            // finds the new page laid out.
            settle();
        }
        assertTrue(shows(intro, "Sign in"));
        click(intro, R.id.btnSignIn);

        assertEquals(SignInActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunsOfferSignInAndSignUpFromTheSplash() {
        // Clearing the first-open flag before launch selects the later-run layout.
        Preferences.getInstance().setIsAppOpenFirstTime(false);
        Activity intro = startFromLauncher();

        assertTrue(shows(intro, "Sign in") && shows(intro, "Sign up"));
        click(intro, R.id.btnSignUp);

        assertEquals(SignUpActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
