/*
 * Plain holder filled field by field through setters, with no Gson annotations. id, name and
 * to_show can be read back, while region and description have setters only.
 */
package com.norribex.Pojo;

/**
 * An organization that issues credentials (cfe_credential/get_organizations). The spinner shows its name.
 */
public class Organization {
    private int id;
    private String name, region, description;
    private boolean to_show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getTo_show() {
        return to_show;
    }

    public void setTo_show(boolean to_show) {
        this.to_show = to_show;
    }

    /**
     * Returning name means any list or spinner that renders items with toString lists
     * organizations by name.
     */
    @Override
    public String toString() {
        return name;
    }
}
