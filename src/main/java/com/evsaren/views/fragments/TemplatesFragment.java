/*
 * Shows a two-column grid of templates for one category, fetched through
 * TemplatesFragmentPresenter and optionally narrowed to free, premium or non-English templates.
 * Arguments read in onCreate select the category and filter. onCreateView binds the views, builds
 * the presenter and requests templates when the network is available, and the presenter answers
 * through onTemplatesReceive or onErrorShow. Swipe-to-refresh repeats the request, the search box
 * filters the adapter as the text changes, and tapping a template opens TemplateViewActivity. The
 * context saved in onAttach is used throughout, so these steps rely on the fragment being attached
 * first.
 */
package com.evsaren.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evsaren.R;
import com.evsaren.adapters.TemplatesAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.OnTemplateClickListener;
import com.evsaren.interfaces.TemplatesFragmentView;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;
import com.evsaren.presenters.TemplatesFragmentPresenter;
import com.evsaren.views.activities.TemplateViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TemplatesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnTemplateClickListener, TemplatesFragmentView {

    /**
     * The default 0 is what gets requested when the fragment was built without arguments.
     */
    private int categoryId = 0;
    /**
     * Null means no filtering; otherwise onTemplatesReceive compares it case-insensitively with
     * "free", "premium" or "otherLanguage".
     */
    private String templateType;
    private Context context;
    private TemplatesFragmentPresenter presenter;
    private TemplatesAdapter adapter;
    /**
     * Stays null until onSearchClick or onTemplatesReceive fetches it, so every use checks for
     * null.
     */
    private InputMethodManager inputMethodManager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imgSecondEnd)
    ImageView imgSecondEnd;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvTemplates)
    RecyclerView rvTemplates;
    @BindView(R.id.srLayoutTemplates)
    SwipeRefreshLayout srLayoutTemplates;
    @BindView(R.id.layoutIconContainer)
    RelativeLayout layoutIconContainer;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.tvNoTemplateMsg)
    TextView tvNoTemplateMsg;

    /**
     * The host activity, set only when it implements OnFragmentInteractionListener; cleared in
     * onDetach, so onCancelClick does nothing after detaching.
     */
    private OnFragmentInteractionListener mListener;

    public TemplatesFragment() {
        // Required empty public constructor
    }

    /**
     * The keys written here are the ones onCreate reads back, so both must change together.
     */
    @SuppressWarnings("unused")
    public static TemplatesFragment newInstance(int categoryId, String templateType) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putString("templateType", templateType);
        TemplatesFragment fragment = new TemplatesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Without arguments the fragment loads category 0 with no type filter; onCancelClick hands an
     * instance like this to the listener.
     */
    @SuppressWarnings("unused")
    public static TemplatesFragment newInstance() {
        return new TemplatesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
            templateType = getArguments().getString("templateType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_templates, container, false);
        ButterKnife.bind(this, view);
        initViews();
        initPresenter();
        // Runs after binding and initPresenter because it uses progressBar and presenter; context
        // is already set because onAttach runs before onCreateView.
        getTemplatesByCategoryId(context, CommonHelper.getCountryCodeForServer(context), categoryId);
        return view;
    }

    private void initViews() {
        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        tvTitle.setText(context.getResources().getString(R.string.templates));
        edtSearch.setTypeface(typeface);
        tvNoTemplateMsg.setTypeface(typeface);
        tvNoTemplateMsg.setText(context.getResources().getString(R.string.no_template_available_msg));
        srLayoutTemplates.setOnRefreshListener(this);
        srLayoutTemplates.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        imgSecondEnd.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_home));
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Index 2 of getCompoundDrawables() is the right-hand drawable, which is the
                    // close icon that showSearchInput sets.
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // An ACTION_UP whose x lies within the drawable's width of the field's
                        // right edge counts as a tap on the close icon, and returning true
                        // consumes it. If no right drawable is set, the bounds lookup throws, the
                        // catch runs, and false leaves the touch to the EditText.
                        if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            hideSearchInput();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private void initPresenter() {
        presenter = new TemplatesFragmentPresenter(this);
    }

    /**
     * With no network nothing is requested and no progress is shown, so the grid stays empty until
     * a refresh.
     */
    private void getTemplatesByCategoryId(Context context, String country_code, int categoryId) {
        if (CommonHelper.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.getTemplates(context, country_code, categoryId);
        }
    }

    private void initTemplateListAdapter(List<Template> templateList) {
        // A new adapter is built for every result, replacing the previous one along with any
        // search filter applied to it.
        adapter = new TemplatesAdapter(context, this);
        adapter.setData(templateList);
        adapter.notifyDataSetChanged();
        rvTemplates.setLayoutManager(new GridLayoutManager(context, 2));
        rvTemplates.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        // A null or empty list swaps the refresh layout holding the grid for the no-templates
        // message.
        if (templateList == null || templateList.size() == 0) {
            tvNoTemplateMsg.setVisibility(View.VISIBLE);
            srLayoutTemplates.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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
    public void onRefresh() {
        // Unlike the first load, this skips the network check and the progress bar; the spinner is
        // stopped in onTemplatesReceive or onErrorShow.
        presenter.getTemplates(context, CommonHelper.getCountryCodeForServer(context), categoryId);
    }

    @OnTextChanged(R.id.edtSearch)
    public void onSearchTextChange() {
        // adapter stays null until the first result arrives, so typing before then filters
        // nothing.
        if (adapter != null) {
            // The text is trimmed, so " abc " filters the same as "abc".
            adapter.getFilter().filter(edtSearch.getText().toString().trim());
        }
    }

    @OnClick(R.id.imgEnd)
    public void onSearchClick() {
        // Fetched before showSearchInput so that method can force the soft keyboard open.
        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        showSearchInput();
    }

    @OnClick(R.id.imgSecondEnd)
    public void onCancelClick() {
        if (mListener != null) {
            mListener.onBackPressed(TemplatesFragment.newInstance());
        }
    }

    private void showSearchInput() {

            layoutIconContainer.setVisibility(View.GONE);
            edtSearch.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
            // Adds the close icon at the end slot, which the touch listener in initViews checks
            // for.
            edtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);

            if (inputMethodManager != null) {
                // SHOW_FORCED opens the keyboard even though focus was requested from code rather
                // than by a user tap.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }


    private void hideSearchInput() {
        layoutIconContainer.setVisibility(View.VISIBLE);
        edtSearch.setVisibility(View.GONE);
        if (inputMethodManager != null) {
            // Hides the keyboard for the search field's window; the filter text stays in
            // edtSearch.
            inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
    }


    @Override
    public void onTemplateClick(Template templateDetail) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
        dispatchToTemplateViewActivity(templateDetail);
    }

    @Override
    public void onTemplatesReceive(List<Template> templateList) {


        // The received list is filtered before the adapter sees it. For example, with templateType
        // "Premium", templates typed "premium" or "PREMIUM" are kept. A templateType matching none
        // of the three values builds no adapter.
        if (templateType == null) initTemplateListAdapter(templateList); else
        if (templateType.equalsIgnoreCase("free")) {
            List<Template> freeTemplateList = new ArrayList<>();
            for (Template template : templateList) {
                if (template.getType().equalsIgnoreCase("free")) {
                    freeTemplateList.add(template);
                }
            }
            initTemplateListAdapter(freeTemplateList);
        } else if (templateType.equalsIgnoreCase("premium")) {
            List<Template> premiumTemplateList = new ArrayList<>();
            for (Template template : templateList) {
                if (template.getType().equalsIgnoreCase("premium")) {
                    premiumTemplateList.add(template);
                }
            }
            initTemplateListAdapter(premiumTemplateList);
        } else if (templateType.equalsIgnoreCase("otherLanguage")) {
            List<Template> otherLanguageList = new ArrayList<>();
            for (Template template : templateList) {
                // Templates with no language are left out, as is "EN" in any case; "fr" would be
                // kept.
                if (template.getTemplateLanguage() != null &&
                        !template.getTemplateLanguage().equalsIgnoreCase("EN"))
                    otherLanguageList.add(template);
            }
            initTemplateListAdapter(otherLanguageList);
        }


        // Stops the refresh spinner whether this result came from the first load or from a swipe.
        srLayoutTemplates.setRefreshing(false);
        // Fetched here as well, so onTemplateClick can hide the keyboard even if search was never
        // opened.
        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onErrorShow(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        srLayoutTemplates.setRefreshing(false);
        CommonHelper.shortSnackbarBuilder(context, errorMsg);
    }

    private void dispatchToTemplateViewActivity(Template templateDetail) {
        // A null template is ignored and no activity is started.
        if (templateDetail != null) {
            Intent templateViewIntent = TemplateViewActivity.getIntentInstance(context, templateDetail);
            startActivity(templateViewIntent);
        }
    }

    /**
     * Required by OnTemplateClickListener; left empty, so the call has no effect here.
     */
    @Override
    public void onShowMoreClick(TemplateCategory templateCategory) {

    }
}
