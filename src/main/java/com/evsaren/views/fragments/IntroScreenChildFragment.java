/*
 * One page of the intro screens. newInstance stores a page index in the arguments, onCreate reads
 * it back, and onCreateView binds the layout and fills in the title, description and image for
 * that index. Indexes 1, 2 and 3 each pick their own texts and drawable; any other index keeps the
 * layout's own content. context is set in onAttach, which runs before onCreateView uses it to load
 * the drawable.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnFragmentInteractionListener;

public class IntroScreenChildFragment extends Fragment {

    @BindView(R.id.imgIntro)
    ImageView imgIntro;
    @BindView(R.id.txtDescMain)
    TextView txtDescMain;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    /**
     * Page index taken from the arguments; it stays 0 when no arguments are given, and 0 matches
     * no case in initViews.
     */
    private int intIndex = 0;

    private Context context;
    private OnFragmentInteractionListener mListener;

    public IntroScreenChildFragment() {
    }

    public static IntroScreenChildFragment newInstance(int index) {
        IntroScreenChildFragment fragment = new IntroScreenChildFragment();
        Bundle args = new Bundle();
        // The index is stored as a boxed Integer through putSerializable; getInt in onCreate still
        // reads it, because the bundle holds an Integer under the same key.
        args.putSerializable("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            intIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_screen_child, container, false);
        ButterKnife.bind(this, view);
        initViews(intIndex);
        return view;
    }

    private void initViews(int intIndex) {
        Typeface typefaceCustomInput = CommonHelper.getAppFontMedium();
        txtDescMain.setTypeface(typefaceCustomInput);
        txtDesc.setTypeface(typefaceCustomInput);
        switch (intIndex) {
            case 1:
                txtDescMain.setText(R.string.templates);
                txtDesc.setText(R.string.intro_scree_one_desc);
                imgIntro.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_intro_first));
                break;

            case 2:
                txtDescMain.setText(R.string.adjustment);
                txtDesc.setText(R.string.intro_scree_two_desc);
                imgIntro.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_intro_second));
                break;

            case 3:
                txtDescMain.setText(R.string.preview_and_create);
                txtDesc.setText(R.string.intro_scree_four_desc);
                imgIntro.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_intro_fourth));
                break;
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
        super.onDetach();
        mListener = null;
    }
}
