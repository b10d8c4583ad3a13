/*
 * Hosts ExclusiveTemplateFragment, built with newInstance(2), in a bare AppCompatActivity. The
 * fragment must list one exclusive template with its price. Tapping it opens TemplateViewActivity
 * with that template and "exclusive" as the template type.
 */
package com.evsaren.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.Template;
import com.evsaren.views.activities.TemplateViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExclusiveTemplateFragmentTest extends StandInTestCase {

    @Test
    public void theCategorysExclusiveTemplatesAreShownAndOpenAsExclusive() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ExclusiveTemplateFragment.newInstance(2)).commitNow();
        RecyclerView list = host.findViewById(R.id.rvTemplates);
        // Items appear once the fragment's templates arrive, so the count is checked only after
        // the first one shows.
        waitFor(() -> list.getChildCount() > 0);

        assertEquals(1, list.getChildCount());
        assertEquals("US-WED-EXCL-01", ((TextView) list.getChildAt(0).findViewById(R.id.tvTemplateTitle)).getText().toString());
        // The price shows as $ 149 in the row's tvTemplateDate view.
        assertEquals("$ 149", ((TextView) list.getChildAt(0).findViewById(R.id.tvTemplateDate)).getText().toString());
        list.getChildAt(0).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplateViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("US-WED-EXCL-01", ((Template) next.getSerializableExtra("template")).getCode());
        assertEquals("exclusive", next.getStringExtra("templateType"));
    }
}
