/*
 * Serializable record of five Strings, each with a set_ and get_ pair that stores or returns it
 * unchanged.
 */
package com.norribex.model;

import java.io.Serializable;

public class GetterSetterJumper implements Serializable {
    /**
     * Fixed at 1L so the serialized form keeps the same identity across compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;
    String id;
    String name;
    String short_name;
    /**
     * cost and total_cost are separate texts; neither is computed from the other.
     */
    String cost;
    String total_cost;


    public void set_id(String id) {
        this.id = id;
    }
    public String get_id() {
        return this.id;
    }

    public void set_name(String name) {
        this.name = name;
    }
    public String get_name() {
        return this.name;
    }

    public void set_short_name(String short_name) {
        this.short_name = short_name;
    }
    public String get_short_name() {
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
