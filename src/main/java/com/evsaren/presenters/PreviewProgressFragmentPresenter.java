/*
 * Starts video render jobs (previews, final renders, or final renders with a logo) and then polls
 * a job's status on a countdown timer until it succeeds, fails or times out. Static fields track
 * one preview in flight across all presenter instances. initRender records the preview's task id
 * and video id, and a PENDING poll result for that task marks it pending. canSubmitForPreview then
 * refuses a new preview for the same video until a terminal status, a polling error or the timeout
 * calls resetSubmitForPreview. The expected order is initRender, then getJobStatus with the task
 * id passed to onRenderTaskAdded.
 */
package com.evsaren.presenters;

import android.content.Context;
import android.os.CountDownTimer;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.PreviewProgressFragmentView;
import com.evsaren.models.RenderJobResponse;
import com.evsaren.models.RenderJobStatusResponse;
import com.evsaren.models.RenderRequest;
import com.evsaren.restapi.InviterApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewProgressFragmentPresenter {

    private PreviewProgressFragmentView previewProgressFragmentView;
    /**
     * Written on every initRender call and read later in that call's callback, so a second
     * initRender before the first response arrives changes what the first callback sees.
     */
    private boolean isFinalVideoRender;

    /**
     * The polling timer started by getJobStatus; onFinish sets it to null.
     */
    private CountDownTimer requestTimer;

    /**
     * These three static fields are shared by every instance and form the only state that
     * canSubmitForPreview checks.
     */
    private static String currentTaskId;
    private static String currentTaskStatus;
    private static int currentMobileVideoId;

    public PreviewProgressFragmentPresenter(PreviewProgressFragmentView previewProgressFragmentView) {
        this.previewProgressFragmentView = previewProgressFragmentView;
    }

    /**
     * Chooses the endpoint from the two flags: final with a logo, final without one, or a preview
     * when isFinalRender is false (hasLogo is then ignored for the choice).
     */
    public void initRender(final Context context, RenderRequest renderRequest, boolean isFinalRender, final boolean hasLogo) {
        isFinalVideoRender = isFinalRender;
        Call<RenderJobResponse> call;
        if (isFinalRender) {
            if (hasLogo)
                call = InviterApi.getInstance().getRenderServiceInstance().finalRenderWithLogo(renderRequest, isFinalRender, hasLogo);
            else
                call = InviterApi.getInstance().getRenderServiceInstance().finalRender(renderRequest, isFinalRender);
        } else
            call = InviterApi.getInstance().getRenderServiceInstance().initRender(renderRequest);
        call.enqueue(new Callback<RenderJobResponse>() {
            @Override
            public void onResponse(Call<RenderJobResponse> call, Response<RenderJobResponse> response) {
                if (response.body() != null) {
                    if (previewProgressFragmentView != null) {
                        // Only previews update the static tracking state; a final render leaves
                        // any tracked preview untouched.
                        if (!isFinalVideoRender) {
                            currentTaskId = response.body().getTaskid();
                            currentMobileVideoId = response.body().getMobileVideoID();
                        }
                        // A render with a logo reports its merge job id as the task to poll;
                        // otherwise the plain task id is used.
                        String taskId;
                        if (hasLogo)
                            taskId = response.body().getMergeJobId();
                        else
                            taskId = response.body().getTaskid();
                        previewProgressFragmentView.onRenderTaskAdded(taskId, response.body().getMobileVideoID(), response.body().getLightVideoUrl());
                    }
                } else {
                    // HTTP 429 shows a dedicated message about concurrent previews and is not
                    // logged to Sentry.
                    if (response.code() == 429) {
                        if (previewProgressFragmentView != null)
                            previewProgressFragmentView.onAlertErrorShow(context.getResources().getString(R.string.multi_preview_error_msg));
                    } else {
                        if (previewProgressFragmentView != null) {
                            previewProgressFragmentView.onAlertErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                            SentryHelper.getInstance().logException(context.getResources().getString(R.string.render_api_error_msg), "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RenderJobResponse> call, Throwable t) {
                if (previewProgressFragmentView != null) {
                    previewProgressFragmentView.onAlertErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.render_api_error_msg), t.getMessage());
                }
            }
        });
    }

    public void getJobStatus(final Context context, final String taskId) {
        // Polls every 15 seconds for 10 minutes (600000 / 15000 = 40 intervals). A new timer
        // replaces the field without cancelling one that is already running.
        requestTimer = new CountDownTimer(10 * 60 * 1000, 15000) {
            public void onTick(long millisUntilFinished) {
                InviterApi.getInstance().getRenderServiceInstance().getTaskStatus(taskId).enqueue(new Callback<RenderJobStatusResponse>() {
                    @Override
                    public void onResponse(Call<RenderJobStatusResponse> call, Response<RenderJobStatusResponse> response) {
                        // A null body stops polling and clears the tracked preview.
                        if (response.body() == null) {
                            resetSubmitForPreview();
                            if (requestTimer != null)
                                requestTimer.cancel();
                            if (previewProgressFragmentView != null)
                                previewProgressFragmentView.onAlertErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                        } else {
                            // Any status other than PENDING, compared without regard to case, ends
                            // polling.
                            if (!response.body().getStatus().equalsIgnoreCase("PENDING")) {
                                // The tracked preview is cleared only when the polled URL contains
                                // its task id, so polling a final render does not release a
                                // preview still in progress. If either value is null, the state is
                                // cleared anyway.
                                if (call.request().url() != null && currentTaskId != null) {
                                    if (call.request().url().toString().contains(currentTaskId))
                                        resetSubmitForPreview();
                                } else
                                    resetSubmitForPreview();
                                if (requestTimer != null)
                                    requestTimer.cancel();
                                if (response.body().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if (previewProgressFragmentView != null)
                                        previewProgressFragmentView.onRenderJobSuccess(response.body().getOutput());
                                } else if (response.body().getStatus().contains("FAIL")) {
                                    if (previewProgressFragmentView != null)
                                        previewProgressFragmentView.onRenderJobFail(context.getResources().getString(R.string.render_failed_msg));
                                }
                            } else {
                                // The pending mark is set only on a PENDING poll for the tracked
                                // task, so canSubmitForPreview still returns true between
                                // initRender and the first poll.
                                if (currentTaskId != null && call.request().url() != null && call.request().url().toString().contains(currentTaskId))
                                    currentTaskStatus = "PENDING";
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RenderJobStatusResponse> call, Throwable t) {
                        resetSubmitForPreview();
                        if (requestTimer != null)
                            requestTimer.cancel();
                        if (previewProgressFragmentView != null) {
                            previewProgressFragmentView.onAlertErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                            SentryHelper.getInstance().logException(context.getResources().getString(R.string.render_api_error_msg), t.getMessage());
                        }
                    }
                });
            }

            // Reached after 10 minutes without a terminal status; the tracked preview is cleared
            // and the timeout is reported as a generic error.
            public void onFinish() {
                resetSubmitForPreview();
                if (previewProgressFragmentView != null)
                    previewProgressFragmentView.onAlertErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                requestTimer = null;
            }
        }.start();
    }

    /**
     * Checks against video id 0, the value resetSubmitForPreview stores, so this only blocks when
     * the tracked preview has id 0.
     */
    public static boolean canSubmitForPreview() {
        return canSubmitForPreview(0);
    }

    /**
     * Returns false only when a task is tracked, its status is PENDING and its video id matches
     * the one given. For example, with a tracked pending video 12, an id of 12 gives false and an
     * id of 7 gives true.
     */
    public static boolean canSubmitForPreview(int editorMobileVideoId) {
        if (currentTaskId != null && currentTaskStatus != null && currentMobileVideoId == editorMobileVideoId && currentTaskStatus.equalsIgnoreCase("PENDING"))
            return false;
        return true;
    }

    /**
     * Clears all three static fields; it is called on every terminal poll result, polling error
     * and timeout.
     */
    public static void resetSubmitForPreview() {
        currentTaskId = null;
        currentTaskStatus = null;
        currentMobileVideoId = 0;
    }

}
