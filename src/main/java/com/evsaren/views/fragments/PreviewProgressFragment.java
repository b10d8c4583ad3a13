/*
 * Shows a progress screen while a render job for a template is submitted and tracked, in a preview
 * mode or a final mode chosen by the type string in its arguments. newInstance packs the inputs
 * into arguments, onCreate unpacks them, and onCreateView styles the views, builds the presenter
 * and submits the render request straight away. The presenter reports back through the
 * PreviewProgressFragmentView callbacks. These update the stored video id and hand a video id, an
 * intent or a success fragment to the attached OnFragmentInteractionListener. The context and
 * listener are captured in onAttach, and the listener is cleared in onDetach so that later
 * callbacks stop navigating.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evsaren.R;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.core.RateAlertDialog;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.PreviewProgressFragmentView;
import com.evsaren.models.RenderJobStatusResponse;
import com.evsaren.models.RenderRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.presenters.PreviewProgressFragmentPresenter;
import com.evsaren.views.InviterApplication;
import com.evsaren.views.activities.MainActivity;

public class PreviewProgressFragment extends Fragment implements PreviewProgressFragmentView {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgEnd)
    ImageView imgEnd;
    @BindView(R.id.tvGeneratingPreview)
    TextView tvGeneratingPreview;
    @BindView(R.id.tvGeneratingPreviewMsg)
    TextView tvGeneratingPreviewMsg;
    @BindView(R.id.tvGeneratingFinalMsg)
    TextView tvGeneratingFinalMsg;
    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.btnNotify)
    Button btnNotify;
    @BindView(R.id.tvNotifyClickMsg)
    TextView tvNotifyClickMsg;

    @BindView(R.id.layoutNotifyMsg)
    ConstraintLayout layoutNotifyMsg;

    /**
     * Set in onAttach and used for resources, network checks, presenter calls and dialogs, so it
     * is only valid once the fragment is attached.
     */
    private Context context;
    private PreviewProgressFragmentPresenter presenter;

    private OnFragmentInteractionListener mListener;

    private boolean withLogo;
    /**
     * Compared case-insensitively with "preview" and "final". Any value other than "preview" takes
     * the final path, and initViews turns a null value into "preview".
     */
    private String typeFlag;
    /**
     * Starts from the arguments, may be replaced by the template id in final mode, and is
     * overwritten by the id reported in onRenderTaskAdded. The navigation callbacks pass its
     * current value.
     */
    private int mobileVideoId;

    private TemplateDefinition templateDefinition;
    private Template template;

    /**
     * Keys shared by newInstance and onCreate; a key changed in one place must change in the
     * other.
     */
    private static final String ARG_FIRST = "paramFirst";
    private static final String ARG_SECOND = "paramSecond";
    private static final String ARG_THIRD = "paramThird";
    private static final String ARG_FOURTH = "paramFourth";
    private static final String ARG_FIFTH = "paramFifth";
    private static final String ARG_SIXTH = "paramSixth";
    private static final String ARG_SEVENTH = "paramSeven";
    private static final String ARG_EIGHTH = "paramEight";
    private static final String ARG_NINTH = "paramNine";

    public PreviewProgressFragment() {
        // Required empty public constructor
    }

    /**
     * This is the way to build the fragment: onCreateView dereferences template and
     * templateDefinition without null checks, so a fragment created without these arguments fails
     * there. Both template objects travel as Serializable values in the argument bundle.
     */
    public static PreviewProgressFragment newInstance(String type, int mobileVideoID, TemplateDefinition _templateDefinition,
                                                      Template _template, boolean _withLogo) {
        PreviewProgressFragment fragment = new PreviewProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FIRST, type);
        args.putInt(ARG_SECOND, mobileVideoID);
        args.putSerializable(ARG_THIRD, _templateDefinition);
        args.putSerializable(ARG_FOURTH, _template);
        args.putBoolean(ARG_FIFTH, _withLogo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default: typeFlag null, id 0, withLogo false and
        // both templates null.
        if (getArguments() != null) {
            typeFlag = getArguments().getString(ARG_FIRST);
            mobileVideoId = getArguments().getInt(ARG_SECOND);
            templateDefinition = (TemplateDefinition) getArguments().getSerializable(ARG_THIRD);
            template = (Template) getArguments().getSerializable(ARG_FOURTH);
            withLogo = getArguments().getBoolean(ARG_FIFTH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_progress, container, false);
        ButterKnife.bind(this, view);

        // initViews must run before the typeFlag check below because it replaces a null typeFlag
        // with "preview". initPresenter must run before addRenderJob, which calls the presenter.
        initViews();
        initPresenter();

        // A final render without a known video id falls back to the template id. For example, type
        // "final", id 0 and template id 42 give 42, and addRenderJob then sets 42 on the request
        // because it is non-zero.
        if (typeFlag.equalsIgnoreCase("final") && mobileVideoId == 0) {
            mobileVideoId = template.getTemplateId();
        }

        // The job is submitted each time the view is created, and the duration is turned into a
        // string by concatenation.
        addRenderJob(mobileVideoId, templateDefinition, template.getType(), template.getCategoryName(),
                template.getCode(), "" + template.getDuration(), template.getTemplateId(), withLogo);

        return view;
    }

    private void initViews() {
        Typeface appFont = CommonHelper.getAppFontMedium();
        tvGeneratingPreview.setTypeface(appFont);
        tvGeneratingPreviewMsg.setTypeface(appFont);
        tvGeneratingFinalMsg.setTypeface(appFont);
        tvNotifyClickMsg.setTypeface(appFont);
        btnNotify.setTypeface(appFont);
        btnContinue.setTypeface(appFont);
        tvTitle.setTypeface(appFont);
        if (typeFlag == null) {
            typeFlag = "preview";
        }
        // Preview mode keeps the layout defaults apart from the title and icon. Every other type
        // switches the texts and hides the end icon, which also takes away the cancel click bound
        // to it.
        if (typeFlag.equalsIgnoreCase("preview")) {
            tvTitle.setText(getResources().getString(R.string.preview));
            imgEnd.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_top));
        } else {
            tvGeneratingFinalMsg.setVisibility(View.VISIBLE);
            tvGeneratingPreviewMsg.setVisibility(View.GONE);
            tvGeneratingPreview.setText(context.getResources().getString(R.string.generating_your_video));
            tvTitle.setText(getResources().getString(R.string.render));
            imgEnd.setVisibility(View.GONE);
            tvGeneratingFinalMsg.setText(context.getResources().getText(R.string.generating_full_video_msg));
            // The logo variant replaces the message set just above.
            if (withLogo) {
                tvGeneratingFinalMsg.setText(context.getResources().getText(R.string.generating_full_video_msg_lottie));
            }
        }
    }

    private void initPresenter() {
        presenter = new PreviewProgressFragmentPresenter(this);
    }

    private void addRenderJob(int mobileVideoID, TemplateDefinition templateDefinition, String tempType,
                              String catName, String tempCode, String tempDuration, int tempID, boolean withLogo) {
        // Without a network nothing is sent, so no presenter callback will arrive for this screen.
        if (CommonHelper.isNetworkAvailable(context)) {
            RenderRequest renderRequest = RenderRequest.newInstance(tempCode, tempDuration, Preferences.getInstance().getUserEmail(),
                    Preferences.getInstance().getUserId(), templateDefinition.getResources(),
                    tempType, catName, tempID);
            // Zero means no known video, so the id is left unset on the request.
            if (mobileVideoID != 0) {
                renderRequest.setMobileVideoID(mobileVideoID);
            }
            renderRequest.setRenderWithLogo(withLogo);

            // Serialising the request for the log is wrapped so that a failure there cannot stop
            // the submission.
            try {
                Loggers.error("INIT RENDER REQ== " + new Gson().toJson(renderRequest));
            } catch (Exception ignore) {
            }

            // Both branches submit the same request. They differ only in the boolean given to the
            // presenter (false for preview, true otherwise) and in which analytics events are
            // logged.
            if (typeFlag.equalsIgnoreCase("preview")) {
                presenter.initRender(context, renderRequest, false, withLogo);

                FbAppEventHelper.getInstance(context).logTemplatePreviewEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        tempCode,Preferences.getInstance().getCountry(),Preferences.getInstance().getCity());

                FirebaseAnalyticsEventHelper.getInstance(context).logTemplatePreviewEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        tempCode,Preferences.getInstance().getCountry(),Preferences.getInstance().getCity());

                AmplitudeHelper.logGeneratePreviewEvent(context, tempCode);

                SentryHelper.getInstance().logInfo("Added preview render job", "Added preview render job" +
                        "_" + Preferences.getInstance().getUserEmail() +
                        "_" + mobileVideoID +
                        "_" + tempCode +
                        "_" + Preferences.getInstance().getCountry() +
                        "_" + Preferences.getInstance().getCity());

            } else {
                presenter.initRender(context, renderRequest, true, withLogo);

                FbAppEventHelper.getInstance(context).logTemplateFinalRenderEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        tempCode,Preferences.getInstance().getCountry(),Preferences.getInstance().getCity());

                FirebaseAnalyticsEventHelper.getInstance(context).logTemplateFinalRenderEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        tempCode,Preferences.getInstance().getCountry(),Preferences.getInstance().getCity());

                AmplitudeHelper.logGenerateHdVideoEvent(context, tempCode);
                SentryHelper.getInstance().logInfo("Added final render job", "Added final render job" +
                        "_" + Preferences.getInstance().getUserEmail() +
                        "_" + mobileVideoID +
                        "_" + tempCode +
                        "_" + Preferences.getInstance().getCountry() +
                        "_" + Preferences.getInstance().getCity());
            }
        }
    }

    /**
     * Hands the current video id to the listener; onAlertErrorShow also calls this after its
     * delay.
     */
    @OnClick(R.id.imgEnd)
    public void onCancelClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(mobileVideoId);
        }
    }

    /**
     * Hands the listener an intent built for "preview". The delayed preview path and both
     * rate-dialog buttons also call this.
     */
    @OnClick(R.id.btnContinue)
    public void onContinueClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(MainActivity.getIntentInstance(context, "preview"));
        }
    }

    /**
     * Only swaps the button for the message layout; no request is made.
     */
    @OnClick(R.id.btnNotify)
    public void onNotifyClick() {
        layoutNotifyMsg.setVisibility(View.VISIBLE);
        btnNotify.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // If the activity does not implement the listener, mListener stays null and every
        // navigation below does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Stores the presenter's id first so that later navigation uses it. A preview that already has
     * a URL opens the preview success screen at once. Otherwise it requests job status and, after
     * 5000 ms, runs onContinueClick whatever that status turns out to be.
     */
    @Override
    public void onRenderTaskAdded(String jobID, int _mobileVideoID, String previewUrl) {
        this.mobileVideoId = _mobileVideoID;
        if (typeFlag.equalsIgnoreCase("preview")) {
            if (previewUrl != null) {
                if (mListener != null) {
                     mListener.onFragmentInteraction(PreviewSuccessFragment.newInstance(
                            mobileVideoId, previewUrl, template.getType(), template.getCountry(), ""+template.getAppPrice()));
                }
            } else {
                presenter.getJobStatus(context, jobID);
                // The delayed task is not cancelled on detach, but onContinueClick checks
                // mListener, which onDetach clears, so a late run then does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onContinueClick();
                    }
                }, 5000);
            }
        } else {
            // Final mode always requests job status and offers the rate dialog; both dialog
            // buttons dismiss it and continue.
            presenter.getJobStatus(context, jobID);

            RateAlertDialog rateAlertDialog = new RateAlertDialog(context);
            // A dialog needs a live activity, so it is not shown when the fragment is detached or
            // the activity is finishing; its listeners are still set.
            if (isAdded() && !getActivity().isFinishing()) {
                rateAlertDialog.showAlertDialog();
            }
            rateAlertDialog.setLaterClickListener(new RateAlertDialog.LaterClickListener() {
                @Override
                public void onLaterClick(View button) {
                    rateAlertDialog.dismissAlertDialog();
                    onContinueClick();
                }
            });

            rateAlertDialog.setRateNowClickListener(context, new RateAlertDialog.RateNowClickListener() {
                @Override
                public void onRateNowClick(View button) {
                    rateAlertDialog.dismissAlertDialog();
                    onContinueClick();
                }
            });
        }
    }

    @Override
    public void onRenderJobSuccess(RenderJobStatusResponse.Output output) {
        // A null output is treated like a cancel: the listener gets the video id instead of a
        // success screen.
        if (output == null) {
            if (mListener != null) {
                mListener.onFragmentInteraction(mobileVideoId);
            }
            return;
        }
        if (mListener != null) {
            // The success screen matches the mode chosen at creation.
            if (typeFlag.equalsIgnoreCase("preview")) {
                mListener.onFragmentInteraction(PreviewSuccessFragment.newInstance(output, mobileVideoId));
            } else {
                mListener.onFragmentInteraction(FinalRenderSuccessFragment.newInstance(output, mobileVideoId));
            }
        }
    }

    /**
     * Shows the message, then hands back the video id as cancel does.
     */
    @Override
    public void onRenderJobFail(String message) {
        onErrorShow(message);
        if (mListener != null) {
            mListener.onFragmentInteraction(mobileVideoId);
        }
    }

    @Override
    public void onErrorShow(String message) {
        CommonHelper.shortSnackbarBuilder(context, message);
    }

    @Override
    public void onAlertErrorShow(String errMsg) {
        // The alert goes to the application's current activity, not to this fragment's context.
        // 5000 ms later onCancelClick hands back the video id if a listener is still attached.
        CommonHelper.showAlertMessage(InviterApplication.getInstance().getCurrentActivity(), errMsg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onCancelClick();
            }
        }, 5000);
    }
}
