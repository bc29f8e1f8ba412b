/*
 * Serializable record of two Strings and a checked flag, with plain accessors.
 */
package com.norribex.model;

import java.io.Serializable;

public class JumpersArr implements Serializable {
    String jumperID, jumperNAME;
    /**
     * A public boxed Boolean, so it starts null rather than false and can be written directly;
     * unboxing it while null throws NullPointerException.
     */
    public Boolean checked;

    public String getJumperID() {
        return jumperID;
    }

    public void setJumperID(String jumperID) {
        this.jumperID = jumperID;
    }

    public String getJumperNAME() {
        return jumperNAME;
    }

    public void setJumperNAME(String jumperNAME) {
        this.jumperNAME = jumperNAME;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
