/*
 * Lets the user share a link to the app's store listing through WhatsApp or Facebook. Each share
 * logs an event through both FirebaseAnalyticsEventHelper and FbAppEventHelper, with user id,
 * email, country and city from Preferences. WhatsApp sharing runs only when that package is
 * present, and otherwise shows a snackbar. Facebook sharing uses the SDK's ShareDialog when the
 * Facebook app is present and otherwise opens the web sharer URL. The context saved in onAttach is
 * used by initViews and every handler, so the fragment must be attached before its view is
 * created.
 */
package com.evsaren.views.fragments;

import android.app.Activity;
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

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.OnFragmentInteractionListener;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShareFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class ShareFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * The two-string factory stores arguments under these keys and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Null when the fragment comes from the no-argument factory, because its Bundle has neither
     * key.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private Context context;
    /**
     * Null until a native Facebook share starts, and recreated on each one. onActivityResult
     * forwards only when it is non-null.
     */
    private CallbackManager callbackManager;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvShareMsg)
    TextView tvShareMsg;
    @BindView(R.id.btnFbShare)
    Button btnFbShare;
    @BindView(R.id.btnWhatsAppShare)
    Button btnWhatsAppShare;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShareFragment.
     */
    public static ShareFragment newInstance(String param1, String param2) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Bundle is empty but not null, so onCreate's null check passes and both getString calls
     * return null.
     */
    public static ShareFragment newInstance() {
        Bundle args = new Bundle();
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null only when the fragment was constructed directly without a factory.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        btnFbShare.setTypeface(typeface);
        btnWhatsAppShare.setTypeface(typeface);
        tvShareMsg.setTypeface(typeface);
        // Reads resources through context, which onAttach must already have set.
        tvTitle.setText(context.getResources().getString(R.string.share_in));
    }

    @OnClick(R.id.btnWhatsAppShare)
    public void onBtnWhatsAppShareClick() {
        // A non-null result from CommonHelper.isAppExists is taken to mean the WhatsApp package is
        // present.
        if (CommonHelper.isAppExists(context, "com.whatsapp") != null) {
            // The try covers the two analytics calls and startActivity. Any exception is printed
            // and shows the same snackbar as a missing app.
            try {
                FirebaseAnalyticsEventHelper.getInstance(context).logShareAppInWhatsAppEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity());
                FbAppEventHelper.getInstance(context).logShareAppInWhatsAppEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity());
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                whatsappIntent.setPackage("com.whatsapp");
                // The text query parameter is the share prefix followed directly by the store URL,
                // with nothing between them.
                whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?text=" + context.getResources().getString(R.string.share_msg_prefix) + context.getResources().getString(R.string.play_store_url)));
                startActivity(whatsappIntent);
            } catch (Exception e) {
                e.printStackTrace();
                CommonHelper.shortSnackbarBuilder(context, getResources().getString(R.string.whats_app_error_msg));
            }
        } else {
            CommonHelper.shortSnackbarBuilder(context, getResources().getString(R.string.whats_app_error_msg));
        }
    }

    @OnClick(R.id.btnFbShare)
    public void onBtnFbShareClick() {
        // Unlike the WhatsApp handler, the events are logged before the install check, so both the
        // native and the web path are counted.
        FirebaseAnalyticsEventHelper.getInstance(context).logShareAppInFacebookEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity());
        FbAppEventHelper.getInstance(context).logShareAppInFacebookEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity());
        if (CommonHelper.isAppExists(context, "com.facebook.katana") != null) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setQuote(context.getResources().getString(R.string.share_msg_prefix))
                    .setContentUrl(Uri.parse(context.getResources().getString(R.string.play_store_url)))
                    .build();
            // The dialog is built with this fragment as its host, so any result comes back through
            // onActivityResult.
            ShareDialog shareDialog = new ShareDialog(this);
            callbackManager = CallbackManager.Factory.create();
            shareDialog.show(linkContent);
        } else {
            // The u parameter holds the share prefix followed by the store URL. The intent is
            // launched through the host context rather than the fragment.
            Intent shareIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                            + context.getResources().getString(R.string.share_msg_prefix)
                            + context.getResources().getString(R.string.play_store_url)));
            context.startActivity(shareIntent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Unlike SettingsFragment, a host without the listener interface is accepted and mListener
        // stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the callback manager; results with any other code are
        // dropped here.
        if (resultCode == Activity.RESULT_OK) {
            if (callbackManager != null)
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
