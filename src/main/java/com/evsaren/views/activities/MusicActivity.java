/*
 * Lets the user pick a music track from a list loaded through MusicActivityPresenter and returns
 * the chosen URL and title. onCreate sets up the views and MediaPlayer, then asks the presenter
 * for the list, which answers through onMusicReceive or onErrorShow, both closing the progress
 * dialog. Tapping a track records it, updates the adapter's radio state and streams a preview;
 * Save returns the selection with RESULT_OK. The player is stopped in onStop and on Save and
 * released in onDestroy.
 */
package com.evsaren.views.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaren.R;
import com.evsaren.adapters.MusicAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.Loggers;
import com.evsaren.interfaces.MusicActivityView;
import com.evsaren.interfaces.OnMusicClickListener;
import com.evsaren.models.Music;
import com.evsaren.presenters.MusicActivityPresenter;

import java.util.List;

public class MusicActivity extends AppCompatActivity implements MusicActivityView, OnMusicClickListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rvMusic)
    RecyclerView rvMusic;

    @BindView(R.id.btnSave)
    Button btnSave;

    private MusicActivityPresenter presenter;
    private EmptyProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private MusicAdapter adapter;
    /**
     * Starts as the caller's "musicUrl" extra so the current track is preselected; replaced on
     * each tap.
     */
    private String selectedMusicUrl;
    /**
     * Set only by a tap, so saving without tapping returns the incoming URL with a null title.
     */
    private String selectedMusicTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);
        initViews();
        initPresenter();
        // Order matters: initViews creates the dialog and player and initPresenter the presenter,
        // and getMusicList uses both.
        getMusicList();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);

        Typeface fontName = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(fontName);
        btnSave.setTypeface(fontName);
        tvTitle.setText(getResources().getString(R.string.choose_music));
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        if (getIntent().getExtras() != null) {
            selectedMusicUrl = getIntent().getExtras().getString("musicUrl");
        }
        progressDialog = new EmptyProgressDialog(this);
        mediaPlayer = new MediaPlayer();
    }

    private void initPresenter() {
        presenter = new MusicActivityPresenter(this);
    }

    private void getMusicList() {
        progressDialog.showProgressDialog();
        presenter.getMusicList(this);
    }

    /**
     * Marks as selected each track whose URL equals musicUrl ignoring case and clears the flag on
     * all others; a null musicUrl matches none. A new adapter is built on every call.
     */
    private void initMusicAdapter(List<Music> musicList, String musicUrl) {
        for (Music music : musicList) {
            if (music.getMusicUrl().equalsIgnoreCase(musicUrl)) {
                music.setSelected(true);
            } else {
                music.setSelected(false);
            }
        }
        if (!isFinishing())
            progressDialog.cancelProgressDialog();
        adapter = new MusicAdapter(this, this);
        adapter.setData(musicList);
        adapter.notifyDataSetChanged();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMusic.setLayoutManager(mLayoutManager);
        rvMusic.setAdapter(adapter);
    }

    @OnClick(R.id.imgEnd)
    public void onCancelClick() {
        finish();
    }

    @OnClick(R.id.btnSave)
    public void onBtnSaveClick() {
        Intent intent = new Intent();
        intent.putExtra("musicUrl", selectedMusicUrl);
        intent.putExtra("musicTitle", selectedMusicTitle);
        setResult(RESULT_OK, intent);
        // Stops the preview so it does not keep playing after the result is returned.
        stopMusic();
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        stopMusic();
        // Release comes after stop and is the last use of the player; a released player cannot be
        // reused.
        mediaPlayer.release();
        progressDialog.cancelProgressDialog();
        super.onDestroy();
    }

    /**
     * @param musicList received music list
     */
    @Override
    public void onMusicReceive(List<Music> musicList) {
        initMusicAdapter(musicList, selectedMusicUrl);
    }

    /**
     * @param errorMessage error
     */
    @Override
    public void onErrorShow(String errorMessage) {
        if (!isFinishing())
            progressDialog.cancelProgressDialog();
        CommonHelper.shortSnackbarBuilder(this, errorMessage);
    }

    @Override
    public void onMusicClick(Music music) {
        selectedMusicUrl = music.getMusicUrl();
        selectedMusicTitle = music.getMusicTitle();
        adapter.setRadio(music);
        // getS3FileUrl turns the stored value into a playable URL, while selectedMusicUrl keeps
        // the unconverted value that Save returns.
        String musicUrl = CommonHelper.getS3FileUrl(music.getMusicUrl());
        playMusic(musicUrl);
    }

    /**
     * reset returns the player to idle so a new source can be set even while a previous preview
     * plays or prepares. prepareAsync prepares without blocking, and the prepared listener starts
     * playback. Returning true from the error listener marks the error handled, so no completion
     * callback follows.
     */
    private void playMusic(String musicUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnErrorListener((player, what, extra) -> {
                onErrorShow(getResources().getString(R.string.api_failure_err_msg));
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Loggers.error(e.getMessage());
            onErrorShow(getResources().getString(R.string.api_failure_err_msg));
        }
    }

    /**
     * stop throws IllegalStateException when the player has no prepared source, e.g. if no track
     * was ever tapped; the catch logs and swallows it so lifecycle callbacks can call this at any
     * time.
     */
    private void stopMusic() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
    }
}
