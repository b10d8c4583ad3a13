/*
 * Shows a two-column grid of template categories for the category type passed to newInstance.
 * onAttach stores the context before onCreateView binds the views, styles the title, creates the
 * presenter and requests categories. The presenter answers through onCategoriesReceive or
 * onErrorShow. Both hide the progress bar, then either build a fresh adapter or show a snackbar.
 * Tapping a category opens TemplatesByCategoryActivity for it, and onRefresh asks the presenter
 * again with the same type and country code.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.adapters.TemplatesCategoryAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.CategoriesFragmentView;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.OnTemplateCategoryClickListener;
import com.evsaren.models.TemplateCategory;
import com.evsaren.presenters.CategoriesFragmentPresenter;
import com.evsaren.views.activities.TemplatesByCategoryActivity;

import java.util.List;

public class CategoriesFragment extends Fragment implements CategoriesFragmentView,
        OnTemplateCategoryClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rvTemplateCategory)
    RecyclerView rvTemplateCategory;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgEnd)
    ImageView imgEnd;
    @BindView(R.id.imgSecondEnd)
    ImageView imgSecondEnd;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    private OnFragmentInteractionListener mListener;
    private CategoriesFragmentPresenter presenter;
    /**
     * Argument key under which newInstance stores the category type and onCreate reads it back.
     */
    private static String ARG_PARAM1 = "categoryType";
    private String categoryType;
    /**
     * Assigned in onAttach; the title text, network check, presenter call and adapter all read it,
     * so it must be set before onCreateView runs.
     */
    private Context context;

    public CategoriesFragment() {
        // Required empty public constructor
    }


    /**
     * Carrying the type in the arguments Bundle rather than a constructor lets the framework
     * recreate the fragment with the same type through the empty constructor.
     */
    public static CategoriesFragment newInstance(String category) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments categoryType stays null, and that null is still handed to the
        // presenter.
        if (getArguments() != null) {
            categoryType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // Binding must come before initViews, which dereferences the bound title and image views.
        ButterKnife.bind(this, view);
        initViews();
        // The presenter has to exist before getCategories calls it; swapping these two lines would
        // dereference a null presenter.
        initPresenter();
        getCategories(context, categoryType, CommonHelper.getCountryCodeForServer(context));
        return view;
    }

    private void initViews() {
        Typeface medium = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(medium);
        tvTitle.setText(context.getResources().getString(R.string.templates));
        imgEnd.setVisibility(View.GONE);
        imgSecondEnd.setVisibility(View.GONE);

    }

    private void initPresenter() {
        presenter = new CategoriesFragmentPresenter(this);
    }

    /**
     * When offline nothing is requested and the progress bar stays hidden, so the grid simply
     * remains empty with no message.
     */
    private void getCategories(Context context, String categoryType, String countryCode) {
        if (CommonHelper.isNetworkAvailable(context)){
            progressBar.setVisibility(View.VISIBLE);
            presenter.getCategories(context, categoryType, countryCode);
        }
    }

    /**
     * Each delivery builds a new adapter and layout manager, replacing whatever list was shown
     * before; rows hold two categories each.
     */
    private void initTemplateCategoryListAdapter(List<TemplateCategory> templateCategories){
        TemplatesCategoryAdapter adapter = new TemplatesCategoryAdapter(context, this);
        adapter.setData(templateCategories);
        adapter.notifyDataSetChanged();
        rvTemplateCategory.setLayoutManager(new GridLayoutManager(context, 2));
        rvTemplateCategory.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that does not implement the listener leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onErrorShow(final String errorMessage) {
        progressBar.setVisibility(View.GONE);
        CommonHelper.shortSnackbarBuilder(context, errorMessage);
    }

    @Override
    public void onCategoryClick(TemplateCategory category) {
        startActivity(TemplatesByCategoryActivity.getIntentInstance(context, category));
    }

    @Override
    public void onCategoriesReceive(List<TemplateCategory> templateCategories) {
        progressBar.setVisibility(View.GONE);
        initTemplateCategoryListAdapter(templateCategories);
    }

    @Override
    public void onRefresh() {
        // Unlike getCategories, this path skips the network check and does not show the progress
        // bar.
        presenter.getCategories(context, categoryType, CommonHelper.getCountryCodeForServer(context));
    }
}
