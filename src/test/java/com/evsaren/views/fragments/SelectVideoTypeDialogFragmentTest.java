/*
 * Checks the sheet that asks whether to add the logo. It shows SelectVideoTypeDialogFragment in
 * Host, an activity that is also its listener and records each callback. The test checks the price
 * label built from the amount given to newInstance, that each button calls its own callback, and
 * that the sheet closes. Because the first tap closes the sheet, a second instance is shown for
 * the other button.
 */
package com.evsaren.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.interfaces.OnSelectVideoTypeDialogFragmentListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoTypeDialogFragmentTest extends StandInTestCase {

    /** A host as the app's editors and preview screen are: the activity itself is the sheet's listener. */
    public static class Host extends AppCompatActivity implements OnSelectVideoTypeDialogFragmentListener {
        /**
         * Recorded in order, so the final check proves both the order and that each tap called
         * exactly one callback.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public void onBtnWithLogoClick() {
            clicks.add("with logo");
        }

        @Override
        public void onBtnWithoutLogoClick() {
            clicks.add("without logo");
        }
    }

    @Test
    public void eachButtonReachesTheHostAndClosesTheSheet() {
        // setup brings the host through resume, so its fragment manager can show the sheet.
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        Dialog sheet = show(host);
        assertEquals("Continue without logo for $ 4.99", ((Button) sheet.findViewById(R.id.btnWithoutLogo)).getText().toString());
        sheet.findViewById(R.id.btnWithLogo).performClick();
        settle();
        // Tapping a button must dismiss the sheet as well as call the host.
        assertFalse(sheet.isShowing());
        show(host).findViewById(R.id.btnWithoutLogo).performClick();
        settle();

        // Equal to the two taps in order, so each tap reached exactly its own callback.
        assertEquals(List.of("with logo", "without logo"), host.clicks);
    }

    private static Dialog show(Host host) {
        SelectVideoTypeDialogFragment fragment = SelectVideoTypeDialogFragment.newInstance("4.99");
        fragment.show(host.getSupportFragmentManager(), "videoType");
        // show commits asynchronously, and getDialog has no dialog until the transaction has run.
        settle();
        return fragment.getDialog();
    }
}
