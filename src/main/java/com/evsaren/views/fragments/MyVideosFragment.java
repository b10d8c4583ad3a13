/*
 * Shows the signed-in user's generated videos in a list and handles each action on them: play,
 * edit, delete, share a downloaded copy, download behind storage permissions, and pay for an HD
 * render. MyVideosFragmentPresenter does the network work and answers through the
 * MyVideosFragmentView callbacks here. Downloads report back through DownloadStatusListener by
 * list position. The HD purchase runs in several steps that share state in fields.
 * onCreateHdVideoClick picks the template and order id. A token callback then opens Paytm for
 * country "IN" or the Braintree drop-in for other countries, and onActivityResultCallback reads
 * the result. onPaymentValidate records the payment and opens the final preview. onAttach must run
 * before onCreateView, because view setup reads the stored context.
 */
package com.evsaren.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.evsaren.BuildConfig;
import com.evsaren.R;
import com.evsaren.adapters.MyVideosAdapter;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.DownloadVideo;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.MessageAlertDialog;
import com.evsaren.core.Preferences;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.DownloadStatusListener;
import com.evsaren.interfaces.MyVideosFragmentView;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.OnSelectVideoTypeDialogFragmentListener;
import com.evsaren.interfaces.OnVideoClickListener;
import com.evsaren.interfaces.ScrollListener;
import com.evsaren.models.PaymentEmailRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.paytm.PaymentActivity;
import com.evsaren.presenters.MyVideosFragmentPresenter;
import com.evsaren.views.ActivityLauncher;
import com.evsaren.views.VideoViewActivity;
import com.evsaren.views.activities.EditTemplateActivity;
import com.evsaren.views.activities.EditTemplateActivityV2;
import com.evsaren.views.activities.PreviewFragmentHandlerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Serves as the callback target for several sources: the presenter, list rows, pull-to-refresh,
 * the download helper, the logo choice dialog and ActivityLauncher results. Most public methods
 * here are therefore entered from outside rather than called internally.
 */
public class MyVideosFragment extends Fragment implements MyVideosFragmentView, OnVideoClickListener
        , SwipeRefreshLayout.OnRefreshListener, DownloadStatusListener, OnSelectVideoTypeDialogFragmentListener, ActivityLauncher.OnActivityResult {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.srLayoutVideos)
    SwipeRefreshLayout srLayoutVideos;

    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;

    @BindView(R.id.layoutNoVideo)
    ConstraintLayout layoutNoVideo;
    @BindView(R.id.tvNoVideoDesc)
    TextView tvNoVideoDesc;

    @BindView(R.id.btnBrowseTemplate)
    Button btnBrowseTemplate;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Set only when the host context implements OnFragmentInteractionListener, and cleared in
     * onDetach, so every use is null-checked.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Host context stored in onAttach. It is used throughout for resources, dialogs, permission
     * checks and presenter calls.
     */
    private Context context;
    private MyVideosAdapter adapter;
    private MyVideosFragmentPresenter presenter;
    private EmptyProgressDialog progressDialog;
    /**
     * Host scroll callback, set in onAttach only when the host implements ScrollListener.
     */
    private ScrollListener scrollListener;
    /**
     * Pending download arguments saved by onDownloadVideoClick. The permission result callback
     * receives only the grant map, so it reads these fields to start the right download.
     */
    private int currentIndex;
    private String downloadUrl;
    private int videoId;
    /**
     * Polling timer created in getVideos and canceled in onDestroyView.
     */
    private CountDownTimer countDownTimer;

    /**
     * Payment session state, filled by onCreateHdVideoClick and read later by the token,
     * activity-result, validation and logo-choice callbacks. A callback arriving before
     * onCreateHdVideoClick would find selectedTemplate null.
     */
    private Template selectedTemplate;
    private TemplateDefinition selectedTemplateDefinition;
    private String amount;
    private String orderId;
    /**
     * Token stored by onPaymentTokenReceive. It is handed to the payment screen, to checksum
     * validation and to the preview screen.
     */
    private String paymentToken;
    private boolean isWithLogo;


    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 22;
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 33;
    /**
     * These request codes are used only locally, to tell apart results routed through
     * onActivityResultCallback. The preview screen reports under code 2, which matches neither.
     */
    private final int PAYTM_PAYMENT_REQUEST = 111;
    private final int BRAIN_TREE_REQUEST_CODE = 4949;


    public MyVideosFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the page tag under the "type" argument. Nothing in this class reads that argument back;
     * it only distinguishes the instances handed to the interaction listener.
     */
    public static MyVideosFragment newInstance(String currentPageTag) {
        Bundle bundle = new Bundle();
        bundle.putString("type", currentPageTag);
        MyVideosFragment fragment = new MyVideosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_videos, container, false);
        // Binding must come before initViews, because the @BindView fields stay null until bound.
        ButterKnife.bind(this, view);

        initViews();
        initPresenter();

        // Starts polling at once, so the first fetch is issued while the view is still being
        // created; results arrive in onVideosReceive.
        getVideos();
        return view;
    }

    /**
     * Created at construction time, like permissionLauncher, so it already exists before any
     * launch call.
     */
    private final ActivityLauncher activityLauncher = ActivityLauncher.registerActivityForResult(this);

    private void initViews() {

        Typeface font = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(font);
        tvNoVideoDesc.setTypeface(font);
        btnBrowseTemplate.setTypeface(font);

        tvTitle.setText(context.getResources().getString(R.string.my_videos));
        srLayoutVideos.setOnRefreshListener(this);
        srLayoutVideos.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));

        // One progress dialog is shared by the delete, payment token, checksum and nonce steps. It
        // is shown before each presenter call and canceled by the callback that ends that step.
        progressDialog = new EmptyProgressDialog(context);

        // Forwards scroll state to the host. Any vertical movement reports a start, and each
        // return to idle reports an end. Nothing is sent when the host has no scroll listener.
        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Purely horizontal movement (dy of 0) does not count as a scroll start.
                if (dy > 0 || dy < 0) {
                    if (scrollListener != null) {
                        scrollListener.onScrollStart();
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    private void initPresenter() {
        presenter = new MyVideosFragmentPresenter(this);
    }

    /**
     * Without a network nothing is fetched and the progress bar stays hidden; pull-to-refresh
     * still calls the presenter directly.
     */
    private void getVideos() {

        // reload the user's videos every minute for ten minutes
        if (CommonHelper.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
             // CountDownTimer calls onTick once at start and then at each 60-second interval until
             // 600 seconds have passed, so the list is fetched about ten times. onFinish is empty,
             // so polling then simply stops.
             countDownTimer = new CountDownTimer(600_000, 60_000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Loggers.error("Calling...");
                    presenter.getUsersVideos(context);
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Reverses the list in place before binding. onVideosReceive has already reversed it once, so
     * the two reversals cancel out. Filtered videos [A, B, C] become [C, B, A] there and [A, B, C]
     * here, reaching the adapter in the presenter's order.
     */
    private void initVideosAdapter(List<Template> templateList) {
        Collections.reverse(templateList);
        // The adapter field outlives the view. After the view is recreated, the new RecyclerView
        // has no adapter, so a new one is built and attached with a vertical layout manager.
        if (adapter == null || rvVideos.getAdapter() != adapter) {
            adapter = new MyVideosAdapter(context, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            rvVideos.setLayoutManager(linearLayoutManager);
            rvVideos.setAdapter(adapter);
        }
        adapter.setData(templateList);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnBrowseTemplate)
    public void onBtnBrowseTemplateClick() {
        // With no listener, nothing happens. The birthday build asks for the templates page and
        // other builds ask for the categories page.
        if (mListener != null)
            if (CommonHelper.isBirthdayApp()) {
                mListener.onFragmentInteraction(newInstance("addTemplatesFragment"));
            } else {
                mListener.onFragmentInteraction(newInstance("addCategoriesFragment"));
            }
    }

    @OnClick(R.id.btnShare)
    public void onShareClick() {
        if (mListener != null)
            mListener.onFragmentInteraction(newInstance("addShareFragment"));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Each host interface is optional and checked separately. A host implementing neither
        // still works, but browse, share and scroll reporting then do nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof ScrollListener) {
            scrollListener = (ScrollListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        // Detaches the adapter's row callback, so row taps no longer reach this fragment after it
        // leaves the host.
        if (adapter != null)
            adapter.setOnVideoClickListenerNull();
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Canceling here stops the minute-by-minute presenter calls before the views they update
        // are destroyed.
        if (countDownTimer != null) {
            Loggers.error("Calling...cancel");
            countDownTimer.cancel();
        }
        super.onDestroyView();

    }

    @Override
    public void onVideosReceive(List<Template> templateList) {
        // Both refresh indicators are reset first, so they stop whether or not any videos arrive.
        progressBar.setVisibility(View.GONE);
        srLayoutVideos.setRefreshing(false);
        if (templateList != null
                && templateList.size() > 0) {
            List<Template> videos = new ArrayList<>();
            for (Template template : templateList) {
                // Keeps only videos with a non-empty definition. The birthday build also keeps
                // only those whose category name contains "Birthday", matched case-sensitively:
                // "Happy Birthday" passes, "birthday" does not.
                if(template.getDefinition()!=null && !template.getDefinition().isEmpty()) {
                    if (CommonHelper.isBirthdayApp()) {
                        if (template.getCategoryName().contains("Birthday")) {
                            videos.add(template);
                        }
                    }else{
                        videos.add(template);
                    }
                }
            }
            // The filtered list is still bound when empty, so stale rows are cleared even though
            // the list is hidden behind the empty layout.
            if (videos.size() == 0) {
                layoutNoVideo.setVisibility(View.VISIBLE);
                rvVideos.setVisibility(View.GONE);
            } else {
                layoutNoVideo.setVisibility(View.GONE);
                rvVideos.setVisibility(View.VISIBLE);
            }
            Collections.reverse(videos);
            initVideosAdapter(videos);

        } else {
            // A null or empty response shows the empty layout without touching the adapter.
            layoutNoVideo.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoDeleted() {
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        // Reuses onErrorShow to show the deletion message and clear progress indicators. The
        // refetch that follows removes the deleted row from the list.
        onErrorShow(context.getResources().getString(R.string.video_deleted_msg));
        presenter.getUsersVideos(context);
    }

    @Override
    public void onPaymentTokenReceive(String result) {
        // dispatchPaymentActivity decides what the token is from the selected template's country.
        // For "IN" it is the order token; for other countries it is the drop-in client token. A
        // null token ends in an alert there. The template's price and country come from
        // onCreateHdVideoClick.
        paymentToken = result;
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        dispatchPaymentActivity(String.valueOf(selectedTemplate.getAppPrice()), paymentToken, orderId,
                selectedTemplate.getCountry());
    }

    @Override
    public void onPaymentValidate(boolean isSuccess, String message, Bundle inResponse) {
        Loggers.error(message);
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        // On success this builds the confirmation email request from the gateway response bundle
        // and sends it. It then logs the purchase to the analytics and error-logging helpers and
        // opens the final preview. On failure it shows the transaction error alert.
        if (isSuccess) {
            PaymentEmailRequest paymentEmailRequest = new PaymentEmailRequest();
            paymentEmailRequest.setVideoID("");
            // A "free" template is bought through its premium counterpart, so the premium
            // reference's code identifies the purchase.
            paymentEmailRequest.setVideoTemplateID(selectedTemplate.getType().equalsIgnoreCase("free")
                    ? selectedTemplate.getPremiumTemplateReference().getCode()
                    : selectedTemplate.getCode());
            paymentEmailRequest.setPayment("1");
            paymentEmailRequest.setEmailID(Preferences.getInstance().getUserEmail());
            paymentEmailRequest.setName(Preferences.getInstance().getUserName());
            // This second setPayment call replaces the "1" set above with the transaction amount
            // from the response.
            paymentEmailRequest.setPayment(inResponse.getString("TXNAMOUNT"));
            paymentEmailRequest.setAmount(inResponse.getString("TXNAMOUNT"));
            paymentEmailRequest.setPaidBy(inResponse.getString("PAYMENTMODE"));
            paymentEmailRequest.setPaymentType("VE");
            paymentEmailRequest.setPaymentSchedule("1");
            paymentEmailRequest.setPaymentToken(inResponse.getString("ORDERID"));
            // The correlation id joins the response code and message with an underscore; for
            // example, code "01" and message "Txn Success" give "01_Txn Success".
            paymentEmailRequest.setPaymentCorrelationID(inResponse.getString("RESPCODE") + "_" +
                    inResponse.getString("RESPMSG"));
            paymentEmailRequest.setPaymentPayerID(inResponse.getString("BANKTXNID"));
            paymentEmailRequest.setPaymentTransactionID(inResponse.getString("TXNID"));
            paymentEmailRequest.setPaymentCurrencyCode(inResponse.getString("CURRENCY"));
            paymentEmailRequest.setPromotionCode("");
            paymentEmailRequest.setPaymentAddress("");
            String json = CommonHelper.getGsonInstance().toJson(paymentEmailRequest);
            presenter.sendPaymentConfirmationEmail(context, Preferences.getInstance().getUserId(), json);

            // For "free" templates, the logged code and price come from the premium reference and
            // the preview opens with isFreeTemplate true. Otherwise the template's own code and
            // price are used and false is passed.
            if (selectedTemplate.getType().equalsIgnoreCase("free")) {
                FbAppEventHelper.getInstance(context)
                        .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                                Preferences.getInstance().getUserEmail(),
                                selectedTemplate.getPremiumTemplateReference().getCode(),
                                String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()),
                                "",
                                CommonHelper.getCurrency(context),
                                Preferences.getInstance().getCountry(),
                                Preferences.getInstance().getCity(), message);
                FirebaseAnalyticsEventHelper.getInstance(context)
                        .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                                Preferences.getInstance().getUserEmail(),
                                selectedTemplate.getPremiumTemplateReference().getCode(),
                                String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()),
                                "",
                                CommonHelper.getCurrency(context),
                                Preferences.getInstance().getCountry(),
                                Preferences.getInstance().getCity(), message);
                AmplitudeHelper
                        .logPaymentEvent(context,
                                selectedTemplate.getPremiumTemplateReference().getCode(),
                                String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), message,
                                CommonHelper.getCurrency(context));
                SentryHelper.getInstance().logInfo("Template purchase", "Template purchase_"
                        + Preferences.getInstance().getUserEmail() + "_"
                        + selectedTemplate.getPremiumTemplateReference().getAppPrice() + "_" +
                        selectedTemplate.getPremiumTemplateReference().getCode() + "_" +
                        Preferences.getInstance().getCountry() + "_" +
                        Preferences.getInstance().getCity() + "_" +
                        message);
                dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition,
                        orderId, paymentToken, true, isWithLogo);
            } else {

                FbAppEventHelper
                        .getInstance(context)
                        .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                                Preferences.getInstance().getUserEmail(),
                                selectedTemplate.getCode(),
                                String.valueOf(selectedTemplate.getAppPrice()),
                                "",
                                CommonHelper.getCurrency(context),
                                Preferences.getInstance().getCountry(),
                                Preferences.getInstance().getCity(), message);

                FirebaseAnalyticsEventHelper
                        .getInstance(context)
                        .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                                Preferences.getInstance().getUserEmail(),
                                selectedTemplate.getCode(),
                                String.valueOf(selectedTemplate.getAppPrice()),
                                "",
                                CommonHelper.getCurrency(context),
                                Preferences.getInstance().getCountry(),
                                Preferences.getInstance().getCity(), message);
                AmplitudeHelper.logPaymentEvent(context, selectedTemplate.getCode(),
                        String.valueOf(selectedTemplate.getAppPrice()),
                        message, CommonHelper.getCurrency(context));

                SentryHelper.getInstance().logInfo("Template purchase", "Template purchase_"
                        + Preferences.getInstance().getUserEmail() + "_"
                        + selectedTemplate.getAppPrice() + "_" +
                        selectedTemplate.getCode() + "_" +
                        Preferences.getInstance().getCountry() + "_" +
                        Preferences.getInstance().getCity() + "_" +
                        message);

                dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition,
                        orderId, paymentToken, false, isWithLogo);

            }
        } else {
            CommonHelper.showAlertMessage(getActivity(), getResources().getString(R.string.transaction_status_error_msg));
        }
    }

    @Override
    public void onErrorShow(String msg) {
        if (!isDetached()) {
            progressDialog.cancelProgressDialog();
        }
        progressBar.setVisibility(View.GONE);
        CommonHelper.shortSnackbarBuilder(context, msg);
        srLayoutVideos.setRefreshing(false);
    }

    @Override
    public void onVideoClick(Template template) {
        dispatchVideoViewActivity(template);
    }

    @Override
    public void onEditClick(Template template) {
        // Sets the mobile video id from the record's id before opening the editor. Any exception
        // while parsing or launching is logged and swallowed, so a failed tap does nothing.
        try {
            template.setMobileVideoId(template.getId());
            dispatchEditTemplateActivity(template);
        } catch (Exception ex) {
            Loggers.error(ex.getMessage());
        }
    }

    @Override
    public void onDeleteVideoClick(int videoId) {
        // Offline, the tap is ignored with no message. Online, a confirmation dialog runs the
        // delete only on OK, and the progress dialog stays up until onVideoDeleted or onErrorShow
        // cancels it.
        if (CommonHelper.isNetworkAvailable(context)) {

            final MessageAlertDialog messageAlertDialog = new MessageAlertDialog(context);
            messageAlertDialog.showAlertMessage("", context.getResources().getString(R.string.delete_video_alert_msg));

            messageAlertDialog.setCancelButtonListener(context.getResources().getString(R.string.cancel), new MessageAlertDialog.NegativeButtonListener() {
                @Override
                public void onCancelClicked(View view) {
                    messageAlertDialog.dismissAlert();
                }
            });
            messageAlertDialog.setOkButtonListener(context.getResources().getString(R.string.okay), new MessageAlertDialog.PositiveButtonListener() {
                @Override
                public void onOkClicked(View view) {
                    messageAlertDialog.dismissAlert();
                    progressDialog.showProgressDialog();
                    presenter.deleteVideo(context, videoId);
                }
            });
        }
    }

    @Override
    public void onShareVideoClick(Template template) {

        // Shares only a copy already downloaded under the app root's "/Videos" folder; if the file
        // is absent, the tap does nothing.
        String fileName = CommonHelper.getVideoFileName(template.getId());
        String savedFileLocationPath = CommonHelper.getFormattedFilePath(CommonHelper.getAppRootDir(), "/Videos", fileName);

        if (CommonHelper.isFileExists(savedFileLocationPath)) {
            dispatchShareVideoIntent(context, template, savedFileLocationPath);
        }

    }


    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. The READ entry is checked first, and since both
     * permissions are requested together the map normally holds it. A granted READ still needs
     * WRITE to be granted already: READ granted with WRITE denied shows the storage snackbar
     * instead of downloading.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
        if (map.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
            if (Objects.requireNonNull(map.get(Manifest.permission.READ_EXTERNAL_STORAGE)).equals(true)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                    downloadVideo(currentIndex, downloadUrl, videoId);
                } else {
                    CommonHelper.shortSnackbarBuilder(context, context.getResources().getString(R.string.storage_permission_msg));
                }
            } else {
                CommonHelper.shortSnackbarBuilder(context, context.getResources().getString(R.string.storage_permission_msg));
            }
        } else if (map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != null) {
            if (Objects.requireNonNull(map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)).equals(true)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                    downloadVideo(currentIndex, downloadUrl, videoId);
                } else {
                    CommonHelper.shortSnackbarBuilder(context, context.getResources().getString(R.string.storage_permission_msg));
                }
            } else {
                CommonHelper.shortSnackbarBuilder(context, context.getResources().getString(R.string.storage_permission_msg));
            }
        }
    });

    @Override
    public void onDownloadVideoClick(int position, String url, int videoId) {
        // Saves the arguments for the permission callback, then takes one of three paths. If both
        // permissions are granted, it downloads now. If a rationale is due, it shows an
        // explanatory dialog whose OK requests both permissions. Otherwise it requests both
        // directly.
        this.currentIndex = position;
        this.downloadUrl = url;
        this.videoId = videoId;

        if (CommonHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && CommonHelper.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadVideo(position, url, videoId);
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

            final MessageAlertDialog messageAlertDialog = new MessageAlertDialog(context);
            messageAlertDialog.showAlertMessage("", context.getResources().getString(R.string.storage_permission_msg));
            messageAlertDialog.setCancelButtonVisibility(View.VISIBLE);

            messageAlertDialog.setOkButtonListener(context.getResources().getString(R.string.okay), new MessageAlertDialog.PositiveButtonListener() {
                @Override
                public void onOkClicked(View view) {
                    messageAlertDialog.dismissAlert();
                    permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                }
            });

            messageAlertDialog.setCancelButtonListener(context.getResources().getString(R.string.cancel), new MessageAlertDialog.NegativeButtonListener() {
                @Override
                public void onCancelClicked(View view) {
                    messageAlertDialog.dismissAlert();
                }
            });


        } else {
            permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }


    }

    @Override
    public void onCreateHdVideoClick(Template selectedTemplate, boolean isWithLogo) {
        // Starts the HD purchase by copying price into appPrice, parsing the definition and making
        // a new order id, all kept in fields for later callbacks. With logo, no payment is taken
        // and the final preview opens with whatever paymentToken is held. Without logo, "IN"
        // templates start the checksum request and others request a drop-in client token.
        // Exceptions are logged and swallowed.
        try {
            this.isWithLogo = isWithLogo;
            selectedTemplate.setMobileVideoId(selectedTemplate.getId());
            selectedTemplate.setAppPrice(selectedTemplate.getPrice());
            this.selectedTemplate = selectedTemplate;
            selectedTemplateDefinition = CommonHelper.getGsonInstance()
                    .fromJson(this.selectedTemplate.getDefinition(), TemplateDefinition.class);

            this.amount = String.valueOf(selectedTemplate.getAppPrice());
            this.orderId = getOrderId(this.selectedTemplate);
            String callBackUrl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + this.orderId;

            if (isWithLogo) {
                dispatchPreviewActivity("final", this.selectedTemplate,
                        selectedTemplateDefinition, orderId, paymentToken, false,
                        isWithLogo);
            } else {
                if ("IN".equals(this.selectedTemplate.getCountry())) {
                    getCheckSumValue("YOUR_PAYTM_MERCHANT_ID", orderId, "Retail",
                            "WAP", Preferences.getInstance().getUserId(),
                            amount, "APPPROD", callBackUrl);
                } else {
                    getBrainTreeClientToken();
                }
            }
        } catch (Exception ex) {
            Loggers.error(ex.getMessage());
        }
    }

    /**
     * Builds "id_code_", then 10000 or 20000, then a random number below 10000, all joined as
     * text. For id 57, code "ABC", buyer 2 and draw 431, the result is "57_ABC_20000431".
     */
    private String getOrderId(Template template) {
        Random random = new Random(System.currentTimeMillis());
        int buyerID = random.nextInt(2) + 1;
        int transactionID = buyerID * 10000;
        return template.getId() + "_" + template.getCode() + "_" + transactionID + random.nextInt(10000);
    }

    private void getCheckSumValue(String merchantKey, String orderId, String industryType, String pgId, String userId,
                                  String amount, String website, String callBackUrl) {
        // Offline, nothing happens and no dialog is shown. Online, the progress dialog stays up
        // until the presenter's callback cancels it.
        if (CommonHelper.isNetworkAvailable(context)) {
            progressDialog.showProgressDialog();
            presenter.getCheckSumValue(context, merchantKey, orderId, industryType, pgId, userId, amount, website, callBackUrl);
        }
    }

    private void getBrainTreeClientToken() {
        // Same network guard as getCheckSumValue; the client token comes back through
        // onPaymentTokenReceive.
        if (CommonHelper.isNetworkAvailable(context)) {
            progressDialog.showProgressDialog();
            presenter.getClientTokenFromServer(context);
        }
    }

    private void dispatchPaymentActivity(String amount, String result, String orderId, String country) {
        // Both gateways report through activityLauncher with a local request code, so
        // onActivityResultCallback can tell them apart.
        if (result != null) {
            if ("IN".equals(country)) {
                Intent paymentIntent = PaymentActivity.getIntentInstance(context, amount, result, orderId);
                activityLauncher.launch(paymentIntent, activityResult ->
                        onActivityResultCallback(PAYTM_PAYMENT_REQUEST, activityResult.getResultCode(), activityResult.getData()));
            } else {
                DropInRequest dropInRequest = new DropInRequest()
                        .clientToken(result);
                activityLauncher.launch(dropInRequest.getIntent(context), result1 ->
                        onActivityResultCallback(BRAIN_TREE_REQUEST_CODE, result1.getResultCode(), result1.getData()));
            }
        } else {
            CommonHelper.showAlertMessage(getActivity(), context.getResources().getString(R.string.payment_init_error_msg));
        }
    }

    private void dispatchShareVideoIntent(Context context, Template template, String savedFileLocationPath) {
        File file = new File(savedFileLocationPath);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.authorities, BuildConfig.APPLICATION_ID), file);

        } else {
            fileUri = Uri.fromFile(file);

        }
        // Only "free" videos add the promotional share text; other videos are shared with no body.
        if (template.getType().equalsIgnoreCase("free")) {
            String body = context.getResources().getString(R.string.share_video_msg_for_free_videos);
            ShareCompat.IntentBuilder.from(getActivity())
                    .setStream(fileUri)
                    .setType("video/mp4")
                    .setChooserTitle(getResources().getText(R.string.share_your_video_in))
                    .setText(body)
                    .startChooser();
        } else {
            ShareCompat.IntentBuilder.from(getActivity())
                    .setStream(fileUri)
                    .setType("video/mp4")
                    .setChooserTitle(getResources().getText(R.string.share_your_video_in))
                    .startChooser();

        }
    }

    private void dispatchVideoViewActivity(Template template) {

        // Logs the play event with the video's file URL before opening the player.
        AmplitudeHelper.logGeneratedVideoPlayEvent(context, String.valueOf(template.getId()),
                CommonHelper.getS3FileUrl(template.getVideo()));

        startActivity(VideoViewActivity.getIntentInstance(context, template, true));

    }

    private void dispatchEditTemplateActivity(Template template) {

        // Copies price into appPrice as onCreateHdVideoClick does, then picks the editor from the
        // parsed definition. A definition that parses to null opens nothing.
        template.setAppPrice(template.getPrice());
        TemplateDefinition templateDefinition = CommonHelper.getGsonInstance().fromJson(template.getDefinition(), TemplateDefinition.class);
        if (templateDefinition == null) return;

        // Any definition with slides is forced to version "2", so it opens in the V2 editor even
        // when its version field is empty. Without slides, only a version equal to "2" (ignoring
        // case) selects V2.
        if (templateDefinition.getResources().getSlides() != null
                && templateDefinition.getResources().getSlides().size() > 0) {
            templateDefinition.setVersion("2");
        }
        if (templateDefinition.getVersion() != null
                && !templateDefinition.getVersion().isEmpty()
                && templateDefinition.getVersion().equalsIgnoreCase("2")) {
            startActivity(EditTemplateActivityV2.getIntentInstance(context, template, true));
        } else {
            startActivity(EditTemplateActivity.getIntentInstance(context, template, true));
        }


    }

    private void dispatchPreviewActivity(String module, Template template, TemplateDefinition templateDefinition,
                                         String orderId, String txnToken, boolean isFreeTemplate, boolean isWithLogo) {
        // txnToken is passed in two argument positions. Results come back under request code 2,
        // which onActivityResultCallback does not handle, so nothing follows the preview here.
        activityLauncher.launch(PreviewFragmentHandlerActivity.getIntentInstance(context, module, template, templateDefinition, txnToken,
                orderId, txnToken, isFreeTemplate, isWithLogo), result -> onActivityResultCallback(2
                , result.getResultCode(), result.getData()));
    }

    private void downloadVideo(int position, String url, int videoId) {
        // A new downloader is made for each request, with this fragment as its listener. Progress
        // and outcome come back by list position and are applied to the adapter rows.
        DownloadVideo videoDownloader = new DownloadVideo(context, this);
        videoDownloader.download(position, url, videoId);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches once; the spinner is stopped by onVideosReceive or
        // onErrorShow.
        presenter.getUsersVideos(context);
    }

    @Override
    public void onDownloadStarted(int position) {
        adapter.updateDownloadStartedStatus(position, true);
    }

    @Override
    public void onDownloadSuccess(int position) {
        // Marks the row done, then logs the download with the URL last stored by
        // onDownloadVideoClick.
        adapter.updateDownloadDoneStatus(position, true);

        FbAppEventHelper.getInstance(context)
                .logDownloadVideoEvent(
                        Preferences.getInstance().getUserId(),
                        Preferences.getInstance().getUserEmail(),
                        downloadUrl,
                        Preferences.getInstance().getCountry(),
                        Preferences.getInstance().getCity());
        FirebaseAnalyticsEventHelper.getInstance(context)
                .logDownloadVideoEvent(
                        Preferences.getInstance().getUserId(),
                        Preferences.getInstance().getUserEmail(),
                        downloadUrl,
                        Preferences.getInstance().getCountry(),
                        Preferences.getInstance().getCity());
    }

    @Override
    public void onDownloadProgress(int position, int progress) {
        adapter.setDownloadProgressStatus(position, progress);
    }

    @Override
    public void onDownloadFail(int position, String errorMsg) {
        adapter.updateDownloadFailedStatus(position, true);
        onErrorShow(errorMsg);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paytm path: a STATUS of "TXN_SUCCESS", in any letter case, sends the response bundle for
        // checksum validation with the stored order id, amount and token. Any other status shows
        // the error alert. A null result shows nothing.
        if (requestCode == PAYTM_PAYMENT_REQUEST) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null
                        && Objects.requireNonNull(bundle.getString("STATUS")).equalsIgnoreCase("TXN_SUCCESS")) {
                    progressDialog.showProgressDialog();
                    presenter.validateCheckSumValue(context, "YOUR_PAYTM_MERCHANT_ID", orderId,
                            "Retail", "WAP", Preferences.getInstance().getUserId(),
                            amount, "APPPROD", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId, paymentToken, bundle);
                } else {
                    CommonHelper.showAlertMessage(getActivity(), getResources().getString(R.string.transaction_status_error_msg));
                }
            }
        } else if (requestCode == BRAIN_TREE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                    String stringNonce = result.getPaymentMethodNonce().getNonce();
                    Loggers.error("Testing the app here==");
                    progressDialog.showProgressDialog();
                    presenter.sendPaymentNonceToServer(context, amount, stringNonce, new Bundle());
                } else {
                    CommonHelper.showAlertMessage(getActivity(), getResources().getString(R.string.transaction_status_error_msg));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
                Loggers.error("User cancelled payment");
                CommonHelper.showAlertMessage(getActivity(), getResources().getString(R.string.transaction_status_error_msg));
            } else {
                // handle errors here, an exception may be available in the result
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                Loggers.error(" error exception" + error);
                SentryHelper.getInstance().logException("Error while brain tree payment", error.getMessage());
                CommonHelper.showAlertMessage(getActivity(), getResources().getString(R.string.transaction_status_error_msg));
            }
        }
    }

    @Override
    public void onBtnWithLogoClick() {
        // Logo-choice dialog callbacks. Both rely on selectedTemplate, orderId and amount already
        // set by onCreateHdVideoClick.
        dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition,
                orderId, paymentToken, false, isWithLogo);
    }

    @Override
    public void onBtnWithoutLogoClick() {
        // Makes the same gateway choice as onCreateHdVideoClick: "IN" goes through the checksum
        // request and every other country through the drop-in client token.
        switch (selectedTemplate.getCountry()) {
            case "IN":
                String callBackUrl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + this.orderId;
                getCheckSumValue("YOUR_PAYTM_MERCHANT_ID", orderId, "Retail",
                        "WAP", Preferences.getInstance().getUserId(),
                        amount, "APPPROD", callBackUrl);
                break;
            default:
                getBrainTreeClientToken();
                break;
        }
    }


}
