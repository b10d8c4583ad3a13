/*
 * Shows a bottom sheet with two pairs of check boxes, one pair for price order and one for free or
 * premium templates, seeded from flags that newInstance puts in the arguments bundle and onCreate
 * reads back. onCreateView binds the views with ButterKnife, then initViews copies the flags onto
 * the boxes and hides the template pair and its heading. A click on any box clears its partner, so
 * each pair has at most one box checked after a click. It then reports both boxes of that pair to
 * the listener captured in onAttach and cleared in onDetach.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.FilterListener;

/**
 * Bottom sheet for choosing the price sort order and template filters.
 * The hosting activity receives the selections if it implements
 * {@link FilterListener}.
 */
public class FilterFragment extends BottomSheetDialogFragment {

    /**
     * Starting states only: they stay false when no arguments bundle is set and are read once in
     * initViews, so they do not track later clicks.
     */
    private boolean isPriceLowToHigh,isPriceHighToLow,isFreeTemplateChecked,isPremiumTemplateChecked;

    // the fragment initialization parameters
    private static final String ARG_PARAM_isPRICELOWTOHIGH ="isPriceLowToHigh";
    /**
     * Keys shared by newInstance and onCreate; each flag must be written and read under the same
     * key.
     */
    private static final String ARG_PARAM_isPRICEHIGHTOLOW ="isPriceHighToLow";
    private static final String ARG_PARAM_isFREETEMPLATECHECKED ="isFreeTemplateChecked";
    private static final String ARG_PARAM_isPREMIUMTEMPLATECHECKED ="isPremiumTemplateChecked";
    /**
     * The host activity when it implements FilterListener, otherwise null; every click handler
     * checks it, so without such a host the boxes still toggle but nothing is reported.
     */
    private FilterListener filterListener;

    @BindView(R.id.cbPriceLowToHigh)
    CheckBox cbPriceLowToHigh;
    @BindView(R.id.cbPriceHighToLow)
    CheckBox cbPriceHighToLow;
    @BindView(R.id.cbFreeTemplates)
    CheckBox cbFreeTemplates;
    @BindView(R.id.cbPremiumTemplates)
    CheckBox cbPremiumTemplates;
    @BindView(R.id.tvByPrice)
    TextView tvByPrice;
    @BindView(R.id.tvByTemplate)
    TextView tvByTemplate;

    public FilterFragment() {
    }

    /**
     * Passing the flags through arguments rather than fields lets onCreate restore them even when
     * the system recreates the fragment through its empty constructor.
     */
    @SuppressWarnings("unused")
    public static FilterFragment newInstance(boolean isPriceLowToHigh,
                                             boolean isPriceHighToLow,
                                             boolean isFreeTemplateChecked,
                                             boolean isPremiumTemplateChecked) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_isPRICELOWTOHIGH, isPriceLowToHigh);
        args.putBoolean(ARG_PARAM_isPRICEHIGHTOLOW, isPriceHighToLow);
        args.putBoolean(ARG_PARAM_isFREETEMPLATECHECKED, isFreeTemplateChecked);
        args.putBoolean(ARG_PARAM_isPREMIUMTEMPLATECHECKED, isPremiumTemplateChecked);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all four flags keep their default false, so every box starts
        // unchecked.
        if (getArguments() != null) {
            isPriceLowToHigh = getArguments().getBoolean(ARG_PARAM_isPRICELOWTOHIGH);
            isPriceHighToLow = getArguments().getBoolean(ARG_PARAM_isPRICEHIGHTOLOW);
            isFreeTemplateChecked = getArguments().getBoolean(ARG_PARAM_isFREETEMPLATECHECKED);
            isPremiumTemplateChecked = getArguments().getBoolean(ARG_PARAM_isPREMIUMTEMPLATECHECKED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        // Binding has to come before initViews, which dereferences the bound fields.
        ButterKnife.bind(this,view);
        initViews();
        return view;
    }

    private void initViews() {
        Typeface appFontMedium = CommonHelper.getAppFontMedium();
        cbPriceLowToHigh.setTypeface(appFontMedium);
        cbPriceHighToLow.setTypeface(appFontMedium);
        cbFreeTemplates.setTypeface(appFontMedium);
        cbPremiumTemplates.setTypeface(appFontMedium);
        tvByPrice.setTypeface(appFontMedium);
        tvByTemplate.setTypeface(appFontMedium);

        // The template boxes still receive their states even though the next lines hide them.
        cbPriceLowToHigh.setChecked(isPriceLowToHigh);
        cbPriceHighToLow.setChecked(isPriceHighToLow);
        cbFreeTemplates.setChecked(isFreeTemplateChecked);
        cbPremiumTemplates.setChecked(isPremiumTemplateChecked);
        cbFreeTemplates.setVisibility(View.GONE);
        cbPremiumTemplates.setVisibility(View.GONE);
        tvByTemplate.setVisibility(View.GONE);
    }


    @OnClick(R.id.imgCancel)
    public void onImgCancel() {
        dismiss();
    }

    /**
     * The box has already toggled itself when this runs, and setChecked on the partner fires no
     * click, so the partner's handler does not run in turn. Example: with high-to-low checked, a
     * click on low-to-high sends true for low-to-high and false for high-to-low.
     */
    @OnClick(R.id.cbPriceLowToHigh)
    public void onCbPriceLowToHigh() {
        cbPriceHighToLow.setChecked(false);
        if(filterListener!=null) {
            filterListener.onFilterPriceLowToHighSelected(cbPriceLowToHigh.isChecked());
            filterListener.onFilterPriceHighToLowSelected(cbPriceHighToLow.isChecked());
        }
    }

    /**
     * Mirror of onCbPriceLowToHigh, reporting its own box first; the low-to-high value sent is
     * always false.
     */
    @OnClick(R.id.cbPriceHighToLow)
    public void onCbPriceHighToLow() {
        cbPriceLowToHigh.setChecked(false);
        if(filterListener!=null) {
            filterListener.onFilterPriceHighToLowSelected(cbPriceHighToLow.isChecked());
            filterListener.onFilterPriceLowToHighSelected(cbPriceLowToHigh.isChecked());
        }
    }

    /**
     * Same pairing rule for templates; the premium value reported here is always false.
     */
    @OnClick(R.id.cbFreeTemplates)
    public void onCbFreeTemplates() {
        cbPremiumTemplates.setChecked(false);
        if(filterListener!=null) {
            filterListener.onFilterFreeTemplateSelected(cbFreeTemplates.isChecked());
            filterListener.onFilterPremiumTemplateSelected(cbPremiumTemplates.isChecked());
        }
    }

    /**
     * Mirror of onCbFreeTemplates; the free value reported here is always false.
     */
    @OnClick(R.id.cbPremiumTemplates)
    public void onCbPremiumTemplates() {
        cbFreeTemplates.setChecked(false);
        if(filterListener!=null) {
            filterListener.onFilterPremiumTemplateSelected(cbPremiumTemplates.isChecked());
            filterListener.onFilterFreeTemplateSelected(cbFreeTemplates.isChecked());
        }
    }



    /**
     * The listener is taken from the attaching context only when it implements FilterListener; any
     * other host leaves it null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof  FilterListener) {
            filterListener = (FilterListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no selection is delivered to an activity the fragment has left.
        filterListener = null;
    }
}
