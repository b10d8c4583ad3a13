/*
 * Final intro page with sign-in and sign-up buttons. A tap stores the choice in the fragment's
 * arguments under "btn" ("1" for sign in, "2" for sign up), then hands the fragment to the host
 * activity's OnFragmentInteractionListener.
 */
package com.evsaren.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evsaren.R;
import com.evsaren.interfaces.OnFragmentInteractionListener;

public class LastIntroFragment extends Fragment {

    public static LastIntroFragment newInstance() {
        LastIntroFragment fragment = new LastIntroFragment();
        // An empty Bundle is attached so that requireArguments in onButtonClick does not throw for
        // instances made here.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_intro, container, false);
        view.findViewById(R.id.btnSignIn).setOnClickListener(v -> onButtonClick("1"));
        view.findViewById(R.id.btnSignUp).setOnClickListener(v -> onButtonClick("2"));
        return view;
    }

    private void onButtonClick(String btn) {
        // The choice is written before the listener is called, so the listener can read it. A
        // later tap overwrites the earlier value.
        requireArguments().putString("btn", btn);
        ((OnFragmentInteractionListener) requireContext()).onFragmentInteraction(this);
    }
}
