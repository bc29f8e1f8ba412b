package com.norribex.model;

/**
 * A dropzone of the Merit (Sigma) connections and whether it may read the jumper's data (allow 1).
 */
public class SigmaModel {
    private int allow;
    private String drop_id, dname;

    public Integer getAllow() {
        return allow;
    }

    public void setAllow(int allow) {
        this.allow = allow;
    }

    public String getDrop_id() {
        return drop_id;
    }

    public void setDrop_id(String drop_id) {
        this.drop_id = drop_id;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }
}
