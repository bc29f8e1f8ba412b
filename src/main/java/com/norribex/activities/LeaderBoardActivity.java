package com.norribex.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norribex.R;

/**
 * The dropzone's leader board of the year (LeaderSportFrag).
 */
public class LeaderBoardActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_board);
		findViewById(R.id.btn_back_leader_board).setOnClickListener(v -> finish());
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.leader_board_container, new LeaderSportFrag().newInstance(0)).commit();
		}
	}
}
