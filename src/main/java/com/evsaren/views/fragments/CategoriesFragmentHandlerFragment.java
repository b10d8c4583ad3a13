/*
 * Hosts two tabbed pages, a categories list for "generic" and a templates list, in a ViewPager
 * under a title that reads the templates string. Tapping the end icon hands this fragment to the
 * host activity through OnFragmentInteractionListener. ButterKnife fills the annotated fields in
 * onCreateView, so they are null until the view has been created.
 */
package com.evsaren.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.evsaren.R;
import com.evsaren.adapters.FragmentsViewPagerAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnFragmentInteractionListener;

public class CategoriesFragmentHandlerFragment extends Fragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.vpCategoryFragments)
    ViewPager vpCategoryFragments;
    @BindView(R.id.imgSecondEnd)
    ImageView imgSecondEnd;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.imgEnd)
    ImageView imgEnd;

    public static CategoriesFragmentHandlerFragment newInstance() {
        return new CategoriesFragmentHandlerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_handler, container, false);
        // Binding must come before any use of the fields below. The returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        tvTitle.setTypeface(CommonHelper.getAppFontMedium());
        tvTitle.setText(R.string.templates);

        // The child fragment manager ties the two page fragments to this fragment's lifecycle
        // rather than to the activity's.
        FragmentsViewPagerAdapter adapter = new FragmentsViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(CategoriesFragment.newInstance("generic"), getString(R.string.category));
        adapter.addFrag(TemplatesFragment.newInstance(), getString(R.string.templates));
        vpCategoryFragments.setAdapter(adapter);
        // TabLayout builds its tabs from the pager's pages and keeps tab selection and the current
        // page in step in both directions.
        tabLayout.setupWithViewPager(vpCategoryFragments);
        return view;
    }

    /**
     * The host context must implement OnFragmentInteractionListener, or this cast throws
     * ClassCastException.
     */
    @OnClick(R.id.imgEnd)
    public void onImgEndClick() {
        ((OnFragmentInteractionListener) requireContext()).onFragmentInteraction(this);
    }
}
