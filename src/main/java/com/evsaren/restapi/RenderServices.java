/*
 * Declares the video editor's render, upload, catalogue and account endpoints for Retrofit, and
 * several methods share one URL. The three render calls all post to initrender and differ only in
 * the final_video and with_logo query flags. The two status calls read the same status URL into
 * different response types. The three template calls filter one template list by query, and both
 * uploadImage and upload post to the Base64 asset endpoint. Paths carry no leading slash, so they
 * resolve under the base URL's path.
 */
package com.evsaren.restapi;

import com.evsaren.models.AssetUploadResponse;
import com.evsaren.models.AudioUploadResponse;
import com.evsaren.models.AudioUploadTaskResponse;
import com.evsaren.models.DeviceTokenRequest;
import com.evsaren.models.DeviceTokenResponse;
import com.evsaren.models.ImageUploadResponse;
import com.evsaren.models.Music;
import com.evsaren.models.RenderJobResponse;
import com.evsaren.models.RenderJobStatusResponse;
import com.evsaren.models.RenderRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface contains list of apis which we are using in video editor
 */
public interface RenderServices {

    @Headers("Content-Type: application/json")
    @POST("aemen/api/render/initrender/")
    Call<RenderJobResponse> initRender(@Body RenderRequest request);

    @Headers("Content-Type: application/json")
    @POST("aemen/api/render/initrender/")
    Call<RenderJobResponse> finalRender(@Body RenderRequest request, @Query("final_video") boolean finalRender);

    @Headers("Content-Type: application/json")
    @POST("aemen/api/render/initrender/")
    Call<RenderJobResponse> finalRenderWithLogo(@Body RenderRequest request, @Query("final_video") boolean finalRender, @Query("with_logo") boolean withLogo);

    /**
     * The String body goes through whichever converter Retrofit has for String. upload below
     * instead sends a prebuilt RequestBody and returns the raw ResponseBody unparsed.
     */
    @POST("aemen/api/render/assert/upload/base64/")
    Call<ImageUploadResponse.Data> uploadImage(@Body String base64);

    /**
     * templateId goes in the query string, while the part's form name, file name and media type
     * all come from the MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("aemen/api/rest/new/audio/upload/")
    Call<AudioUploadResponse> uploadAudio(@Query("templateId") int templateId, @Part MultipartBody.Part audioFile);

    @Headers("Accept:application/json")
    @POST("aemen/api/render/assert/upload/base64/")
    Call<ResponseBody> upload(@Body RequestBody request);

    @GET("aemen/api/render/status/{taskId}/")
    Call<RenderJobStatusResponse> getTaskStatus(@Path("taskId") String taskId);

    /**
     * Retrofit leaves out a Query whose value is null, so passing null for genericParam or country
     * drops that filter from the URL.
     */
    @GET("aemen/api/rest/new/categories/")
    Call<List<TemplateCategory>> getCategories(@Query("generic") String genericParam, @Query("country") String country);

    @GET("aemen/api/rest/new/template/")
    Call<List<Template>> getTemplatesByCategoryId(@Query("country") String country, @Query("category") int categoryId);

    @GET("aemen/api/rest/new/template/")
    Call<List<Template>> getTemplates(@Query("country") String country);

    @GET("aemen/api/rest/new/template/")
    Call<List<Template>> getTemplateByCode(@Query("country") String country, @Query("code") String code);

    @GET("aemen/api/render/status/{taskId}/")
    Call<AudioUploadTaskResponse> getAudioUploadTaskStatus(@Path("taskId") String taskId);

    @Headers("Content-Type: application/json")
    @POST("aemen/api/rest/new/devicetoken/")
    Call<DeviceTokenResponse> sendDeviceToken(@Body DeviceTokenRequest request);

    @GET("aemen/api/rest/new/myvideos/")
    Call<List<Template>> getMyVideos();

    @Headers("Content-Type: application/json")
    @POST("aemen/api/rest/new/myvideos/delete")
    Call<RenderJobStatusResponse> deleteVideo(@Query("id")int id);

    @GET("aemen/api/rest/new/music/")
    Call<List<Music>> getMusic();

    @Multipart
    @POST("aemen/api/rest/new/assetupload/")
    Call<AssetUploadResponse> uploadAsset(@Part MultipartBody.Part file);

    /**
     * Void discards any body, so only the status code tells the caller whether logout succeeded.
     */
    @POST("aemen/api/rest/new/logout")
    Call<Void> logout(@Query("token")String token);
}
