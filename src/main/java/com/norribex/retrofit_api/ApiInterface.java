/*
 * Declares the backend's HTTP calls for Retrofit to implement. Most of them take the address
 * through @Url. A few use a relative path instead, which is resolved against the base URL of
 * whichever ApiClient instance created the service, so these must be created from the right
 * client. Each call's return type decides which converter reads the reply, and so which client it
 * needs.
 */
package com.norribex.retrofit_api;

import com.norribex.Pojo.AccountSummary_Example;
import com.norribex.Pojo.AccountIncrementModel;
import com.norribex.Pojo.EnableCovid;
import com.norribex.Pojo.LoadTime;
import com.norribex.Pojo.UpdateLogPojo;
import com.norribex.Pojo.covidQuestionsPojo;
import com.norribex.Pojo.CardsListFromBackendPojo;
import com.norribex.Pojo.CardsListPojo;
import com.norribex.Pojo.CreateCardPojo;
import com.norribex.Pojo.CreateCustomerPojo;
import com.norribex.Pojo.GetCustomerIdPojo;
import com.norribex.Pojo.GetLinkPojo;
import com.norribex.Pojo.LoadTime;
import com.norribex.Pojo.RecordList;
import com.norribex.Pojo.VideoLoadModel;
import com.norribex.adyen.PaymentMethodsBody;
import com.norribex.utils.Constant;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's calls. Each takes the full URL, query string included.
 */
public interface ApiInterface {

    /**
     * Needs a client with the scalars converter, such as getClient, to get the body back as plain
     * text.
     */
    @GET
    Call<String> getRespo(@Url String url);

    /**
     * The map is sent as an application/x-www-form-urlencoded body. Retrofit rejects a map that
     * holds a null key or value.
     */
    @FormUrlEncoded
    @POST
    Call<String> getPOSTapi(@Url String url, @FieldMap Map<String, String> fields);

    @GET
    Call<ReleaseInfoJsonModel> getReleaseInfo(@Url String url, @Header("Accept") String accept,
                                              @Query("platform") String platform, @Query("version") String version);

    @GET
    Call<AccessKeyResponse> check_access_key(@Url String url);

    /**
     * Each field is form-encoded separately, and a null field is left out of the body.
     */
    @FormUrlEncoded
    @POST
    Call<ChangeExpiredPasswordResponse> changeExpiredPassword(@Url String url, @Header("Accept") String accept,
                                                              @Field("email") String email,
                                                              @Field("old_password") String oldPassword,
                                                              @Field("new_password") String newPassword,
                                                              @Field("new_password2") String newPassword2);

    @GET
    Call<AccountSummary_Example> getaccountsummary(@Url String url);

    /**
     * Annotation values must be compile-time constants, so these key names come from static final
     * Strings in Constant.
     */
    @GET
    Call<VideoLoadModel> videoload(@Url String url, @Header("Content-Type") String contentType,
                                   @Query(Constant.ACCESS_KEY) String accessKey, @Query(Constant.FORMAT) String format);

    @GET
    Call<LoadTime> loadtime(@Url String url, @Header("Content-Type") String contentType,
                            @Query(Constant.ACCESS_KEY) String accessKey, @Query(Constant.LOAD_ID) String loadId,
                            @Query(Constant.FORMAT) String format);

    /**
     * The relative path is resolved against the base URL of the client that created this service.
     */
    @GET("cfe_jumper/get_payment_config")
    Call<AccountIncrementModel> accountincrementmodel(@Query(Constant.ACCESS_KEY) String accessKey,
                                                      @Query(Constant.FORMAT) String format);

    @GET
    Call<EnableCovid> checkAvailbilityOfCovidQuestions(@Url String url);

    /** The Covid check-in calls below go to ApiClient.getLocalClient()'s base URL. */
    @POST("get_questions")
    Call<covidQuestionsPojo> covidQuestions(@Body RequestBody body);

    /**
     * The RequestBody is sent as given, with its own media type.
     */
    @POST("update_log")
    Call<UpdateLogPojo> updateLog(@Body RequestBody body);

    @GET
    Call<LogbookLogs> getAllLogbookHistory(@Url String url, @Header("Accept") String accept,
                                           @Query("access_key") String accessKey,
                                           @Query("jumper_id") String jumperId, @Query("all") String all);

    @GET
    Call<LogbookLogs> getLogbookHistory(@Url String url, @Header("Accept") String accept,
                                        @Query("access_key") String accessKey,
                                        @Query("from") String from, @Query("to") String to);

    @GET
    Call<GetCustomerIdPojo> getCustomerID(@Url String url);

    @GET
    Call<CardsListFromBackendPojo> cardsListFromBackend(@Url String url);

    /**
     * The reply is returned as text, so this needs a client with the scalars converter.
     */
    @POST
    Call<String> save_payment_backend(@Url String url, @Body RequestBody body);

    @POST
    Call<String> addCustomerToBackend(@Url String url, @Body RequestBody body);

    @GET
    Call<DropzoneAdyenCredentials> getDropzoneAdyenCredentials(@Url String url,
                                                               @Query(Constant.ACCESS_KEY) String accessKey);

    /**
     * The body object goes through the client's converter, and the Content-Type passed here
     * becomes the media type of the request body.
     */
    @POST
    Call<PaymentMethodsApiResponse> getPaymentMethods(@Url String url, @Header("Content-Type") String contentType,
                                                      @Body PaymentMethodsBody body);

    @POST
    Call<SubmitPaymentAdyenResponse> submitPayment(@Url String url, @Header("Content-Type") String contentType,
                                                   @Body RequestBody body);

    @POST
    Call<SubmitPaymentAdyenResponse> submitPaymentDetail(@Url String url, @Header("Content-Type") String contentType,
                                                         @Body RequestBody body);

    @POST
    Call<AdyenRemovePaymentMethod> removePaymentMethod(@Url String url, @Header("Content-Type") String contentType,
                                                       @Body RequestBody body);

    // MX Merchant (ApiClient.getRetrofitMerchant / getRetrofitMerchantdemo), authorization "Basic " + credentials

    @POST("checkout/v3/customer")
    Call<CreateCustomerPojo> createCustomer(@Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * Callers pass the whole Authorization value with each call; this interface adds nothing to
     * it.
     */
    @GET
    Call<CardsListPojo> cardsList(@Url String url, @Header("Authorization") String authorization);

    @GET
    Call<RecordList> getCardInfo(@Url String url, @Header("Authorization") String authorization);

    @POST
    Call<CreateCardPojo> createCard(@Url String url, @Header("Authorization") String authorization,
                                    @Body RequestBody body);

    /**
     * A PUT whose reply is returned as plain text.
     */
    @PUT
    Call<String> updateCard(@Url String url, @Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * The raw ResponseBody is returned unconverted, and the caller must read it and then close it.
     */
    @POST
    Call<ResponseBody> makePayment(@Url String url, @Header("Authorization") String authorization,
                                   @Body RequestBody body);

    /**
     * Read as a Gson model, so it needs a client with the Gson converter.
     */
    @GET
    Call<GetLinkPojo> getLink(@Url String url);
}
