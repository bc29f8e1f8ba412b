package com.norribex.utils;

import com.norribex.model.SigmaModel;

import java.util.ArrayList;
import java.util.List;

public class SendDataFromAdapter {

	private static SendDataFromAdapter mInstance = null;
	private List<SigmaModel> sizew = new ArrayList<SigmaModel>();

	private OnCustomStateListener mListener;

	/**
	 * Created on the first call, after which the same instance is returned.
	 */
	public static SendDataFromAdapter getInstance(){
		if(mInstance == null)
		{
			mInstance = new SendDataFromAdapter();
		}
		return mInstance;
	}

	//sets the listener to be notified of state changes
	public void setListener(OnCustomStateListener listener) {
		// Only one listener is held, and a new one replaces the old.
		this.mListener = listener;
	}

	//call this to change the state, when mListener is set this will call the 
	//                  interface method of OnCustomStateListener  
	public void changeState(List<SigmaModel> sw){
		// Without a listener, the list is dropped and sizew keeps its old value. With one, it is
		// stored by reference and passed on.
		if(mListener != null)
		{
			this.sizew = sw;
			notifyStateChange(sw);
		}
	}

	//call interface method when state change occurs.
	private void notifyStateChange(List<SigmaModel> sw){
		mListener.stateChangedFragment(sw);
	}

	public interface OnCustomStateListener{
		public void stateChangedFragment(List<SigmaModel> sw);
	}
}
