package com.norribex.retrofit_api;

import com.norribex.Pojo.AccountSummary_Example;
import com.norribex.Pojo.AccountIncrementModel;
import com.norribex.Pojo.EnableCovid;
import com.norribex.Pojo.LoadTime;
import com.norribex.Pojo.UpdateLogPojo;
import com.norribex.Pojo.covidQuestionsPojo;
import com.norribex.Pojo.VideoLoadModel;
import com.norribex.utils.Constant;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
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
    Call<AccountSummary_Example> getaccountsummary(@Url String url);

    @GET
    Call<VideoLoadModel> videoload(@Url String url, @Header("Content-Type") String contentType,
                                   @Query(Constant.ACCESS_KEY) String accessKey, @Query(Constant.FORMAT) String format);

    @GET
    Call<LoadTime> loadtime(@Url String url, @Header("Content-Type") String contentType,
                            @Query(Constant.ACCESS_KEY) String accessKey, @Query(Constant.LOAD_ID) String loadId,
                            @Query(Constant.FORMAT) String format);

    @GET("cfe_jumper/get_payment_config")
    Call<AccountIncrementModel> accountincrementmodel(@Query(Constant.ACCESS_KEY) String accessKey,
                                                      @Query(Constant.FORMAT) String format);

    @GET
    Call<EnableCovid> checkAvailbilityOfCovidQuestions(@Url String url);

    /** The Covid check-in calls below go to ApiClient.getLocalClient()'s base URL. */
    @POST("get_questions")
    Call<covidQuestionsPojo> covidQuestions(@Body RequestBody body);

    @POST("update_log")
    Call<UpdateLogPojo> updateLog(@Body RequestBody body);
}
