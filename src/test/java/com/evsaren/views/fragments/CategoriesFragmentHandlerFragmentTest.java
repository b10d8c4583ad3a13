/*
 * Checks the browse-templates path from the My videos tab. The button replaces the main container
 * with CategoriesFragmentHandlerFragment, whose two tabs list the categories and the templates.
 * Its end icon goes back to the plain categories fragment. shown reads whichever fragment fills
 * the main container at that moment, so each step settles before it is read again.
 */
package com.evsaren.views.fragments;

import static com.evsaren.views.activities.MainActivityTest.itemTexts;
import static com.evsaren.views.activities.MainActivityTest.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.views.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.List;

public class CategoriesFragmentHandlerFragmentTest extends StandInTestCase {

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    @Test
    public void browseTemplatesFromMyVideosShowsCategoryAndTemplateTabsAndTheEndIconGoesHome() {
        MainActivity activity = openMainScreen();
        // settle lets the fragment swap and its loading finish before the shown fragment is read.
        click(activity.findViewById(R.id.layoutNavMyVideos));
        settle();

        click(shown(activity).getView().findViewById(R.id.btnBrowseTemplate));
        settle();

        View handler = shown(activity).getView();
        assertTrue(shown(activity) instanceof CategoriesFragmentHandlerFragment);
        TabLayout tabs = handler.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Category", tabs.getTabAt(0).getText().toString());
        assertEquals("Templates", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("Birthday", "Wedding", "Baby Shower"), itemTexts(handler.findViewById(R.id.rvTemplateCategory), R.id.tvCategoryName));
        // The templates tab sets its list up when selected, so the count is read only once an
        // adapter is there.
        tabs.getTabAt(1).select();
        RecyclerView templates = handler.findViewById(R.id.rvTemplates);
        waitFor(() -> templates.getAdapter() != null);
        // every non-exclusive template of the user's country (US), free and premium
        assertEquals(5, templates.getAdapter().getItemCount());

        // The end icon must put CategoriesFragment in the handler's place.
        click(handler.findViewById(R.id.imgEnd));
        settle();
        assertTrue(shown(activity) instanceof CategoriesFragment);

        // and the My videos tab takes the user back there
        click(activity.findViewById(R.id.layoutNavMyVideos));
        settle();
        assertTrue(shown(activity) instanceof MyVideosFragment);
    }
}
