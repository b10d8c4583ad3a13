/*
 * Runs a three-page intro in a ViewPager with a Next button and a skip link. Next advances one
 * page at a time and, on the last page, ends the intro; skip ends it from any page. The pager
 * adapter is given this fragment as its IntroScreensActivityView, and onPageChange relabels the
 * button for the page number it receives. Ending the intro reports this fragment to the host
 * activity through OnFragmentInteractionListener.
 */
package com.evsaren.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.R;
import com.evsaren.adapters.IntroScreenPagerAdapter;
import com.evsaren.interfaces.IntroScreensActivityView;
import com.evsaren.interfaces.OnFragmentInteractionListener;

public class IntroScreenParentFragment extends Fragment implements IntroScreensActivityView {

    private ViewPager vpIntro;
    private Button btnNext;
    private IntroScreenPagerAdapter adapter;

    public static IntroScreenParentFragment newInstance() {
        return new IntroScreenParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_screen_parent, container, false);
        vpIntro = view.findViewById(R.id.vpIntro);
        btnNext = view.findViewById(R.id.btnNext);

        // The adapter is kept in a field because both the click handler and onPageChange read its
        // page count.
        adapter = new IntroScreenPagerAdapter(this, getChildFragmentManager());
        adapter.addFragment(IntroScreenChildFragment.newInstance(1));
        adapter.addFragment(IntroScreenChildFragment.newInstance(2));
        adapter.addFragment(IntroScreenChildFragment.newInstance(3));
        vpIntro.setAdapter(adapter);

        btnNext.setOnClickListener(v -> {
            // With three pages getCount() - 1 is 2. From page 0 or 1 the button moves one page
            // forward, and on page 2 it finishes the intro.
            if (vpIntro.getCurrentItem() < adapter.getCount() - 1) {
                vpIntro.setCurrentItem(vpIntro.getCurrentItem() + 1);
            } else {
                onIntroDone();
            }
        });
        view.findViewById(R.id.tvSkip).setOnClickListener(v -> onIntroDone());
        return view;
    }

    @Override
    public void onPageChange(int mPage) {
        // For example, page 2 of 3 shows get_started and pages 0 and 1 show next. Both adapter and
        // btnNext must already be set by onCreateView.
        btnNext.setText(mPage == adapter.getCount() - 1 ? R.string.get_started : R.string.next);
    }

    /**
     * Both Next on the last page and Skip end here. The host context must implement
     * OnFragmentInteractionListener, or the cast throws.
     */
    private void onIntroDone() {
        ((OnFragmentInteractionListener) requireContext()).onFragmentInteraction(this);
    }
}
