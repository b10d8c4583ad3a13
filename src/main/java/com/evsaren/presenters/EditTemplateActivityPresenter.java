/*
 * Connects an edit-template screen to remote services. Each public method builds a Retrofit
 * request through the InviterApi singleton, enqueues it, and turns the asynchronous reply into
 * calls on the EditTemplateActivityView, or into error text plus a SentryHelper log. Images, music
 * and audio are uploaded as multipart files or as base64 data URIs. An audio upload returns a task
 * id, which getAudioUploadJobStatus then polls with a CountDownTimer until the job reaches a final
 * status or ten minutes pass. Payment methods fetch and validate a checksum, obtain a client token
 * and submit a nonce, and they mostly report through onPaymentValidate with a gateway label and a
 * Bundle. The only field besides the view is the timer, which the polling method shares with its
 * own callbacks.
 */
package com.evsaren.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.evsaren.R;
import com.evsaren.core.FileUtils;
import com.evsaren.core.Loggers;
import com.evsaren.core.PathUtil;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.EditTemplateActivityView;
import com.evsaren.models.AssetUploadResponse;
import com.evsaren.models.AudioUploadResponse;
import com.evsaren.models.AudioUploadTaskResponse;
import com.evsaren.models.BrainTreeCheckoutReseponse;
import com.evsaren.models.CheckSumResponse;
import com.evsaren.models.ImageUploadResponse;
import com.evsaren.models.SignInResponse;
import com.evsaren.models.Template;
import com.evsaren.restapi.InviterApi;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every public method returns void and works through enqueue, so results never come back as return
 * values, only later through the view.
 */
public class EditTemplateActivityPresenter {
    /**
     * Receiver for every success and error callback. It is assigned only in the constructor, and
     * only the polling callbacks check it for null.
     */
    private EditTemplateActivityView editTemplateActivityView;
    /**
     * Timer behind getAudioUploadJobStatus. Its network callbacks read this field to stop polling,
     * and onFinish resets it to null, so one poll loop at a time is tracked here.
     */
    private CountDownTimer requestTimer;


    /**
     * The presenter keeps this view for its whole life. Passing null would make every callback
     * outside the polling code throw a NullPointerException when a response arrives.
     */
    public EditTemplateActivityPresenter(EditTemplateActivityView view) {
        this.editTemplateActivityView = view;
    }



    public void uploadImage(final Context context, String file, final int imagePosition) {
        File imageFile = new File(file);
        // OkHttp reads the file only when the body is written during the call, so a missing or
        // unreadable path shows up later in onFailure rather than throwing here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);

        // Asset uploads use the render service instance, the same client used for audio, templates
        // and the newer base64 uploads. Payment and user calls use the other InviterApi instances.
        Call<AssetUploadResponse> uploadImageCall = InviterApi.getInstance().getRenderServiceInstance().uploadAsset(body);
        uploadImageCall.enqueue(new Callback<AssetUploadResponse>() {
            @Override
            public void onResponse(Call<AssetUploadResponse> call, Response<AssetUploadResponse> response) {
                // Retrofit leaves body() null for non-2xx replies as well as empty ones. Both
                // cases show the generic failure text and log an empty detail string.
                if (response.body() != null) {
                    editTemplateActivityView.onImageUploadSuccess(response.body().getAsset(), imagePosition);
                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<AssetUploadResponse> call, Throwable t) {
                // Transport or parsing failures show the same text as a bad reply, but they pass
                // the throwable's message to SentryHelper as the detail.
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), t.getMessage());
            }
        });
    }

    public void uploadMusic(final Context context, String file) {
        File musicFile = new File(file);
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/*"), musicFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", musicFile.getName(), requestFile);

        Call<AssetUploadResponse> uploadMusicCall = InviterApi.getInstance().getRenderServiceInstance().uploadAsset(body);
        uploadMusicCall.enqueue(new Callback<AssetUploadResponse>() {
            @Override
            public void onResponse(Call<AssetUploadResponse> call, Response<AssetUploadResponse> response) {
                if (response.body() != null) {
                    editTemplateActivityView.onMusicUploadSuccess(response.body().getAsset());
                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_music_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<AssetUploadResponse> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_music_api_error_msg), t.getMessage());
            }
        });
    }

 public void uploadMusic(final Context context, Uri musicUri) {
     try
     {
         File musicFile = new File(PathUtil.getPath(context, musicUri));
         RequestBody requestFile = RequestBody.create(MediaType.parse(context.getContentResolver().getType(musicUri)), musicFile);
         MultipartBody.Part body = MultipartBody.Part.createFormData("file", musicFile.getName(), requestFile);

         Call<AssetUploadResponse> uploadMusicCall = InviterApi.getInstance().getRenderServiceInstance().uploadAsset(body);
         uploadMusicCall.enqueue(new Callback<AssetUploadResponse>() {
             @Override
             public void onResponse(Call<AssetUploadResponse> call, Response<AssetUploadResponse> response) {
                 if (response.body() != null) {
                     editTemplateActivityView.onMusicUploadSuccess(response.body().getAsset());
                 } else {
                     editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                     SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_music_api_error_msg), "");
                 }
             }

             @Override
             public void onFailure(Call<AssetUploadResponse> call, Throwable t) {
                 editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                 SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_music_api_error_msg), t.getMessage());
             }
         });
     }
     catch (Exception ex)
     {
         // Only exceptions raised while building the request land here, such as an unresolvable
         // path or a missing MIME type. They show the generic text and, unlike the callback paths,
         // are not logged to SentryHelper.
         editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
     }


 }

    /**
     * Uploads an audio file against a template id. The service replies with a task id rather than
     * a file, and the stored file's path is obtained afterwards by polling getAudioUploadJobStatus
     * with that id.
     */
    public void uploadAudio(final Context context, int templateId, Uri musicUri) {
        try
        {
            // Resolves the Uri through FileUtils rather than the PathUtil helper used by the Uri
            // overload of uploadMusic.
            String path = FileUtils.getRealPathFromURI_API19(context, musicUri);

            File musicFile = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse(context.getContentResolver().getType(musicUri)), musicFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", musicFile.getName(), requestFile);

            Call<AudioUploadResponse> uploadAudioCall = InviterApi.getInstance().getRenderServiceInstance().uploadAudio(templateId, body);
            uploadAudioCall.enqueue(new Callback<AudioUploadResponse>() {
                @Override
                public void onResponse(Call<AudioUploadResponse> call, Response<AudioUploadResponse> response) {
                    if (response.body() != null) {
                      editTemplateActivityView.onAudioUploadTaskIdReceive(response.body().getTaskid());
                    } else {
                        // This flow reports through onAudioUploadApiError instead of onErrorShow,
                        // so the audio upload and its later polling report all failures through
                        // one view method.
                        editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.api_failure_err_msg));
                        SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_music_api_error_msg), "");
                    }
                }

                @Override
                public void onFailure(Call<AudioUploadResponse> call, Throwable t) {
                    editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_music_api_error_msg), t.getMessage());
                }
            });






        }
        catch (Exception ex)
        {
            // Setup exceptions go to the same view method as network errors, but without a
            // SentryHelper log.
            editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.api_failure_err_msg));
        }


    }

    /**
     * Polls the task every 10000 ms for up to 600000 ms, which is ten minutes and so about 60
     * status requests. CountDownTimer calls onTick right after start, so the first poll goes out
     * immediately rather than after ten seconds.
     */
    public void getAudioUploadJobStatus(final Context context, final String taskId) {
        requestTimer = new CountDownTimer(600000, 10000) {
            @Override
            public void onTick(long l) {

                // Each tick enqueues a fresh request without waiting for the previous one, so on a
                // slow network several polls can be in flight, and their replies may land after
                // the timer has been cancelled.
                Call<AudioUploadTaskResponse> audioUploadTaskResponseCall = InviterApi.getInstance().getRenderServiceInstance().getAudioUploadTaskStatus(taskId);
                audioUploadTaskResponseCall.enqueue(new Callback<AudioUploadTaskResponse>() {
                    @Override
                    public void onResponse(Call<AudioUploadTaskResponse> call, Response<AudioUploadTaskResponse> response) {
                        if (response.body() != null) {
                            // A PENDING status, in any letter case, means keep polling and does
                            // nothing. Any other status ends the loop before it is interpreted.
                            if (!response.body().getStatus().equalsIgnoreCase("PENDING"))
                            {
                                // This null check covers replies that arrive after onFinish has
                                // already cleared the field.
                                if (requestTimer!=null)
                                {
                                    requestTimer.cancel();
                                }
                                // SUCCESS, ignoring case, hands the task output to the view as the
                                // uploaded file path. A status containing the uppercase text FAIL,
                                // such as FAILURE, reports the upload error text. Any other final
                                // status stops polling without notifying the view.
                                if (response.body().getStatus().equalsIgnoreCase("SUCCESS"))
                                {
                                    if (editTemplateActivityView!=null)
                                    {
                                        editTemplateActivityView.onUploadedAudioFilePathReceive(response.body().getOutput());
                                    }

                                }
                                else if (response.body().getStatus().contains("FAIL"))
                                {
                                    if (editTemplateActivityView!=null)
                                    {
                                        editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.upload_music_api_error_msg));
                                    }

                                }

                            }

                        } else {
                            // A null body, including any non-2xx reply, is treated as final:
                            // polling stops and the generic failure text is shown, with no
                            // SentryHelper log.
                            if (requestTimer!=null)
                            {
                                requestTimer.cancel();
                            }
                            if (editTemplateActivityView!=null)
                            {
                                editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.api_failure_err_msg));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AudioUploadTaskResponse> call, Throwable t) {
                        // A single failed poll, such as a timeout, ends the whole loop rather than
                        // waiting for the next tick.
                        if (requestTimer!=null)
                        {
                            requestTimer.cancel();
                        }

                        if (editTemplateActivityView!=null)
                        {
                            editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.api_failure_err_msg));
                            SentryHelper.getInstance().logException(context.getResources().getString(R.string.render_api_error_msg), t.getMessage());
                        }
                    }
                });

            }

            @Override
            public void onFinish() {

                // Reaching onFinish means the ten minutes ran out with no final status received,
                // because cancel prevents onFinish from running. The upload is then reported as
                // failed.
                if (editTemplateActivityView!=null)
                {
                    editTemplateActivityView.onAudioUploadApiError(context.getResources().getString(R.string.api_failure_err_msg));
                }

                // Clearing the field makes late poll callbacks find null and skip the cancel call.
                requestTimer = null;
            }
        };


        // start returns at once. All outcomes reach the view later, from the timer and network
        // callbacks.
        requestTimer.start();


    }

    /**
     * Asks the backend to compute a checksum over the payment parameters and passes its
     * CHECKSUMHASH value to the view. The API call takes websiteUrl before txnType, an order that
     * differs from this method's own parameter list, so the two must be kept in step when either
     * changes.
     */
    public void getCheckSumValue(final Context context, String mid, String orderId, String txnType, String userId,
                                 String websiteUrl, String txnAmount, String channelId, String callbackUrl) {


        Call<CheckSumResponse> checkSumResponseCall = InviterApi.getInstance().getServiceInstance().getCheckSumValue(mid, orderId, websiteUrl, txnType,
                userId, txnAmount, channelId, callbackUrl);
        checkSumResponseCall.enqueue(new Callback<CheckSumResponse>() {
            @Override
            public void onResponse(Call<CheckSumResponse> call, Response<CheckSumResponse> response) {
                if (response.body()!=null) {
                    editTemplateActivityView.onCheckSumValueReceive(response.body().getCHECKSUMHASH());
                }
                else
                {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.check_sum_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<CheckSumResponse> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.check_sum_api_error_msg), t.getMessage());
            }
        });


    }

    /**
     * Asks the backend whether a checksum matches the same parameter set, again with websiteUrl
     * before txnType. It always answers through onPaymentValidate, with the literal gateway label
     * and the caller's bundle passed through unchanged.
     */
    public void validateCheckSumValue(final Context context, String mid, String orderId, String txnType, String userId,
                                      String websiteUrl, String txnAmount, String channelId, String callbackUrl, String checksum, final Bundle transcationBundle) {
        Call<Boolean> checkSumResponseCall = InviterApi.getInstance().getServiceInstance().validateCheckSumValue(mid, orderId, websiteUrl, txnType,
                userId, txnAmount, channelId, callbackUrl, checksum);
        checkSumResponseCall.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.body()!=null) {
                    editTemplateActivityView.onPaymentValidate(response.body(), "Paytm", transcationBundle);
                } else{
                    // A missing body counts as an invalid payment rather than an error, so the
                    // view receives false instead of error text.
                    editTemplateActivityView.onPaymentValidate(false, "Paytm", transcationBundle);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // A failed call also yields false. Only the SentryHelper log separates it from a
                // rejected checksum.
                editTemplateActivityView.onPaymentValidate(false, "Paytm", transcationBundle);
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.validate_check_sum_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Fetches templates for the video mode and render type and passes only the first one to the
     * view. A reply of three templates yields the element at index 0, and an empty list is handled
     * like a null body, showing the error text.
     */
    public void getTemplate(final Context context, String videoMode, String renderType)
    {
        Call<List<Template>> templateCall =  InviterApi.getInstance().getRenderServiceInstance().getTemplateByCode(videoMode, renderType);
        templateCall.enqueue(new Callback<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    editTemplateActivityView.onTemplatesReceive(response.body().get(0));
                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), t.getMessage());
            }
        });
    }


    /**
     * Wraps raw base64 text in a PNG data URI and posts it with the user id, the literal VEImage
     * and the position. The caller must pass bare base64: for example, abc becomes
     * data:image/png;base64,abc, and text that already has a data: prefix would be prefixed twice.
     */
    public void uploadImageBase64(final Context context, String userId, String baseImage, final int imagePosition)
    {
        baseImage = "data:image/png;base64," + baseImage;
        // This path uses the service instance with headers and sends the user id, unlike the
        // render-service variants below.
        Call<ImageUploadResponse> imageUploadResponseCall = InviterApi.getInstance().getServiceInstanceWithHeaders().uploadImage(userId,baseImage, "VEImage", imagePosition);
        imageUploadResponseCall.enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                // Both the wrapper body and its data object must be present. The file path inside
                // data is what the view receives for the slot.
                if (response.body()!=null && response.body().getData()!=null)
                {
                        editTemplateActivityView.onImageUploadSuccess(response.body().
                                getData().getFilePath(), imagePosition);
                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Sends the same request as the four-argument overload. slideIndex is never sent to the
     * server; it is only captured by the callback and returned with the position in
     * onImageUploadSuccess.
     */
    public void uploadImageBase64(final Context context, String userId, String baseImage, final int slideIndex, final int imagePosition)
    {
        baseImage = "data:image/png;base64," + baseImage;
        Call<ImageUploadResponse> imageUploadResponseCall = InviterApi.getInstance().getServiceInstanceWithHeaders().uploadImage(userId,baseImage, "VEImage", imagePosition);
        imageUploadResponseCall.enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                if (response.body()!=null && response.body().getData()!=null)
                {
                    editTemplateActivityView.onImageUploadSuccess(response.body().getData().getFilePath(),slideIndex,imagePosition);

                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), t.getMessage());
            }
        });

    }

    /**
     * Posts the data URI string to the render service, which replies with the Data object itself
     * rather than a wrapper, so only the body needs a null check. No user id or position is sent;
     * slideIndex and imagePosition come back only through the callback.
     */
    public void uploadImageBase64NewV2(final Context context, String baseImage, final int slideIndex, final int imagePosition)
    {
        baseImage = "data:image/png;base64," + baseImage;
        RequestBody file = RequestBody.create(MediaType.parse("text/plain"), baseImage);
        Call<ImageUploadResponse.Data> imageUploadResponseCall = InviterApi.getInstance().getRenderServiceInstance().uploadImage(baseImage);
        imageUploadResponseCall.enqueue(new Callback<ImageUploadResponse.Data>() {
            @Override
            public void onResponse(Call<ImageUploadResponse.Data> call, Response<ImageUploadResponse.Data> response) {
                if (response.body()!=null)
                {
                    editTemplateActivityView.onImageUploadSuccess(response.body().getFilePath(),slideIndex, imagePosition);

                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse.Data> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), t.getMessage());
            }
        });

    }


    /**
     * Single-position form of uploadImageBase64NewV2, reporting through the two-argument
     * onImageUploadSuccess.
     */
    public void uploadImageBase64New(final Context context, String baseImage, final int imagePosition)
    {
        baseImage = "data:image/png;base64," + baseImage;
         RequestBody file = RequestBody.create(MediaType.parse("text/plain"), baseImage);
        Call<ImageUploadResponse.Data> imageUploadResponseCall = InviterApi.getInstance().getRenderServiceInstance().uploadImage(baseImage);
        imageUploadResponseCall.enqueue(new Callback<ImageUploadResponse.Data>() {
            @Override
            public void onResponse(Call<ImageUploadResponse.Data> call, Response<ImageUploadResponse.Data> response) {
                if (response.body()!=null)
                {
                   editTemplateActivityView.onImageUploadSuccess(response.body().getFilePath(), imagePosition);

                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse.Data> call, Throwable t) {
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.upload_image_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Fetches a payment client token as a plain string through the string-response service
     * instance. A null or empty string is treated as a failure, so the view only receives a
     * non-empty token.
     */
    public void getClientTokenFromServer(final Context context)
    {
        Call<String> stringCall = InviterApi.getInstance().getServiceInstanceForStringResponse().getBrainTreeClientToken();
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body()!=null && !response.body().isEmpty())
                {
                    Loggers.error("token received");
                    editTemplateActivityView.onBrainTreeClientTokenReceive(response.body());
                } else {
                    editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Loggers.error(t.getMessage());
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.validate_check_sum_error_msg), t.getMessage());
            }
        });

    }

    /**
     * Submits the payment nonce and amount for checkout. Every reply reaches the view as
     * onPaymentValidate with the literal gateway label. A transport failure is the one exception:
     * it shows error text instead.
     */
    public void sendPaymentNonceToServer(final Context context, String nonce, String amount, final Bundle extras)
    {
        Call<BrainTreeCheckoutReseponse> brainTreeCheckoutResponseCall = InviterApi.getInstance().getServiceInstance().brainTreeCheckout(nonce,amount);
        brainTreeCheckoutResponseCall.enqueue(new Callback<BrainTreeCheckoutReseponse>() {
            @Override
            public void onResponse(Call<BrainTreeCheckoutReseponse> call, Response<BrainTreeCheckoutReseponse> response) {
                  if (response.body()!=null)
                  {
                      // The success flag and the transaction must both be present before any
                      // detail is copied. Otherwise the payment is reported as not validated, and
                      // the bundle is left as the caller gave it.
                      if (response.body().getSuccess()!=null && response.body().getTransaction()!=null) {
                          // The caller's Bundle is changed in place. The same instance reaches the
                          // view carrying the amount, ids, payment mode, processor response code
                          // and text, and currency under these keys.
                          extras.putString("TXNAMOUNT",response.body().getTransaction().getAmount());
                          extras.putString("TXNID",response.body().getTransaction().getId());
                          extras.putString("PAYMENTMODE",response.body().getTransaction().getPaymentInstrumentType());
                          extras.putString("ORDERID",response.body().getTransaction().getOrderId());
                          extras.putString("RESPCODE",response.body().getTransaction().getProcessorResponseCode());
                          extras.putString("RESPMSG",response.body().getTransaction().getProcessorResponseText());
                          extras.putString("BANKTXNID",response.body().getTransaction().getGlobalId());
                          extras.putString("CURRENCY", response.body().getTransaction().getCurrencyIsoCode());
                          // The reply's success flag decides the validation result, not just the
                          // presence of a transaction.
                          editTemplateActivityView.onPaymentValidate(response.body().getSuccess(), "Braintree", extras);
                      }
                      else
                      {
                          editTemplateActivityView.onPaymentValidate(false, "Braintree", extras);
                      }
                  } else {
                      editTemplateActivityView.onPaymentValidate(false, "Braintree", extras);
                  }
            }

            @Override
            public void onFailure(Call<BrainTreeCheckoutReseponse> call, Throwable t) {
                Loggers.error("Failure=="+t.getMessage());
                // Unlike the null-body paths, a failed call never produces onPaymentValidate. The
                // view's payment handling is skipped, and only the error text appears.
                editTemplateActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.validate_check_sum_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Sends the confirmation email request for the address and reports nothing to the view on
     * either outcome. Only unsuccessful outcomes are recorded, through SentryHelper.
     */
    public void sendPaymentConfirmationEmail(final Context context, final String emailAddress, String requestJson)
    {
        Call<SignInResponse> responseCall = InviterApi.getInstance().getServiceInstance().sendPaymentEmail(emailAddress, requestJson);
        responseCall.enqueue(new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                // Success means a status equal to the app's success string, ignoring case. Any
                // other status, or a null body, is logged with an empty detail.
                if (response.body()!=null && response.body().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.success)))
                {
                    //Success
                }
                else
                {
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.email_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.email_api_error_msg), t.getMessage());
            }
        });
    }



}
