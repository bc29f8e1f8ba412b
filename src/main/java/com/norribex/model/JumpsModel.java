/*
 * Holds one jump type, with every value as text. AdapterSelectJumperList labels its buttons with
 * getName and passes getId on as the chosen default jump.
 */
package com.norribex.model;

/**
 * A jump type a jumper can pick: id, cost, name, short name and total cost.
 */
public class JumpsModel {
    /**
     * The costs are strings, so any arithmetic on them has to parse them first.
     */
    String id, cost, name, short_nam, total_cost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_nam() {
        return short_nam;
    }

    public void setShort_nam(String short_nam) {
        this.short_nam = short_nam;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }
}
