/*
 * Presenter for the sign-in screen. It issues sign-in, sign-up, user-detail and device-token
 * requests and passes each result to the SignInActivityView given at construction. Each method
 * enqueues a Retrofit call and returns at once, and the view is notified later from the callback.
 * Sign-in, sign-up and user details go to the service instance, and the device token goes to the
 * render service. Success means the body's status matches the success string, ignoring case. A
 * body with another status yields the server's description, and a missing body or transport
 * failure yields the generic message.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.SignInActivityView;
import com.evsaren.models.CheckEmailResponse;
import com.evsaren.models.DeviceTokenRequest;
import com.evsaren.models.DeviceTokenResponse;
import com.evsaren.models.SignInResponse;
import com.evsaren.models.SignUpRequest;
import com.evsaren.models.UserDetails;
import com.evsaren.restapi.InviterApi;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivityPresenter {

    private SignInActivityView signInActivityView;


    public SignInActivityPresenter(SignInActivityView signInActivityView) {
        this.signInActivityView = signInActivityView;
    }

    /**
     * Success needs a non-null body whose status equals R.string.success, ignoring case. The view
     * then gets the entered email plus the user id taken from the body's data.
     */
    public void getLogin(final Context context, final String email, final String password) {
        Call<SignInResponse> signInCall = InviterApi.getInstance().getServiceInstance().signIn(email, password);
        signInCall.enqueue(new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                    signInActivityView.onLoginSuccess(email, Objects.requireNonNull(response.body()).getData().getUserID());
                } else {
                    // Retrofit leaves body null for non-2xx replies, so an HTTP error shows the
                    // generic message. A 2xx body with a non-success status shows the server's
                    // description. Neither case is reported to SentryHelper; only transport
                    // failures below are.
                    if (response.body() != null)
                        signInActivityView.onErrorShow(response.body().getDescription());
                    else
                        signInActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                signInActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.login_api_error_msg), t.getMessage());
            }
        });

    }

    /**
     * Builds a sign-up request with the app type from resources and the local timezone offset, and
     * sends it as a JSON string. On success it always calls onSocialSignUpSuccess with true,
     * whatever authenticationType was passed.
     */
    public void signUp(Context context, String name, String email, String password, String authenticationType) {
        String timezone = "";
        try {
            Date date = new Date();
            // getOffset returns milliseconds for the current instant, daylight saving included.
            // Dividing by 60000 gives whole minutes, so 19800000 ms becomes 330.
            int offset = TimeZone.getDefault().getOffset(date.getTime()) / 60000;
            // Formats the sign, zero-padded hours and minutes, then a trailing underscore: 330
            // gives "+05:30_" and -210 gives "-03:30_". Locale.US keeps the digits ASCII. If
            // anything throws, timezone stays the empty string and the request is still sent.
            timezone = String.format(Locale.US, "%s%02d:%02d_", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
        } catch (Exception e) {
            Loggers.error("time zone error==" + e.getMessage());
        }

        final SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setAppType(context.getResources().getString(R.string.app_type));
        signUpRequest.setAuthenticationType(authenticationType);
        signUpRequest.setEmailID(email);
        signUpRequest.setName(name);
        signUpRequest.setPassword(password);
        signUpRequest.setTimeZone(timezone);
        // The request is serialized by the shared Gson instance and passed as a string, not as an
        // object body.
        Call<CheckEmailResponse> singup_service_call = InviterApi.getInstance().getServiceInstance().singUp(CommonHelper.getGsonInstance().toJson(signUpRequest));
        singup_service_call.enqueue(new Callback<CheckEmailResponse>() {
            @Override
            public void onResponse(Call<CheckEmailResponse> call, Response<CheckEmailResponse> response) {
                if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                    signInActivityView.onSocialSignUpSuccess(response.body().getUserID(), true);
                } else if (response.body() != null) {
                    signInActivityView.onErrorShow(response.body().getDescription());
                } else {
                    signInActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.sign_up_api_error_msg), "");
                }

            }

            @Override
            public void onFailure(Call<CheckEmailResponse> call, Throwable t) {
                signInActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.sign_up_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Fetches details for the user id and hands the whole body to onUserDetails when its status
     * matches the success string. Only transport failures are reported to SentryHelper.
     */
    public void getUserDetails(final Context context, String userId) {
        Call<UserDetails> call = InviterApi.getInstance().getServiceInstance().getUserData(userId);
        call.enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                    signInActivityView.onUserDetails(response.body());
                } else if (response.body() != null) {
                    signInActivityView.onErrorShow(Objects.requireNonNull(response.body()).getDescription());
                } else {
                    signInActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                signInActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.get_user_details_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Registers the device token for the user on the render service, and the view is never
     * notified. Every HTTP response, error codes included, is ignored, and only a transport
     * failure is logged.
     */
    public void sendDeviceToken(final Context context, String userId, String deviceToken) {

        Loggers.error("Device token api called");

        DeviceTokenRequest deviceTokenRequest = new DeviceTokenRequest();
        deviceTokenRequest.setToken(deviceToken);
        deviceTokenRequest.setUserId(userId);


        Call<DeviceTokenResponse> call = InviterApi.getInstance().getRenderServiceInstance().sendDeviceToken(deviceTokenRequest);
        call.enqueue(new Callback<DeviceTokenResponse>() {
            @Override
            public void onResponse(Call<DeviceTokenResponse> call, Response<DeviceTokenResponse> response) {

            }

            @Override
            public void onFailure(Call<DeviceTokenResponse> call, Throwable t) {
                Loggers.error("Device token api got failed");

            }
        });

    }


}
