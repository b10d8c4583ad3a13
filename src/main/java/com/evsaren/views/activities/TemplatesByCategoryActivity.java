/*
 * Shows the templates of one category in a two-column grid. The category arrives as a serialized
 * intent extra, and a presenter fetches its templates for the country code CommonHelper supplies.
 * The answer or an error message comes back through the view callbacks, and both hide the progress
 * bar. A filter dialog opened from the menu reports each choice back; the activity keeps the four
 * choices so the dialog reopens showing them, and it asks the adapter to sort or narrow its list.
 * Tapping a template opens its viewing screen.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.adapters.TemplatesAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.FilterListener;
import com.evsaren.interfaces.OnTemplateClickListener;
import com.evsaren.interfaces.TemplatesByCategoryActivityView;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;
import com.evsaren.presenters.TemplatesByCategoryActivityPresenter;
import com.evsaren.views.fragments.FilterFragment;

import java.util.List;

public class TemplatesByCategoryActivity extends AppCompatActivity implements TemplatesByCategoryActivityView,
        OnTemplateClickListener, FilterListener {

    private RecyclerView rvTemplates;
    private ProgressBar progressBar;
    private TextView tvNoTemplateMsg;
    private TemplatesAdapter adapter;
    /**
     * The last filter choices. They start false and are passed to FilterFragment each time it
     * opens, so the dialog shows the current state.
     */
    private boolean isPriceLowToHigh, isPriceHighToLow, isFreeTemplateChecked, isPremiumTemplateChecked;

    /**
     * onCreate reads the category back under the same "category" key, so the key must match in
     * both places; the category travels as a Serializable extra.
     */
    public static Intent getIntentInstance(Context context, TemplateCategory category) {
        Intent intent = new Intent(context, TemplatesByCategoryActivity.class);
        intent.putExtra("category", category);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates_by_category);
        // Precondition: the intent carries the category, as getIntentInstance puts it. The toolbar
        // title and the template request both read it.
        TemplateCategory category = (TemplateCategory) getIntent().getSerializableExtra("category");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(CommonHelper.getAppFontMedium());
        tvTitle.setText(category.getCategoryName());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rvTemplates = findViewById(R.id.rvTemplates);
        progressBar = findViewById(R.id.progressBar);
        tvNoTemplateMsg = findViewById(R.id.tvNoTemplateMsg);
        rvTemplates.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is made here but attached to the grid only when the templates arrive.
        adapter = new TemplatesAdapter(this, this);

        // The progress bar stays visible until onTemplatesReceive or onErrorShow hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The presenter is not kept in a field; it reports back through this activity, which is
        // its view.
        new TemplatesByCategoryActivityPresenter(this)
                .getTemplates(this, CommonHelper.getCountryCodeForServer(this), category.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_templates_by_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the toolbar's up arrow, closes the screen.
        if (item.getItemId() == R.id.action_filter) {
            FilterFragment.newInstance(isPriceLowToHigh, isPriceHighToLow, isFreeTemplateChecked, isPremiumTemplateChecked)
                    .show(getSupportFragmentManager(), "filter");
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onTemplatesReceive(List<Template> templates) {
        progressBar.setVisibility(View.GONE);
        adapter.setData(templates);
        // The adapter is attached after setData, so the grid's first layout already has the loaded
        // list. The empty message shows only when the adapter then counts zero items.
        rvTemplates.setAdapter(adapter);
        tvNoTemplateMsg.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorShow(String message) {
        progressBar.setVisibility(View.GONE);
        CommonHelper.shortSnackbarBuilder(this, message);
    }

    @Override
    public void onTemplateClick(Template template) {
        startActivity(TemplateViewActivity.getIntentInstance(this, template));
    }

    @Override
    public void onShowMoreClick(TemplateCategory templateCategory) {
    }

    @Override
    public void onFilterPriceHighToLowSelected(boolean isFilterHighToLowSelected) {
        isPriceHighToLow = isFilterHighToLowSelected;
        // Unchecking a sort only clears the flag; the list keeps the order it has.
        if (isFilterHighToLowSelected)
            adapter.filterByHighPrice();
    }

    @Override
    public void onFilterPriceLowToHighSelected(boolean isFilterLowToHighSelected) {
        isPriceLowToHigh = isFilterLowToHighSelected;
        if (isFilterLowToHighSelected)
            adapter.filterByLowPrice();
    }

    @Override
    public void onFilterFreeTemplateSelected(boolean isFilterFreeTemplateSelected) {
        isFreeTemplateChecked = isFilterFreeTemplateSelected;
        // Checking "free" narrows the list. Unchecking it runs the adapter's filter with an empty
        // query only if "premium" is also unchecked. So unchecking "free" while "premium" stays
        // checked leaves the premium list as it is.
        if (isFilterFreeTemplateSelected)
            adapter.filterFreeTemplate();
        else if (!isPremiumTemplateChecked)
            adapter.getFilter().filter("");
    }

    @Override
    public void onFilterPremiumTemplateSelected(boolean isFilterPremiumTemplateSelected) {
        isPremiumTemplateChecked = isFilterPremiumTemplateSelected;
        // Mirrors the free-template case with the roles of the two checks swapped.
        if (isFilterPremiumTemplateSelected)
            adapter.filterPremiumTemplate();
        else if (!isFreeTemplateChecked)
            adapter.getFilter().filter("");
    }
}
