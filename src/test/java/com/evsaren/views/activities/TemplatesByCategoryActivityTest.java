/*
 * Checks the screen that lists one category's templates, opened by tapping a category on the main
 * screen's home tab. The tests cover its title, its templates with their prices, opening a
 * template's view, and the filter sheet's sorting and free or premium filtering. openCategory
 * finds the category's position by its shown name, taps that item and waits until the list has an
 * adapter. shownTemplates reads the titles in screen order, which the tests compare after each
 * filter change.
 */
package com.evsaren.views.activities;

import static com.evsaren.views.activities.MainActivityTest.itemTexts;
import static com.evsaren.views.activities.MainActivityTest.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.Template;
import com.evsaren.views.fragments.FilterFragment;

import org.junit.Test;

import java.util.List;

public class TemplatesByCategoryActivityTest extends StandInTestCase {

    /** Taps the category on the home tab and opens the screen it starts. */
    private static Activity openCategory(String name) {
        MainActivity main = openMainScreen();
        RecyclerView categories = main.findViewById(R.id.rvTemplateCategory);
        // indexOf gives -1 for a name that is not shown, and getChildAt(-1) returns null, so a
        // wrong name leaves nothing to click.
        int position = itemTexts(categories, R.id.tvCategoryName).indexOf(name);
        click(categories.getChildAt(position));
        Activity activity = launchNextStarted();
        // The screen sets its list up after starting, so it is only returned once the list has an
        // adapter.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvTemplates)).getAdapter() != null);
        return activity;
    }

    private static List<String> shownTemplates(Activity activity) {
        return itemTexts(activity.findViewById(R.id.rvTemplates), R.id.tvTemplateTitle);
    }

    @Test
    public void aCategoryListsItsTemplatesAndATemplateOpensItsView() {
        Activity activity = openCategory("Birthday");

        assertEquals(TemplatesByCategoryActivity.class, activity.getClass());
        assertEquals("Birthday", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(List.of("US-BDAY-FREE-01", "US-BDAY-PREM-01"), shownTemplates(activity));
        // In these rows tvTemplateDate holds the price: Free for the free template, $ 4.99 for the
        // premium one.
        assertEquals(List.of("Free", "$ 4.99"), itemTexts(activity.findViewById(R.id.rvTemplates), R.id.tvTemplateDate));

        click(((RecyclerView) activity.findViewById(R.id.rvTemplates)).getChildAt(1));
        // Read from this activity's shadow, since this screen started the view.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("US-BDAY-PREM-01", ((Template) view.getSerializableExtra("template")).getCode());
    }

    @Test
    public void theFilterSheetSortsByPriceAndFiltersFreeOrPremiumOrNeither() {
        Activity activity = openCategory("Birthday");

        // The filter menu item shows FilterFragment under the tag "filter"; settle lets that
        // transaction run before the sheet is looked up.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        settle();
        FilterFragment sheet = (FilterFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("filter");
        assertTrue(sheet.getDialog().isShowing());
        click(sheet.getView().findViewById(R.id.cbPriceHighToLow));
        // Each sort box reorders the shown list at once, with no wait.
        assertEquals(List.of("US-BDAY-PREM-01", "US-BDAY-FREE-01"), shownTemplates(activity));
        click(sheet.getView().findViewById(R.id.cbPriceLowToHigh));
        assertEquals(List.of("US-BDAY-FREE-01", "US-BDAY-PREM-01"), shownTemplates(activity));
        // the sheet keeps its free/premium boxes hidden (FilterFragment.initViews); their taps still filter
        click(sheet.getView().findViewById(R.id.cbPremiumTemplates));
        assertEquals(List.of("US-BDAY-PREM-01"), shownTemplates(activity));
        click(sheet.getView().findViewById(R.id.cbFreeTemplates));
        assertEquals(List.of("US-BDAY-FREE-01"), shownTemplates(activity));
        // Unticking free brings both templates back, and that change is waited for rather than
        // checked at once.
        click(sheet.getView().findViewById(R.id.cbFreeTemplates));
        waitFor(() -> shownTemplates(activity).size() == 2);
    }
}
