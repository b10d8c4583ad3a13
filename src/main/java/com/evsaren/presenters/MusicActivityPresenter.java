/*
 * Loads the music list from the render service and passes it to the MusicActivityView, or shows a
 * generic error message when the body is null or the call fails.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.interfaces.MusicActivityView;
import com.evsaren.models.Music;
import com.evsaren.restapi.InviterApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicActivityPresenter {

    private MusicActivityView musicActivityView;

    public MusicActivityPresenter(MusicActivityView musicActivityView) {
        this.musicActivityView = musicActivityView;
    }

    /**
     * The request is asynchronous; the Context is used only to resolve the error string when a
     * callback runs.
     */
    public void getMusicList(final Context context) {
        InviterApi.getInstance().getRenderServiceInstance().getMusic().enqueue(new Callback<List<Music>>() {
            @Override
            public void onResponse(Call<List<Music>> call, Response<List<Music>> response) {
                // Unlike the other presenters, neither error path here logs to SentryHelper.
                if (response.body() != null)
                    musicActivityView.onMusicReceive(response.body());
                else
                    musicActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
            }

            @Override
            public void onFailure(Call<List<Music>> call, Throwable t) {
                musicActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
            }
        });
    }

}
