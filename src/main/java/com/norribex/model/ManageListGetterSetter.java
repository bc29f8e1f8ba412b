/*
 * Mutable, non-Serializable holder of six Strings and a checked flag.
 */
package com.norribex.model;

public class ManageListGetterSetter  {
	/**
	 * Every field is public, so code can bypass the setters, and the accessors add no checks.
	 */
	public String   jumperid,
					JumperMaxGroup,
					jumperCustomNote,
					jumpername,
					org_rating,
					org_status;
	
	/**
	 * Defaults to false until set.
	 */
	public boolean checked;

	public boolean isChecked() {return checked;}
	public void setChecked(boolean checked) {this.checked = checked;	}
	
	public String getJumperid() {
		return jumperid;
	}
	public void setJumperid(String jumperid) {
		this.jumperid = jumperid;
	}
	public String getJumperMaxGroup() {
		return JumperMaxGroup;
	}
	/**
	 * No this. is needed because the parameter jumperMaxGroup differs in case from the field
	 * JumperMaxGroup.
	 */
	public void setJumperMaxGroup(String jumperMaxGroup) {
		JumperMaxGroup = jumperMaxGroup;
	}
	public String getJumperCustomNote() {
		return jumperCustomNote;
	}
	public void setJumperCustomNote(String jumperCustomNote) {
		this.jumperCustomNote = jumperCustomNote;
	}
	public String getJumpername() {
		return jumpername;
	}
	public void setJumpername(String jumpername) {
		this.jumpername = jumpername;
	}
	public String getOrg_rating() {
		return org_rating;
	}
	public void setOrg_rating(String org_rating) {
		this.org_rating = org_rating;
	}
	public String getOrg_status() {
		return org_status;
	}
	public void setOrg_status(String org_status) {
		this.org_status = org_status;
	}
	
	
	

}
