package com.norribex.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.R;
import com.norribex.adapter.BoardAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.BoardSport;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the jumper leader board for the current year as JSON and lists it in a RecyclerView
 * through BoardAdapter. onCreateView sets the title and starts a WebCallTask. The reply comes back
 * to onResponse, which turns the "jumpers" array into BoardSport items. If the array is empty,
 * tv_alert is shown along with a toast; if it has entries, the alert is hidden and a new adapter
 * is set.
 */
public class LeaderSportFrag extends Fragment implements View.OnClickListener, ResponseInterface{


	private RecyclerView recyclerView;
	private TextView title_txt;
	private NorribexPreferences pref;
	final int REQUEST_LIST_JUMPER = 909;
	private BoardAdapter adapter;
	private TextView tv_alert;

	private final int selPos = 0;
	@Override
	public View onCreateView(LayoutInflater localLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
	{
		View localView = localLayoutInflater.inflate(R.layout.fragment_sport, paramViewGroup, false);
		recyclerView = (RecyclerView) localView.findViewById(R.id.recycler_view);
		title_txt = (TextView) localView.findViewById(R.id.title_txt);
		// The current calendar year as digits, added after the tit string to form the title.
		String abc = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		title_txt.setText(getResources().getString(R.string.tit) + " " + abc);
		tv_alert = (TextView) localView.findViewById(R.id.tv_alert);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		pref = NorribexPreferences.getInstance(getActivity());
	 	// The query is fixed: this year's results, in descending order, as JSON, limited to 10
	 	// entries.
	 	String url = Constant.liveUrl + "me/get_leader_board?access_key=" + pref.getAccessKey()+"&time="+"this_year"+"&sort="+"desc"+"&format="+"json"+"&limit="+"10";
		try{
			if (Util1.isNetWorking(getActivity()))
			{
				// REQUEST_LIST_JUMPER (909) tags this call so that onResponse handles only its
				// reply.
				WebCallTask wctp = new WebCallTask(url, getActivity(), this, this.REQUEST_LIST_JUMPER, getResources().getString(R.string.please_wait), true);
				wctp.execute(new Void[0]);
			}
			else
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			// Only exceptions thrown while starting the request land here. The offline case is
			// handled by the toast above.
			System.out.print("Error: No Internet Connection");
		}

		return localView;

	}

    /**
     * An instance method, so the caller needs an existing LeaderSportFrag to build a new one. It
     * stores pos under "position" in the new fragment's arguments.
     */
    public LeaderSportFrag newInstance(int pos) {
        LeaderSportFrag sportFragment = new LeaderSportFrag();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        sportFragment.setArguments(args);
        return sportFragment;

    }

	@Override
	public void onResume(){
		super.onResume();
		getArguments();
	}

	@Override
	public void onClick(View view) {
	}
	public void onResponse(String responce, int request)
	{
    	if(request == REQUEST_LIST_JUMPER){
    		JSONObject jobj;
    		try {
				jobj = new JSONObject(responce);
				// Each entry needs the keys id, jump_count, jumper_name and jumper_id. A missing
				// "jumpers" array or a missing key throws, and the exception is caught, so the
				// list and alert stay as they were.
				JSONArray jarr = jobj.getJSONArray("jumpers");
				if(jarr.length() > 0){

					ArrayList<BoardSport> mItems = new ArrayList<>();

					for (int i = 0; i < jarr.length(); i++) {

						BoardSport board = new BoardSport();
						board.setId(jarr.getJSONObject(i).getInt("id"));
						board.setJump_count(jarr.getJSONObject(i).getInt("jump_count"));
						board.setJumper_name(jarr.getJSONObject(i).getString("jumper_name"));
						board.setJumper_id(jarr.getJSONObject(i).getInt("jumper_id"));
						mItems.add(board);
					}
					tv_alert.setVisibility(View.GONE);
					//set the jumpers as items
					adapter = new BoardAdapter(getActivity(),mItems);
					recyclerView.setAdapter(adapter);
				}else{
					// An empty array shows the alert text and a toast, and keeps any adapter
					// already set.
					tv_alert.setVisibility(View.VISIBLE);

					Toast.makeText(getActivity(), getResources().getString(R.string.no_jumper), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();

			}

    	}
	}
	/**
	 * Failed requests are ignored, so the list and alert keep their current state.
	 */
	@Override
	public void onError(String errorMsg) {

	}
}
