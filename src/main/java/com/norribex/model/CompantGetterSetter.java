package com.norribex.model;

/**
 * A company (dropzone) in a list: its id and name. The name is kept in companyName, which the
 * lists sort by.
 */
public class CompantGetterSetter {
    String ID;
    public String companyName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return companyName;
    }

    public void setName(String name) {
        this.companyName = name;
    }
}
