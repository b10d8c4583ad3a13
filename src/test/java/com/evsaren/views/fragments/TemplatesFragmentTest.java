package com.evsaren.views.fragments;

import static com.evsaren.views.activities.MainActivityTest.itemTexts;
import static com.evsaren.views.activities.MainActivityTest.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.views.activities.MainActivity;

import org.junit.Test;

import java.util.List;

public class TemplatesFragmentTest extends StandInTestCase {

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    @Test
    public void listsAllTemplatesSearchesByTitleAndGoesHome() {
        MainActivity activity = openMainScreen();
        // as the (birthday flavor's) home screen asks for it: main "9"
        activity.onFragmentInteraction(TemplatesFragment.newInstance());
        settle();

        View screen = shown(activity).getView();
        assertTrue(shown(activity) instanceof TemplatesFragment);
        RecyclerView templates = screen.findViewById(R.id.rvTemplates);
        waitFor(() -> templates.getAdapter() != null);
        assertEquals(5, templates.getAdapter().getItemCount());

        // the search field's text filters the list (the screen never shows the field: showSearchInput is never called)
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("golden");
        waitFor(() -> templates.getAdapter().getItemCount() == 1);
        assertEquals(List.of("US-BDAY-PREM-01"), itemTexts(templates, R.id.tvTemplateTitle));

        click(screen.findViewById(R.id.imgSecondEnd));
        settle();
        assertTrue(shown(activity) instanceof CategoriesFragment);
    }
}
