package com.norribex.model;

/**
 * A jumper in the search and selection lists: name, jumper id and whether the row is ticked.
 */
public class SearchGetterSetter {
    String fist_name, last_name, jumper_Id;
    boolean checked;

    public String getFist_name() {
        return fist_name;
    }

    public void setFist_name(String fist_name) {
        this.fist_name = fist_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getJumper_Id() {
        return jumper_Id;
    }

    public void setJumper_Id(String jumper_Id) {
        this.jumper_Id = jumper_Id;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
