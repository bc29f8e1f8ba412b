/*
 * A ViewModel that runs three Retrofit requests (video work loads, account increment and load
 * time) and hands each result back as LiveData. Each method makes a new MutableLiveData, checks
 * connectivity, shows a progress dialog, enqueues the call and returns at once; the LiveData is
 * filled later by postValue from the callback. Both callback paths dismiss the progress dialog,
 * and a null body, a failure or no network only shows a Toast, so the returned LiveData then never
 * gets a value.
 */
package com.norribex.retrofit_api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norribex.Pojo.AccountIncrementModel;
import com.norribex.Pojo.LoadTime;
import com.norribex.Pojo.VideoLoadModel;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mymvvm extends ViewModel {
    Context context;
    NorribexPreferences preferences = NorribexPreferences.getInstance(context);
    /**
     * Both Retrofit instances are shared singletons from RetrofitClient; this one also carries
     * UnauthorizedInterceptor, while the account client does not.
     */
    ApiInterface apiInterface = RetrofitClient.liveapiClient().create(ApiInterface.class);
    ApiInterface apiInterfaceforaccount = RetrofitClient.liveapiClientforaccount().create(ApiInterface.class);
    String Access_key = preferences.getAccessKey();
    String Format = "format";
    String LOad_id = preferences.getLoadId();
    /**
     * Each of these fields is replaced on every call to its method, so it points at the LiveData
     * from the latest request.
     */
    private MutableLiveData<VideoLoadModel> videoLoadModelMutableLiveData;
    private MutableLiveData<AccountIncrementModel> accountIncrementModelMutableLiveData;
    private MutableLiveData<LoadTime> loadTimeMutableLiveData;

    /**
     * Replaces the stored LiveData on every call; each response is posted to the instance
     * returned by the call that made the request.
     */
    public LiveData<VideoLoadModel> videoLoadModelLiveData(Activity activity, String accessKey, String format) {

        final MutableLiveData<VideoLoadModel> videoLoadLiveData = new MutableLiveData<>();
        videoLoadModelMutableLiveData = videoLoadLiveData;

        // Without a network no request is made and no progress dialog is shown, so the LiveData is
        // returned empty.
        if (comonutils.isNetworkConnected(activity)) {
            comonutils.showProgress(activity, "loading");
            String url = Constant.liveUrl + "cfe_jumper/get_video_work_loads";
            // Callbacks run on the main thread because RetrofitClient sets a main-looper callback
            // executor, which is what lets them show Toasts and touch the dialog.
            apiInterface.videoload(url, "application/json", accessKey,"json").enqueue(new Callback<VideoLoadModel>() {
                @Override
                public void onResponse(Call<VideoLoadModel> call, Response<VideoLoadModel> response) {
                    comonutils.dismissProgress();
                    if (response.body() != null) {
                        // postValue delivers to observers on the main thread; a non-2xx response
                        // has a null body and falls through to the Toast instead.
                        videoLoadLiveData.postValue(response.body());
                    } else
                        Toast.makeText(activity, "error in mymvvm", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<VideoLoadModel> call, Throwable t) {
                    comonutils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return videoLoadLiveData;
    }

    public LiveData<AccountIncrementModel> accountIncrementModelLiveData(Activity activity, String apiKey, String accessKey) {

        // Unlike videoLoadModelLiveData, no local copy is kept, so the callback reads the field
        // when the response arrives; if the method is called again first, the earlier response is
        // posted to the newer LiveData.
        accountIncrementModelMutableLiveData = new MutableLiveData<>();

        if (comonutils.isNetworkConnected(activity)) {
            comonutils.showProgress(activity, "loading");
            // This request goes through the account client, which has no UnauthorizedInterceptor,
            // and takes only apiKey and accessKey, with no URL argument.
            apiInterfaceforaccount.accountincrementmodel(apiKey, accessKey).enqueue(new Callback<AccountIncrementModel>() {
                @Override
                public void onResponse(Call<AccountIncrementModel> call, Response<AccountIncrementModel> response) {
                    comonutils.dismissProgress();
                    if (response.body() != null) {
                        accountIncrementModelMutableLiveData.postValue(response.body());
                    } else
                        Toast.makeText(activity, "error in mymvvm", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<AccountIncrementModel> call, Throwable t) {
                    comonutils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return accountIncrementModelMutableLiveData;
    }

    public LiveData<LoadTime> loadTimeLiveData(Activity activity, String accessKey, String loadId, String format) {

        // Same field-based pattern as the account request: the callback posts to whatever
        // loadTimeMutableLiveData holds at response time.
        loadTimeMutableLiveData = new MutableLiveData<>();

        if (comonutils.isNetworkConnected(activity)) {
            comonutils.showProgress(activity, "loading");
            String url = Constant.liveUrl + "cfe_jumper/get_load_time";
            apiInterface.loadtime(url, "application/json", accessKey, loadId, "json").enqueue(new Callback<LoadTime>() {
                @Override
                public void onResponse(Call<LoadTime> call, Response<LoadTime> response) {
                    comonutils.dismissProgress();
                    if (response.body() != null) {
                        loadTimeMutableLiveData.postValue(response.body());
                    } else
                        Toast.makeText(activity, "error in mymvvm", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<LoadTime> call, Throwable t) {
                    comonutils.dismissProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return loadTimeMutableLiveData;
    }

}
