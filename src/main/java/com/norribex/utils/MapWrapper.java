/*
 * Holds two lists side by side: one of maps from string keys to lists of string maps, and one of
 * Formation objects. The setters store the given references as they are.
 */
package com.norribex.utils;

import com.norribex.model.Formation;

import java.util.ArrayList;
import java.util.HashMap;

public class MapWrapper {

	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> 
							myMap;
	
	ArrayList<Formation>     formationList;

	public ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> getMyMap() {
		return myMap;
	}

	public void setMyMap(ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> myMap) {
		this.myMap = myMap;
	}

	public ArrayList<Formation> getFormationList() {
		return formationList;
	}

	public void setFormationList(ArrayList<Formation> formationList) {
		this.formationList = formationList;
	}
	
	
}
