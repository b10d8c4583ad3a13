/*
 * Shows a finished video preview and lets the user go back to editing or ask for a final render.
 * The creation arguments pick one of two display paths. A render output plays in an ExoPlayer
 * behind a thumbnail, while a light video id loads into a WebView with JavaScript enabled. Tapping
 * the play icon swaps the thumbnail for the player. Each button reports the mobile video id to the
 * host activity, which must implement OnFragmentInteractionListener to receive it. The player and
 * WebView are paused, resumed and freed with the fragment lifecycle, and onPause records whether
 * playback should restart on resume.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.models.RenderJobStatusResponse;

public class PreviewSuccessFragment extends Fragment {
    /**
     * Argument keys written by the two factories and read back in onCreate; paramSecond is the
     * only key both factories write.
     */
    private static final String paramFirst = "paramFirst";
    private static final String paramSecond = "paramSecond";
    private static final String paramThird = "paramThird";
    private static final String paramForth = "paramForth";
    private static final String paramFifth = "paramFifth";
    private static final String paramSixth = "paramSixth";

    private Context context;
    private OnFragmentInteractionListener mListener;

    private int mobileVideoId;
    private String lightVideoUrl;
    private String type;
    private String country, price;
    /**
     * Non-null only after the first factory, and it alone decides whether initViews builds a
     * player and loads a thumbnail.
     */
    private RenderJobStatusResponse.Output videoDetails;
    private ExoPlayer player;
    /**
     * Set in onPause from the player's play-when-ready flag and read in onResume, so a preview the
     * user had not started is not started on return.
     */
    private boolean playOnResume;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgEnd)
    ImageView imgEnd;
    @BindView(R.id.btnContinueEditing)
    Button btnContinueEditing;
    @BindView(R.id.btnFinalRender)
    Button btnFinalRender;
    @BindView(R.id.btnFinalRenderWithLogo)
    Button btnFinalRenderWithLogo;
    @BindView(R.id.tvReady)
    TextView tvReady;
    @BindView(R.id.exoplayer)
    StyledPlayerView exoplayer;
    @BindView(R.id.layoutThumbnail)
    ConstraintLayout layoutThumbnail;
    @BindView(R.id.imgThumbNail)
    ImageView imgThumbNail;
    @BindView(R.id.wvPreviewVideo)
    WebView wvPreviewVideo;
    @BindView(R.id.clBtnContainer)
    ConstraintLayout clBtnContainer;

    // paramFirst; videoDetails
    // paramSecond; mobileVideoId
    public static PreviewSuccessFragment newInstance(
            RenderJobStatusResponse.Output output, int mobileVideoId
    ) {

        // Render output path: type, country and price stay null, so initViews keeps the
        // continue-editing button and loads nothing into the WebView.
        Bundle args = new Bundle();
        args.putSerializable(paramFirst, output);
        args.putInt(paramSecond, mobileVideoId);
        PreviewSuccessFragment fragment = new PreviewSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PreviewSuccessFragment newInstance(
            int mobileVideoId, String lightVideoUrl, String type, String country, String price
    ) {
        // Light video path: no render output is stored, so no ExoPlayer is built and tapping play
        // reveals the WebView instead.
        Bundle args = new Bundle();
        args.putInt(paramSecond, mobileVideoId);
        args.putString(paramThird, lightVideoUrl);
        args.putString(paramForth, type);
        args.putString(paramFifth, country);
        args.putString(paramSixth, price);
        PreviewSuccessFragment fragment = new PreviewSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys the chosen factory did not write come back as null, or 0 for the video id; the null
        // checks in initViews rely on this.
        if (getArguments() != null) {
            videoDetails = (RenderJobStatusResponse.Output) getArguments().getSerializable(paramFirst);
            mobileVideoId = getArguments().getInt(paramSecond);
            lightVideoUrl = getArguments().getString(paramThird);
            type = getArguments().getString(paramForth);
            country = getArguments().getString(paramFifth);
            price = getArguments().getString(paramSixth);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_success, container, false);
        // Binding must come before initViews, which uses the bound view fields directly.
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    private void initViews() {
        Typeface appFontMedium = CommonHelper.getAppFontMedium();
        btnContinueEditing.setTypeface(appFontMedium);
        btnFinalRender.setTypeface(appFontMedium);
        tvReady.setTypeface(appFontMedium);
        tvTitle.setTypeface(appFontMedium);
        tvTitle.setText(getResources().getString(R.string.preview));
        imgEnd.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));

        // A type of "free", in any letter case, shows the render-with-logo button in place of
        // continue editing. Any other type, or null, takes the else branch.
        if (type != null && type.equalsIgnoreCase("free")) {
            btnFinalRenderWithLogo.setVisibility(View.VISIBLE);
            btnContinueEditing.setVisibility(View.GONE);
            // Country and price are written only by the second factory; under the first factory
            // type is null, so this branch is not reached.
            btnFinalRender.setText(getResources().getString(R.string.pay_and_create_hd_video,
                    CommonHelper.getFormattedPrice(country, price)));
        } else {
            btnFinalRenderWithLogo.setVisibility(View.GONE);
            btnContinueEditing.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = wvPreviewVideo.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Load errors reported through this callback cause no change to the views.
        wvPreviewVideo.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // The light video id is appended to a fixed base address; with no id the WebView loads
        // nothing.
        if (lightVideoUrl != null)
            wvPreviewVideo.loadUrl("https://videos.example/" + lightVideoUrl);

        if (videoDetails != null) {
            Glide.with(this).load(CommonHelper.getS3FileUrl(videoDetails.getThumb())).into(imgThumbNail);
            initializeVideoPlayer(CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resource configuration rather than newConfig: landscape hides the button row,
        // and any other orientation shows it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            clBtnContainer.setVisibility(View.GONE);
        else
            clBtnContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh player for the given address and releases any earlier one first, so two
     * players are never alive at once. It needs context, which onAttach sets before onCreateView
     * runs.
     */
    private void initializeVideoPlayer(String videoUrl) {
        Uri videoUri = Uri.parse(videoUrl);

        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(context).build();

        exoplayer.setPlayer(player);
        com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);

        player.prepare();
        // The player is prepared but not started, so the video buffers behind the thumbnail until
        // the play icon is tapped.
        player.setPlayWhenReady(false);
    }

    @OnClick(R.id.iconPlay)
    public void onIconPlayClick() {
        // With a player, the tap starts playback; without one the WebView path is in use, so the
        // WebView is shown instead. Either way the player view is shown and the thumbnail hidden.
        if (player != null) {
            player.setPlayWhenReady(true);
        } else {
            wvPreviewVideo.setVisibility(View.VISIBLE);
        }
        exoplayer.setVisibility(View.VISIBLE);
        layoutThumbnail.setVisibility(View.GONE);
    }

    @OnClick({R.id.imgEnd, R.id.btnContinueEditing})
    public void onContinueClick() {
        // Shared by the close icon and the continue-editing button; only the video id is sent, as
        // an int.
        if (mListener != null) {
            mListener.onFragmentInteraction(mobileVideoId);
        }
    }

    @OnClick(R.id.btnFinalRender)
    public void onSavePreviewClick() {
        if (mListener != null) {
            // Sends the final render request as a Bundle holding mobileVideoId and withLogo false;
            // the with-logo handler sends the same keys with true.
            Bundle bundle = new Bundle();
            bundle.putInt("mobileVideoId", mobileVideoId);
            bundle.putBoolean("withLogo", false);
            mListener.onFragmentInteraction(bundle);
        }
    }

    @OnClick(R.id.btnFinalRenderWithLogo)
    public void onBtnFinalRenderWithLogoClick() {
        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("mobileVideoId", mobileVideoId);
            bundle.putBoolean("withLogo", true);
            mListener.onFragmentInteraction(bundle);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host becomes the listener only if it implements the interface; otherwise every click
        // handler skips notification because of its null check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops later clicks from reaching the host. The WebView is then
        // freed, and the player is released and nulled so the null checks elsewhere skip it.
        mListener = null;
        if (wvPreviewVideo != null) {
            wvPreviewVideo.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wvPreviewVideo != null) {
            wvPreviewVideo.onResume();
        }
        if (player != null && playOnResume) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wvPreviewVideo != null) {
            wvPreviewVideo.onPause();
        }
        if (player != null) {
            // Read before pause(), which clears play-when-ready; read afterwards it would always
            // be false and onResume would never restart playback.
            playOnResume = player.getPlayWhenReady();
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is freed here as well; the null check covers a fragment whose view was never
        // created.
        if (wvPreviewVideo != null) {
            wvPreviewVideo.destroy();
        }
    }
}
