/*
 * Serializable record of seven Strings and one boolean, with getters and setters that store values
 * unchanged.
 */
package com.norribex.model;

import java.io.Serializable;

public class GetterSetterLeaveLoadJumper implements Serializable {
    private static final long serialVersionUID = 1L;
    String id;
    String name;
    String short_name;
    String cost;
    String total_cost;
    String leaderID;
    String formation_type_id;
    /**
     * Primitive, so it reads false until setChecked(true) is called.
     */
    boolean checked;

    public String getFormation_type_id() {
        return formation_type_id;
    }

    public void setFormation_type_id(String formation_type_id) {
        this.formation_type_id = formation_type_id;
    }

    public String getLeaderID() {
        return leaderID;
    }

    public void setLeaderID(String leaderID) {
        this.leaderID = leaderID;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * set_jumper_id and get_jumper_id use the field id, and set_jumper_name and get_jumper_name
     * use name.
     */
    public void set_jumper_id(String id) {
        this.id = id;
    }

    public String get_jumper_id() {
        return this.id;
    }

    public void set_jumper_name(String name) {
        this.name = name;
    }

    public String get_jumper_name() {
        return this.name;
    }

    /**
     * Writes short_name; get_last_name returns the same field, so both names refer to one value.
     */
    public void set_last_name(String short_name) {
        this.short_name = short_name;
    }

    public String get_last_name() {
        return this.short_name;
    }

    public void set_cost(String cost) {
        this.cost = cost;
    }

    public String get_cost() {
        return this.cost;
    }

    public void set_total_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String get_total_cost() {
        return this.total_cost;
    }
}
