/*
 * Shows the signed-in user's profile as read-only text taken from the Preferences singleton,
 * styled with the medium app font. initViews fills name, email and login method and shows a
 * circular profile picture unless the login method is Inviter. It hides the reset-password button
 * for social logins. Reset password opens ResetPasswordActivity, and the done image reports back
 * to the host through OnFragmentInteractionListener.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.views.activities.ResetPasswordActivity;

public class EditProfileFragment extends Fragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnResetPassword)
    Button btnResetPassword;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserEmail)
    TextView tvUserEmail;
    @BindView(R.id.tvLoginMethod)
    TextView tvLoginMethod;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;

    private OnFragmentInteractionListener mListener;
    /**
     * Assigned in onAttach; initViews uses it for resources and Glide, so the fragment must be
     * attached first.
     */
    private Context context;

    public EditProfileFragment() {
        // Required empty public constructor
    }

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Views have to be bound before initViews touches them.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        btnResetPassword.setTypeface(typeface);
        tvUserName.setTypeface(typeface);
        tvUserEmail.setTypeface(typeface);
        tvName.setTypeface(typeface);
        tvEmail.setTypeface(typeface);
        tvLoginMethod.setTypeface(typeface);

        // The login_method string resource is formatted with the stored login method as its
        // argument.
        tvTitle.setText(context.getResources().getString(R.string.profile));
        tvUserEmail.setText(Preferences.getInstance().getUserEmail());
        tvUserName.setText(Preferences.getInstance().getUserName());
        tvLoginMethod.setText(context.getResources().getString(R.string.login_method,Preferences.getInstance().getLoginMethod()));

        // The stored login method must be non-null here. A case-insensitive Inviter match skips
        // the image entirely, leaving imgProfile at its layout visibility.
        if(!Preferences.getInstance().getLoginMethod().equalsIgnoreCase("Inviter")) {
            imgProfile.setVisibility(View.VISIBLE);
            String profilePath = Preferences.getInstance().getProfilePath();
            // A null or empty stored path falls back to a fixed placeholder image address.
            if (profilePath == null || profilePath.isEmpty())
                profilePath = "https://app.example/public/images/user-dummy.jpg";

            // Glide loads the image asynchronously and crops it to a circle before placing it in
            // imgProfile.
            Glide.with(context).load(profilePath).apply(RequestOptions.circleCropTransform()).into(imgProfile);
        }

        // Accounts flagged as social login get no reset-password button.
        if (Preferences.getInstance().isSocialLogin())
            btnResetPassword.setVisibility(View.GONE);

    }

    @OnClick(R.id.btnResetPassword)
    public void onBtnResetPasswordClick(){
        dispatchResetPasswordActivity();
    }

    /**
     * imgEnd is not a field of this fragment; the binding looks it up by id only to attach this
     * handler.
     */
    @OnClick(R.id.imgEnd)
    public void onDoneClick(){
        // If the host does not implement the listener, the click does nothing.
        if (mListener != null) mListener.onFragmentInteraction(this);
    }


    private void dispatchResetPasswordActivity(){
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        startActivity(intent);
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
