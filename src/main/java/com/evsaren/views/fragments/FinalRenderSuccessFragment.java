/*
 * Shows a finished rendered video from an output record and a numeric id passed as arguments.
 * initViews loads the thumbnail with Glide and prepares an ExoPlayer that waits until the play
 * icon is tapped. The download button starts a DownloadVideo job for the S3 URL when storage
 * writing is permitted, and this fragment, as its status listener, switches the share button,
 * download button and progress layout as the job starts, progresses, succeeds or fails; success
 * also logs an event to three analytics helpers. Share offers the local file for the video id
 * through a FileProvider URI. The player pauses in onPause, restarts in onResume if it was set to
 * play, and is released on detach.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.BuildConfig;
import com.evsaren.R;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.DownloadVideo;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.DownloadStatusListener;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.models.RenderJobStatusResponse;

import java.io.File;

public class FinalRenderSuccessFragment extends Fragment implements DownloadStatusListener {


    /**
     * Null when no arguments were given; initViews then leaves both the thumbnail and the player
     * unset.
     */
    private RenderJobStatusResponse.Output videoDetails;
    // the fragment initialization parameters
    private static final String paramOutput = "output";
    private static final String paramVideoId = "videoId";
    /**
     * Defaults to 0 without arguments; passed to the download job and used to build the local file
     * name that share looks for.
     */
    private int videoId;
    /**
     * Either request code, once granted, starts the download in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 22;
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 33;
    /**
     * Set in onAttach; used to build the player, the download job, the share URI and snackbars.
     */
    private Context context;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgEnd)
    ImageView imgEnd;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.tvSaveMsg)
    TextView tvSaveMsg;
    @BindView(R.id.tvReady)
    TextView tvReady;
    @BindView(R.id.layoutThumbnail)
    ConstraintLayout layoutThumbnail;
    @BindView(R.id.imgThumbNail)
    ImageView imgThumbNail;
    @BindView(R.id.exoplayer)
    StyledPlayerView exoplayer;
    @BindView(R.id.btnDownload)
    Button btnDownload;
    @BindView(R.id.layoutDownloading)
    ConstraintLayout layoutDownloading;
    @BindView(R.id.pbDownload)
    ProgressBar pbDownload;


    // mListener: to handle the fragment interactions
    private OnFragmentInteractionListener mListener;
    /**
     * Built by initializeVideoPlayer, released and set to null in onDetach; stays null if
     * videoDetails was missing.
     */
    private ExoPlayer player;
    /**
     * Records in onPause whether playback was requested, so onResume restarts only a video the
     * user had started.
     */
    private boolean playOnResume;

    public FinalRenderSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * The output record travels in the bundle as a Serializable and the id as an int; onCreate
     * reads both back under the same keys.
     */
    @SuppressWarnings("unused")
    public static FinalRenderSuccessFragment newInstance(RenderJobStatusResponse.Output video,int videoId) {
        Bundle args = new Bundle();
        args.putSerializable(paramOutput, video);
        args.putInt(paramVideoId, videoId);
        FinalRenderSuccessFragment fragment = new FinalRenderSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoDetails = (RenderJobStatusResponse.Output) getArguments().getSerializable(paramOutput);
            videoId = getArguments().getInt(paramVideoId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_final_render_success, container, false);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this,view);
        initViews();
        return view;
    }

    private void initViews() {
        Typeface appFontMedium = CommonHelper.getAppFontMedium();
        btnShare.setTypeface(appFontMedium);
        tvSaveMsg.setTypeface(appFontMedium);
        tvReady.setTypeface(appFontMedium);
        tvTitle.setTypeface(appFontMedium);
        btnDownload.setTypeface(appFontMedium);

        tvTitle.setText(getResources().getString(R.string.done));
        imgEnd.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));


        // The thumbnail and the video URL are both built from keys in the output record through
        // getS3FileUrl.
        if(videoDetails!=null) {
            Glide.with(this).load(CommonHelper.getS3FileUrl(videoDetails.getThumb())).into(imgThumbNail);
            initializeVideoPlayer(CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()));
        }

    }


    /**
     * Any earlier player is released before a new one is built, so calling this again when the
     * view is recreated leaves no old player running. prepare starts loading while
     * setPlayWhenReady(false) holds playback until onIconPlayClick.
     */
    private void initializeVideoPlayer(String videoUrl) {
        Uri videoURI = Uri.parse(videoUrl);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        if(player!=null) {
            player.release();
        }
        player = builder.build();
        exoplayer.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(videoURI);

        player.setMediaItem(mediaItem);

        player.prepare();
        player.setPlayWhenReady(false);

    }




    /**
     * Relies on the player built in initViews; it starts playback and swaps the thumbnail overlay
     * for the player view.
     */
    @OnClick(R.id.iconPlay)
    public void onIconPlayClick() {
        player.setPlayWhenReady(true);
        exoplayer.setVisibility(View.VISIBLE);
        layoutThumbnail.setVisibility(View.GONE);
    }

    /**
     * Asks the host to go back; nothing happens when the host does not implement
     * OnFragmentInteractionListener.
     */
    @OnClick(R.id.imgEnd)
    public void onCancelClick() {
        if(mListener!=null) {
            mListener.onBackPressed(null);
        }
    }

    /**
     * The path is the app root, then /Videos, then the file name for videoId; when no file exists
     * there the tap does nothing.
     */
    @OnClick(R.id.btnShare)
    public void onShare() {
        String filePath = CommonHelper.getFormattedFilePath(CommonHelper.getAppRootDir(), "/Videos", CommonHelper.getVideoFileName(videoId));
        if(CommonHelper.isFileExists(filePath)){
            dispatchShareVideoIntent(filePath);
        }
    }

    /**
     * When writing is not permitted nothing starts here; onRequestPermissionsResult starts the
     * same download if a grant arrives under either request code.
     */
    @OnClick(R.id.btnDownload)
    public void onDownloadClick() {
        if(CommonHelper.isStorageWriteAccessPermitted(context)) {
            downloadVideo(0, CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()),videoId);
        }
    }


    /**
     * This fragment is passed as the status listener, so the onDownload callbacks below drive the
     * screen; callers in this class always pass notification id 0.
     */
    private void downloadVideo(int NotificationID, String url,int videoId) {
        new DownloadVideo(context,this).download(NotificationID,url,videoId);
    }



    /**
     * Shares a URL as plain text through a chooser titled from a string resource.
     */
    private void dispatchShareIntent(String url) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.share_your_video_in)));
    }

    /**
     * The FileProvider authority is a string resource formatted with the application id and has to
     * match a provider the app declares, or getUriForFile throws. The read-grant flag lets the
     * chosen app open the content URI.
     */
    private void dispatchShareVideoIntent(String videoPath) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/mp4");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getResources().getString(R.string.authorities, BuildConfig.APPLICATION_ID), new File(videoPath)));
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.share_your_video_in)));
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored whatever its type; only the listener depends on the interface
        // check.
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The player is released here rather than in onPause, so it survives pause and resume but
        // not detachment.
        mListener = null;
        if(player!=null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only restarts when onPause saw playback requested, so a video never started stays
        // paused.
        if(player!=null && playOnResume) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(player!=null) {
            // Saved before pausing, because pause clears the play-when-ready flag this reads.
            playOnResume = player.getPlayWhenReady();
            player.pause();
        }
    }

    @Override
    public void onDownloadStarted(int NotificationID) {
        // Both buttons are hidden while downloading so neither share nor a second download can be
        // tapped.
        btnShare.setVisibility(View.GONE);
        btnDownload.setVisibility(View.GONE);
        layoutDownloading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadSuccess(int NotificationID) {
        // Share appears and download stays hidden, so a finished video cannot be downloaded again
        // from this screen.
        btnShare.setVisibility(View.VISIBLE);
        btnDownload.setVisibility(View.GONE);
        layoutDownloading.setVisibility(View.GONE);
        CommonHelper.shortSnackbarBuilder(context,context.getResources().getString(R.string.download_completed));
        FbAppEventHelper.getInstance(context)
                .logDownloadVideoEvent(Preferences.getInstance().getUserId(),
                        Preferences.getInstance().getUserEmail() ,
                        CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()),
                        Preferences.getInstance().getCountry() ,
                        Preferences.getInstance().getCity());

        FirebaseAnalyticsEventHelper.getInstance(context)
                .logDownloadVideoEvent(Preferences.getInstance().getUserId(),
                        Preferences.getInstance().getUserEmail() ,
                        CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()),
                        Preferences.getInstance().getCountry() ,
                        Preferences.getInstance().getCity());

        AmplitudeHelper.logDownloadVideoEvent(context,
                        CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()));
    }

    @Override
    public void onDownloadProgress(int NotificationID, int progress) {
        // The value goes straight to the bar, which clamps it to its range.
        pbDownload.setProgress(progress);
    }

    @Override
    public void onDownloadFail(int NotificationID,String message) {
        // Download comes back so the user can retry; share stays hidden.
        btnShare.setVisibility(View.GONE);
        btnDownload.setVisibility(View.VISIBLE);
        layoutDownloading.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE:
            // Only the first result counts; an empty array, which a cancelled request gives, is
            // treated as a denial and starts nothing.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadVideo(0, CommonHelper.getS3FileUrl(videoDetails.getOutputvideo()),videoId);
                }
                return;
            }
        }
    }
}
