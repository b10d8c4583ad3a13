/*
 * Declares the account, upload and payment HTTP endpoints as a Retrofit interface. Retrofit builds
 * the implementation, and each method only returns a Call; no request is sent until the caller
 * executes or enqueues it. Methods marked FormUrlEncoded send their Field values as one
 * URL-encoded form body, and Path values are substituted into the URL.
 */
package com.evsaren.restapi;

import com.evsaren.models.BrainTreeCheckoutReseponse;
import com.evsaren.models.CheckEmailResponse;
import com.evsaren.models.CheckSumResponse;
import com.evsaren.models.EmailCheckerResponse;
import com.evsaren.models.ImageUploadResponse;
import com.evsaren.models.SignInResponse;
import com.evsaren.models.UserDetails;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * @see RenderServices interface for apis related to videio editor
 * Api service interface
 */
public interface InviterServices {

    /**
     * The userId is URL-encoded into the path, while the whole payment payload travels as a single
     * form field, so the caller must serialise it into one string first.
     */
    @FormUrlEncoded
    @POST("/appvepaymentcallback/{userId}")
    Call<SignInResponse> sendPaymentEmail(@Path("userId") String userId, @Field("paymentData") String paymentData);

    /**
     * Unlike the validate call below, this path has no leading slash, so Retrofit resolves it
     * against the base URL's own path rather than the host root. The two share a prefix only when
     * the base URL has no path.
     */
    @FormUrlEncoded
    @POST("paytm/generatechecksum")
    Call<CheckSumResponse> getCheckSumValue(
            @Field("MID") String mid,
            @Field("ORDER_ID") String orderID,
            @Field("CUST_ID") String custID,
            @Field("INDUSTRY_TYPE_ID") String indusTryTypeID,
            @Field("CHANNEL_ID") String channelId,
            @Field("TXN_AMOUNT") String transAmount,
            @Field("WEBSITE") String webSite,
            @Field("CALLBACK_URL") String callBackUrl
    );

    /**
     * Sends the same eight fields as getCheckSumValue plus CHECKSUMHASH, and the configured
     * converter must be able to read the response body as a Boolean.
     */
    @FormUrlEncoded
    @POST("/paytm/validatechecksum")
    Call<Boolean> validateCheckSumValue(
            @Field("MID") String mid,
            @Field("ORDER_ID") String orderID,
            @Field("CUST_ID") String custID,
            @Field("INDUSTRY_TYPE_ID") String indusTryTypeID,
            @Field("CHANNEL_ID") String channelId,
            @Field("TXN_AMOUNT") String transAmount,
            @Field("WEBSITE") String webSite,
            @Field("CALLBACK_URL") String callBackUrl,
            @Field("CHECKSUMHASH") String checkSumHash
    );

    @GET("/api/user/{userID}/events/")
    Call<ImageUploadResponse> getEvents(@Path("userID") String userId);

    @GET("/user/getuserdata/{userID}")
    Call<UserDetails> getUserData(@Path("userID") String userId);


    @FormUrlEncoded
    @POST("/user/checkEmail")
    Call<CheckEmailResponse> checkMail(@Field("emailID") String email);

    @FormUrlEncoded
    @POST("/emailchecker")
    Call<EmailCheckerResponse> emailChecker(@Field("emailID") String email);

    @FormUrlEncoded
    @POST("/app/signup")
    Call<CheckEmailResponse> singUp(@Field("userData") String userData);


    /**
     * indexVal is sent as its decimal string, and the Base64 text is form-encoded, so its + / and
     * = characters are percent-escaped and the body grows.
     */
    @FormUrlEncoded
    @POST("/api/user/{userID}/upload/")
    Call<ImageUploadResponse> uploadImage(@Path("userID") String userId,
                                          @Field("VEBase64Image") String base64Image,
                                          @Field("uploadType") String uploadType,
                                          @Field("indexVal") int indexVal);

    @FormUrlEncoded
    @POST("/signin/doSignIn")
    Call<SignInResponse> signIn(@Field("emailID") String email, @Field("password") String password);

    /**
     * The token arrives as the raw response body, so a converter able to produce a String must be
     * registered.
     */
    @GET("/braintree/generatetoken")
    Call<String> getBrainTreeClientToken();

    @FormUrlEncoded
    @POST("/forgotpassword")
    Call<CheckEmailResponse> forgotPassword(@Field("emailID") String email);


    @FormUrlEncoded
    @POST("/braintree/createtransaction")
    Call<BrainTreeCheckoutReseponse> brainTreeCheckout(@Field("amount") String amount,
                                                       @Field("payment_method_nonce") String nonce);

}
