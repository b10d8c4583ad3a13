/*
 * Settings screen for the signed-in user. onAttach must run first: it stores the host context and
 * the listener that every later step uses. onCreateView binds the layout with ButterKnife, styles
 * and fills the views from Preferences and BuildConfig, and builds a Google sign-in client tied to
 * the host activity. Most taps open other activities. Edit and logout instead pass a new
 * SettingsFragment to the host through onFragmentInteraction. Logout goes through
 * SettingsFragmentPresenter, which reports back through onLogoutSuccess or onErrorShow. A
 * successful logout signs out of the social provider, clears Preferences and then hands navigation
 * to the host.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.evsaren.BuildConfig;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.SettingsFragmentView;
import com.evsaren.presenters.SettingsFragmentPresenter;
import com.evsaren.views.activities.CrispFragmentHandlerActivity;
import com.evsaren.views.activities.WebViewActivity;

/**
 * Implements SettingsFragmentView so the presenter can call back into it, and
 * OnConnectionFailedListener because enableAutoManage in initViews requires a failure listener.
 */
public class SettingsFragment extends Fragment implements SettingsFragmentView ,GoogleApiClient.OnConnectionFailedListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach. Handlers check it for null before
     * asking the host to navigate.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Context captured in onAttach. initViews reads resources through it, so views can only be
     * built after the fragment is attached.
     */
    private Context context;
    private SettingsFragmentPresenter presenter;
    private EmptyProgressDialog progressDialog;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvProfile)
    TextView tvProfile;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.tvAboutUs)
    TextView tvAboutUs;
    @BindView(R.id.tvTermOfService)
    TextView tvTermOfService;
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvApp)
    TextView tvApp;
    @BindView(R.id.tvContact)
    TextView tvContact;
    @BindView(R.id.tvContactUs)
    TextView tvContactUs;
    @BindView(R.id.tvChatWithUs)
    TextView tvChatWithUs;
    @BindView(R.id.tvWhatsAppChat)
    TextView tvWhatsAppChat;
    @BindView(R.id.tvFeedback)
    TextView tvFeedback;

    /**
     * Built only when null in initViews and released and nulled in onDestroyView, so each created
     * view gets its own client.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Stores the int under "type". This class never reads it back: it passes 1 when Edit is tapped
     * and 2 after logout, and the host decides what each value means.
     */
    public static SettingsFragment newInstance(int arg) {
        Bundle args = new Bundle();
        args.putInt("type", arg);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // ButterKnife.bind must come before initViews, because initViews dereferences every bound
        // field.
        ButterKnife.bind(this, view);
        initViews();
        initPresenter();
        return view;
    }

    private void initViews() {
        progressDialog = new EmptyProgressDialog(context);

        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        tvProfile.setTypeface(typeface);
        tvUserName.setTypeface(typeface);
        tvLogout.setTypeface(typeface);
        btnEdit.setTypeface(typeface);
        tvPrivacyPolicy.setTypeface(typeface);
        tvTermOfService.setTypeface(typeface);
        tvAboutUs.setTypeface(typeface);
        tvVersion.setTypeface(typeface);
        tvApp.setTypeface(typeface);
        tvContact.setTypeface(typeface);
        tvContactUs.setTypeface(typeface);
        tvChatWithUs.setTypeface(typeface);
        tvWhatsAppChat.setTypeface(typeface);
        tvFeedback.setTypeface(typeface);
        tvTitle.setText(context.getResources().getString(R.string.settings));
        tvUserName.setText(Preferences.getInstance().getUserName());
        // The version string resource is formatted with two arguments, the version name and then
        // the version code.
        tvVersion.setText(context.getResources().getString(R.string.version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        // Users who signed in through a social provider get the "view" label on the edit button
        // instead of the layout's default text.
        if (Preferences.getInstance().isSocialLogin()) {
            btnEdit.setText(context.getResources().getString(R.string.view));
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to the host activity's
        // lifecycle. The null check keeps a second client from being built while one is still
        // registered.
        if(googleApiClient==null)
        googleApiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void initPresenter() {
        presenter = new SettingsFragmentPresenter(this);
    }

    @OnClick(R.id.btnEdit)
    public void onBtnEditClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(newInstance(1));
        }
    }

    /**
     * The progress dialog is shown before the request starts. Both presenter callbacks,
     * onLogoutSuccess and onErrorShow, cancel it. The stored FCM device token goes to the
     * presenter with the logout request.
     */
    @OnClick(R.id.tvLogout)
    public void onTvLogoutClick() {
        progressDialog.showProgressDialog();
        presenter.logout(context, Preferences.getInstance().getFcmDeviceToken());
    }

    @OnClick(R.id.layoutAboutUs)
    public void onLayoutAboutUsClick() {
        dispatchWebViewActivity("about");
    }

    @OnClick(R.id.layoutTermOfService)
    public void onLayoutTermOfServiceClick() {
        dispatchWebViewActivity("term");
    }

    @OnClick(R.id.layoutPrivacyPolicy)
    public void onLayoutPrivacyPolicyClick() {
        dispatchWebViewActivity("privacy");
    }

    @OnClick(R.id.layoutContactUs)
    public void onLayoutContactUsClick() {
        dispatchWebViewActivity("contactus");
    }

    @OnClick(R.id.layoutChatWithUs)
    public void onLayoutChatWithUsClick() {
        dispatchToChatScreen();
    }

    @OnClick(R.id.layoutWhatsAppChat)
    public void onLayoutWhatsAppChat() {
        CommonHelper.dispatchToWhatsApp(context);
    }

    @OnClick(R.id.tvFeedback)
    public void onTvFeedbackClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store listing URL comes from a string resource, and the intent is restricted to the
        // com.android.vending package.
        intent.setData(Uri.parse(context.getResources().getString(R.string.play_store_url)));
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    /**
     * The type string ("about", "term", "privacy" or "contactus") is passed as the "type" extra.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing WebViewActivity in the task
     * instead of stacking another one on top.
     */
    private void dispatchWebViewActivity(String type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    private void dispatchToChatScreen() {
        startActivity(CrispFragmentHandlerActivity.getIntentInstance(context));
    }

    /**
     * Throws a RuntimeException when the host does not implement OnFragmentInteractionListener, so
     * mListener is non-null from attach until detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Stops auto-management before disconnecting, then nulls the field so the next initViews
     * builds a fresh client.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the activity manages one client at a time: the next Settings view builds its own
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        super.onDetach();

    }

    /**
     * The login method is compared case-insensitively with "Google" and "Facebook". Any other
     * value skips provider sign-out. Google sign-out runs only while the client is connected.
     * Preferences are cleared only after the login method has been read, and then the host is
     * asked to show a SettingsFragment with type 2.
     */
    @Override
    public void onLogoutSuccess() {
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        if (Preferences.getInstance().getLoginMethod().equalsIgnoreCase("Google")) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient);
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
            }
        } else if (Preferences.getInstance().getLoginMethod().equalsIgnoreCase("Facebook")) {
            LoginManager.getInstance().logOut();
        }
        Preferences.getInstance().clear();
        if (mListener != null) {
            mListener.onFragmentInteraction(newInstance(2));
        }
    }

    /**
     * Only the dialog is cancelled and the presenter's message shown as a snackbar. Preferences
     * are left untouched, so the user stays signed in.
     */
    @Override
    public void onErrorShow(String message) {
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        CommonHelper.shortSnackbarBuilder(context, message);
    }

    /**
     * Receives connection failures from the auto-managed Google client; no action is taken.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
