/*
 * Shows the user's video loads in a RecyclerView that pages one item per swipe. onCreate observes
 * a LiveData from Mymvvm; on status 1 it splits the loads into ones whose load time, in epoch
 * seconds, has already passed and ones still to come, sorts each list by the items' own ordering,
 * builds the adapter and scrolls to the index equal to the count of past loads. The reload click
 * fetches one load's time through loadTimeLiveData and patches the matching item in place.
 * Callbacks posted on the shared handler are cleared in onDestroy.
 */
package com.norribex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norribex.Pojo.LoadTime;
import com.norribex.Pojo.VideoLoadModel;
import com.norribex.R;
import com.norribex.adapter.VideoLoadAdapter;
import com.norribex.retrofit_api.Mymvvm;
import com.norribex.utils.NorribexPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VideoLoadActivity extends AppCompatActivity {
    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF000000;
    public static final int WIDTH = 500;
    public static final int HEIGHT = 500;
    RecyclerView recyclerinmyload;
    NorribexPreferences preferences;
    int index;
    VideoLoadAdapter videoLoadAdapter;

    private final boolean ascending = true;
    TextView txt_company_set_drop_zone;
    ImageView btn_back_set_drop_zone;


    View imageqrcode;
    Dialog QRDialog;

    List<VideoLoadModel.VideoWorkLoad> list = new ArrayList<>();
    List<VideoLoadModel.VideoWorkLoad> beforetime = new ArrayList<>();
    List<VideoLoadModel.VideoWorkLoad> aftertime = new ArrayList<>();
    String TAG ="GenerateQRCode";

    SwipeRefreshLayout swipeRefreshLayout;
    String savePath = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";
    Mymvvm mymvvm;
    String inputValue;
    boolean isActive=true;
    /**
     * Every runnable posted through this handler is removed in onDestroy.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * 10000 ms, so the re-posting runnable fires every 10 seconds.
     */
    int delay = 10000;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_load);

        preferences = NorribexPreferences.getInstance(this);
        mymvvm = ViewModelProviders.of(this).get(Mymvvm.class);
        init();
        String companySelected = preferences.getCmpanySelected();
        txt_company_set_drop_zone.setText(companySelected);

        mymvvm.videoLoadModelLiveData(this,preferences.getAccessKey(),"format").observe(this, new Observer<VideoLoadModel>() {
            @Override
            public void onChanged(VideoLoadModel videoLoadModel) {
                // The status is compared as text, so a numeric 1 and the string "1" both match.
                if (videoLoadModel.getStatus().toString().equals("1")) {
                    list = videoLoadModel.getVideoWorkLoads();
                    Log.d(TAG, "video load: " + list);
                    for(index=0;index<list.size();index++){
                        Date currentDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat simpleDateF = new SimpleDateFormat(" HH:mm:ss");
                        String startTime = simpleDateF.format(currentDate);

                        // The load time is read as whole seconds; multiplying the long by 1000
                        // gives milliseconds, so 90 becomes 90000 ms.
                        long millis = list.get(index).getLoadTime().intValue();
                        Date ApiDates = new Date(millis * 1000);
                        String apiDates = simpleDateF.format(ApiDates);
                        Log.e("Dates", "current : " + currentDate + " ApiDate : " + ApiDates);
                        // after() is strict, so a load due at exactly the current instant goes to
                        // aftertime.
                        if (currentDate.after(ApiDates)) {
                            beforetime.add(list.get(index));
                        } else {
                            aftertime.add(list.get(index));
                        }
                    }
                    Collections.sort(aftertime);
                    Collections.sort(beforetime);
                    Collections.sort(list);
                    Log.e("Sizes",aftertime.size()+" "+beforetime.size()+" "+list.size());
                    // On selection the adapter redraws and a runnable is scheduled that re-posts
                    // itself every delay ms until onDestroy clears the handler.
                    videoLoadAdapter = new VideoLoadAdapter(VideoLoadActivity.this, list, new VideoLoadAdapter.Select() {
                        @Override
                        public void selectdata(int position, String value1, String value2) {
                            videoLoadAdapter.notifyDataSetChanged();
                            handler.postDelayed(runnable=new Runnable() {
                                @Override
                                public void run() {
                                    handler.postDelayed(runnable,delay);
                                }
                            },delay);
                        }
                    });


                    // An empty result still installs the adapter, just with no rows, after the
                    // toast.
                    if (list.size()==0){
                        Toast.makeText(VideoLoadActivity.this, "No Load Available", Toast.LENGTH_SHORT).show();
                    }
                }
                // The scroll target is the count of loads already past; it runs even when the
                // status is not 1.
                recyclerinmyload.scrollToPosition(beforetime.size());
                recyclerinmyload.setAdapter(videoLoadAdapter);

            }
        });




    }



    private void init() {
        recyclerinmyload = findViewById(R.id.recyclerinmyload);
        txt_company_set_drop_zone = findViewById(R.id.txt_company_set_drop_zone);
        btn_back_set_drop_zone = findViewById(R.id.btn_back_set_drop_zone);
        String companySelected = preferences.getCmpanySelected();
        txt_company_set_drop_zone.setText(companySelected);

        // PagerSnapHelper makes each fling settle on a single item.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerinmyload);

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Routes clicks by view id: back closes the screen, the company name opens SetDropZoneActivity
     * with an empty "value" extra, and reload refetches the current load's time.
     */
    public void onclickinvideo(View view) {
        switch (view.getId())
        {
            case R.id.btn_back_set_drop_zone:
                onBackPressed();
                break;
            case R.id.txt_company_set_drop_zone:
                Intent intent = new Intent(VideoLoadActivity.this, SetDropZoneActivity.class);
                intent.putExtra("value", "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.reload:
                LoadTimefunction();
                break;
        }
    }
    private void LoadTimefunction(){
        // The same preference load id is both sent to the server and used below to find the item
        // to update.
        mymvvm.loadTimeLiveData(this,preferences.getAccessKey(),preferences.getLoadId(),"format").observe(this, new Observer<LoadTime>() {
            @Override
            public void onChanged(LoadTime loadTime) {
                if (loadTime.getStatus().toString().equals("1")) {
                    // The fetched time goes to the listed load it was asked for.
                    for (VideoLoadModel.VideoWorkLoad load : list) {
                        // The ids are compared as strings, because the stored id is text and the
                        // item's id is converted with String.valueOf.
                        if (String.valueOf(load.getLoadId()).equals(preferences.getLoadId())) {
                            load.setLoadTime(loadTime.getLoadTime());
                        }
                    }
                    videoLoadAdapter.notifyDataSetChanged();
                    // Setting the adapter again after notifyDataSetChanged rebinds the rows, which
                    // puts the list back at its first item.
                    recyclerinmyload.setAdapter(videoLoadAdapter);
                }
            }
        });
    }

}
