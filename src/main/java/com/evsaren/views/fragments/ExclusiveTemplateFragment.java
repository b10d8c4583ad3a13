/*
 * Lists templates in a two-column grid, optionally narrowed to one category given through
 * newInstance. onCreateView binds the views, creates a HomeFragmentPresenter and, when online,
 * requests templates for the server country code. onTemplatesReceive filters the result and passes
 * it to initTemplateListAdapter. That method swaps between the grid and a no-templates message.
 * Clicking a template opens TemplateViewActivity in exclusive mode; the category and show-more
 * callbacks of the view interface do nothing here.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.adapters.TemplatesAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.HomeFragmentView;
import com.evsaren.interfaces.OnTemplateClickListener;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;
import com.evsaren.presenters.HomeFragmentPresenter;
import com.evsaren.views.activities.TemplateViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveTemplateFragment extends Fragment implements HomeFragmentView,
        OnTemplateClickListener{

    @BindView(R.id.rvTemplates)
    RecyclerView rvTemplates;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvNoTemplateMsg)
    TextView tvNoTemplateMsg;


    private HomeFragmentPresenter homeFragmentPresenter;
    private Context context;
    /**
     * 0 means no category filter; any other value keeps only exclusive templates from that
     * category.
     */
    private int categoryId;


    public ExclusiveTemplateFragment() { }

    /**
     * Leaves categoryId at 0, so every received template is shown.
     */
    public static ExclusiveTemplateFragment newInstance() {
        ExclusiveTemplateFragment fragment = new ExclusiveTemplateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public static ExclusiveTemplateFragment newInstance(int categoryId) {
        ExclusiveTemplateFragment fragment = new ExclusiveTemplateFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which also disables filtering.
            categoryId = getArguments().getInt("categoryId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exclusive_template, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // The presenter is created before getTemplates calls it; the reverse order would
        // dereference null.
        initPresenter();
        getTemplates(context, CommonHelper.getCountryCodeForServer(context));
        return view;
    }

    private void initViews() {
        Typeface medium = CommonHelper.getAppFontMedium();
        tvNoTemplateMsg.setTypeface(medium);
        tvNoTemplateMsg.setText(context.getResources().getString(R.string.no_template_msg));
    }

    private void initPresenter() {
        homeFragmentPresenter = new HomeFragmentPresenter(this);
    }

    /**
     * When offline nothing is requested and the progress bar stays hidden.
     */
    private void getTemplates(Context context, String countryCode) {
        if (CommonHelper.isNetworkAvailable(context)){
            progressBar.setVisibility(View.VISIBLE);
            homeFragmentPresenter.getTemplates(context, countryCode);
        }
    }


    private void initTemplateListAdapter(Context context, List<Template> templates){
        // A null or empty list shows the message and hides the grid; the adapter is still created
        // and attached either way.
        if (templates == null || templates.size() == 0){
            tvNoTemplateMsg.setVisibility(View.VISIBLE);
            rvTemplates.setVisibility(View.GONE);
        } else {
            rvTemplates.setVisibility(View.VISIBLE);
            tvNoTemplateMsg.setVisibility(View.GONE);
        }

        TemplatesAdapter adapter = new TemplatesAdapter(context, this);
        adapter.setExclusiveTemplates(templates);
        adapter.notifyDataSetChanged();
        rvTemplates.setLayoutManager(new GridLayoutManager(context, 2));
        rvTemplates.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onTemplatesReceive(List<Template> templateList) {
        progressBar.setVisibility(View.GONE);

        // The filtered list is built on every delivery, even when categoryId is 0 and the list is
        // then discarded.
        List<Template> newTemplateList = new ArrayList<>();

        for (Template template : templateList) {
            // A template is kept only if its category equals categoryId and its type matches the
            // exclusive string ignoring case. With categoryId 3, a template of category 3 and type
            // Exclusive is kept, and one of category 5 is dropped.
            if (template.getCategory() == categoryId && template.getType().equalsIgnoreCase(context.getResources().getString(R.string.exclusive)))
                newTemplateList.add(template);
        }

        // Only a non-zero categoryId replaces the received list with the filtered one.
        if (categoryId != 0)
            templateList = newTemplateList;
        initTemplateListAdapter(context, templateList);
    }

    @Override
    public void onErrorShow(final String errorMessage) {
        progressBar.setVisibility(View.GONE);
        CommonHelper.shortSnackbarBuilder(context, errorMessage);
    }

    @Override
    public void onTemplateClick(Template template) {
        // The exclusive flag tells the opened activity which kind of template it is showing.
        startActivity(TemplateViewActivity.getIntentInstance(context, template, "exclusive"));
    }

    /**
     * Left empty; this screen has no show-more action or category list.
     */
    @Override
    public void onShowMoreClick(TemplateCategory category) {

    }

    @Override
    public void onCategoriesReceive(List<TemplateCategory> templateCategories) {

    }
}
