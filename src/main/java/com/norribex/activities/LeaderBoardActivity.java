/*
 * The activity only inflates its layout and places a leaderboard fragment into
 * leader_board_container.
 */
package com.norribex.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norribex.R;

/**
 * The leaderboard: hosts LeaderSportFrag, this year's top jumpers by jump count.
 */
public class LeaderBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores the earlier fragment itself, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.leader_board_container, new LeaderSportFrag().newInstance(0)).commit();
        }
    }
}
