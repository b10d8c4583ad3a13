/*
 * Checks the home tab inside MainActivity: its categories, one row of trending templates per
 * category with titles and prices, pull to refresh rebuilding those rows, the location permission
 * request and what follows a grant, and a tap on a template opening its view screen. texts walks a
 * view tree depth first and collects the non-empty text of shown TextViews, so the assertions
 * compare what the user sees in screen order.
 */
package com.evsaren.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.Template;
import com.evsaren.views.activities.MainActivity;
import com.evsaren.views.activities.TemplateViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends StandInTestCase {

    @Test
    public void theBirthdayHomeShowsCategoriesAndTemplateRowsRefreshesAndOpensATemplate() {
        signIn("ana@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // HomeFragment is put in the main container directly and committed now, so its views exist
        // at once.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_container, HomeFragment.newInstance()).commitNow();
        ViewGroup rows = main.findViewById(R.id.layoutTemplateListContainer);
        // Rows are added when the templates arrive, so the checks wait for the first one.
        waitFor(() -> rows.getChildCount() > 0);

        // Only the first three categories are compared; more may follow them.
        assertEquals(List.of("Birthday", "Wedding", "Baby Shower"), texts(main.findViewById(R.id.rvTemplateCategory)).subList(0, 3));
        List<String> shown = texts(rows);
        // The first row holds its title, then each template's title and price; the free template's
        // card also shows Edit.
        assertEquals(List.of("Trending in Birthday", "US-BDAY-FREE-01", "Free", "Edit", "US-BDAY-PREM-01", "$ 4.99"), shown.subList(0, 6));
        assertTrue(shown.contains("Trending in Baby Shower"));
        assertTrue(shown.contains("Trending in Holiday Season"));
        // pull to refresh: the rows are asked for again and shown once, one per category
        View firstRow = rows.getChildAt(0);
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container)).onRefresh();
        // The old first view must be replaced, which shows the refresh rebuilt the rows rather
        // than keeping them.
        waitFor(() -> rows.getChildAt(0) != firstRow);
        settle();
        assertEquals(4, rows.getChildCount());
        // the user lets it read his location: GpsTracker runs (Robolectric's geocoder knows no places)
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Fine and coarse location are asked for together, in that order.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(asked.requestedPermissions));
        // The grant is made in Robolectric and a GPS fix set as the last known location before the
        // result is handed to the activity as the system would hand it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7);
        here.setLongitude(-74.0);
        shadowOf(main.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // what the host started before
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rvTemplates)).getChildAt(1).performClick();

        // After the drain above, this is the intent the tap started; the second item of the first
        // row is US-BDAY-PREM-01.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplateViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("US-BDAY-PREM-01", ((Template) next.getSerializableExtra("template")).getCode());
    }

    /** The texts the user sees in a view, in screen order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is true only when the view and every parent are visible, so text in hidden parts
        // of the tree is left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, and each one's texts are added before the next
            // child's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
