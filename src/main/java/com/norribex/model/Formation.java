package com.norribex.model;

/**
 * A formation (id and name). Lists of it are stored as JSON, so the field names are the stored keys.
 */
public class Formation {
    String f_id, f_name;

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }
}
