/*
 * Opens the main screen, asks it to show the templates list and checks it holds five entries. It
 * then checks that the second end icon switches the container to the categories screen. Last, it
 * reopens the list and checks the search icon: it shows the search field, typing "golden" narrows
 * the list to the one matching title, and the field's close icon hides the field again. settle is
 * called after each screen change, and waitFor polls for results that arrive later, such as the
 * adapter or a filtered count.
 */
package com.evsaren.views.fragments;

import static com.evsaren.views.activities.MainActivityTest.itemTexts;
import static com.evsaren.views.activities.MainActivityTest.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.views.activities.MainActivity;

import org.junit.Test;

import java.util.List;

public class TemplatesFragmentTest extends StandInTestCase {

    /**
     * Called again before each check, because each navigation changes which fragment the container
     * holds; a reference kept from earlier would point at the old screen.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    @Test
    public void listsAllTemplatesGoesHomeAndSearchesByTitle() {
        MainActivity activity = openMainScreen();
        // as the (birthday flavor's) home screen asks for it: main "9"
        activity.onFragmentInteraction(TemplatesFragment.newInstance());
        settle();
        RecyclerView templates = shown(activity).getView().findViewById(R.id.rvTemplates);
        // The adapter can still be missing when settle returns, so waitFor polls until one is
        // attached before getItemCount is read.
        waitFor(() -> templates.getAdapter() != null);
        assertEquals(5, templates.getAdapter().getItemCount());
        click(shown(activity).getView().findViewById(R.id.imgSecondEnd));
        settle();
        assertTrue(shown(activity) instanceof CategoriesFragment);

        // Opens a new list, so the search part starts from a screen whose field is still hidden.
        activity.onFragmentInteraction(TemplatesFragment.newInstance());
        settle();
        View screen = shown(activity).getView();
        RecyclerView list = screen.findViewById(R.id.rvTemplates);
        waitFor(() -> list.getAdapter() != null);
        ImageView search = screen.findViewById(R.id.imgEnd);
        EditText field = screen.findViewById(R.id.edtSearch);
        assertTrue(search.isShown() && search.getDrawable() != null && !field.isShown());
        click(search);
        assertTrue(field.isShown());
        field.setText("golden");
        // Filtering can finish after setText returns, so the test waits for the count of one
        // before it reads the titles.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("US-BDAY-PREM-01"), itemTexts(list, R.id.tvTemplateTitle));
        // Only an ACTION_UP is sent, with down and event times of 0, at x = right - 1 and y = 1;
        // the field must react to this lift alone for the check below to pass.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 1, 1, 0)); // its close icon
        assertTrue(search.isShown() && !field.isShown());
    }
}
