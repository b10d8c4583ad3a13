/*
 * Plays a video full screen from one of two intents: one carries a Template and a my-video flag,
 * the other a plain URL and an orientation. onCreate checks for the Template first. Drafts whose
 * render type is neither ae nor mlt are shown as a web page in the WebView, and every other video
 * goes to ExoPlayer. The player is released in onPause and rebuilt in onResume from the saved
 * videoUrl, so playback restarts from the beginning after returning.
 */
package com.evsaren.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.models.Template;

public class VideoViewActivity extends AppCompatActivity {

    /**
     * Both views are assigned by ButterKnife in onCreate, which needs these fields to be
     * non-private.
     */
    @BindView(R.id.exoplayer)
    StyledPlayerView simpleExoPlayerView;
    @BindView(R.id.wvPreviewVideo)
    WebView wvPreviewVideo;
    private ExoPlayer player;
    /**
     * Set only by initializeVideoPlayer, so it stays null on the WebView path and onResume then
     * builds no player.
     */
    private String videoUrl;

    public static Intent getIntentInstance(Context context, String videoPathPreview, String orientation) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("videoUrl", videoPathPreview);
        intent.putExtra("orientation", orientation);
        return intent;
    }

    /**
     * The Template is stored as a Serializable extra and read back with getSerializableExtra in
     * onCreate.
     */
    public static Intent getIntentInstance(Context context, Template video, boolean isMyTemplate) {

        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("isMyVideo", isMyTemplate);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Hide the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no extras at all nothing is loaded and the screen stays empty.
        if (getIntent().getExtras() != null) {
            Template template = (Template) getIntent().getSerializableExtra("video");
            boolean isMyVideo = getIntent().getBooleanExtra("isMyVideo", false);
            if (template != null) {
                // display video in landscape mode if orientation is H
                String orientation = template.getOrientation();
                if (orientation != null && orientation.equalsIgnoreCase("H")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // if the status is draft and render type is not mlt or ae then display it in web view
                if (template.getStatus() != null && template.getDraftStatus().equalsIgnoreCase("DRAFT") && !template.getRenderType().equalsIgnoreCase("ae") && !template.getRenderType().equalsIgnoreCase("mlt")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    WebSettings settings = wvPreviewVideo.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    String domain = "https://app.example/";
                    // Keeps the first 19 characters of the literal, which drops its trailing
                    // slash, before the template's video path is appended.
                    domain = domain.substring(0, 19);
                    wvPreviewVideo.loadUrl(domain + template.getVideo());
                    wvPreviewVideo.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                    wvPreviewVideo.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Re-applies a 7% body margin after each page load. void 0 makes the
                            // javascript: URL evaluate to undefined, so the page content is not
                            // replaced by the result.
                            wvPreviewVideo.loadUrl("javascript:document.body.style.margin=\"7%\"; void 0");
                        }
                    });
                } else {
                    String videoUrl;
                    // My videos are resolved from their stored path through
                    // CommonHelper.getS3FileUrl, while other templates play their getYoutubeUrl
                    // value directly as a media URI.
                    if (isMyVideo)
                        videoUrl = CommonHelper.getS3FileUrl(template.getVideo());
                    else
                        videoUrl = template.getYoutubeUrl();

                    if (videoUrl.contains("//"))
                        videoUrl = videoUrl.replaceAll("(?<!:)//", "/");

                    initializeVideoPlayer(videoUrl);
                }
            } else if (getIntent().getStringExtra("videoUrl") != null) {
                String orientation = getIntent().getStringExtra("orientation");
                if (orientation != null && orientation.equalsIgnoreCase("H")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                initializeVideoPlayer(getIntent().getStringExtra("videoUrl"));
            }
        }

    }

    private void initializeVideoPlayer(String videoUrl) {

        this.videoUrl = videoUrl;
        Uri videoUri = Uri.parse(videoUrl);
        // Each call builds a new player, so callers invoke it only when no player is held.
        player = new ExoPlayer.Builder(this).build();
        simpleExoPlayerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing frees the decoder while hidden. The position is not saved, so the rebuilt
        // player starts over.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player == null && videoUrl != null) {
            initializeVideoPlayer(videoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wvPreviewVideo != null) {
            wvPreviewVideo.destroy();
        }
    }
}
