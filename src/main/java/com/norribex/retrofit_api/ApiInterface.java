package com.norribex.retrofit_api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's calls. Each takes the full URL, query string included.
 */
public interface ApiInterface {

    @GET
    Call<String> getRespo(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> getPOSTapi(@Url String url, @FieldMap Map<String, String> fields);

    @GET
    Call<ReleaseInfoJsonModel> getReleaseInfo(@Url String url, @Header("Accept") String accept,
                                              @Query("platform") String platform, @Query("version") String version);

    @GET
    Call<AccessKeyResponse> check_access_key(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ChangeExpiredPasswordResponse> changeExpiredPassword(@Url String url, @Header("Accept") String accept,
                                                              @Field("email") String email,
                                                              @Field("old_password") String oldPassword,
                                                              @Field("new_password") String newPassword,
                                                              @Field("new_password2") String newPassword2);

    @GET
    Call<LogbookLogs> getAllLogbookHistory(@Url String url, @Header("Accept") String accept,
                                           @Query("access_key") String accessKey,
                                           @Query("jumper_id") String jumperId, @Query("all") String all);

    @GET
    Call<LogbookLogs> getLogbookHistory(@Url String url, @Header("Accept") String accept,
                                        @Query("access_key") String accessKey,
                                        @Query("from") String from, @Query("to") String to);
}
