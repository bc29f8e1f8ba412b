/*
 * Serializable holder of eight Strings and one int, each reached through a getter and setter pair
 * that stores the value unchanged.
 */
package com.norribex.model;

import java.io.Serializable;

public class GS_JumperJoinLoad implements Serializable {
    /**
     * Fixed at 1L so an instance serialized earlier still reads back after compatible field
     * changes; changing this value makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    String jump_id;
    String firstName;
    String lastName;
    String pin;
    String internalJumperID;
    String dropZoneID;
    String deropZoneName;
    String defaultJump;
    /**
     * Primitive, so it reads 0 until set_defaultPay is called, while the String fields read null.
     */
    int defaultPay;

    /**
     * Writes the field jump_id, which getJumperID also reads.
     */
    public void setJumperID(String id) {
        this.jump_id = id;
    }
    public String getJumperID() {
        return this.jump_id;
    }

    public void setFirstName(String jumperName) {
        this.firstName = jumperName;
    }
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * Sets lastName, which getLastName returns.
     */
    public void setLasttName(String jumperName) {
        this.lastName = jumperName;
    }
    public String getLastName() {
        return this.lastName;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
    public String getPin() {
        return this.pin;
    }

    public void set_internalJumperID(String internalJumperID) {
        this.internalJumperID = internalJumperID;
    }
    public String get_internalJumperID() {
        return this.internalJumperID;
    }

    public void set_dropZoneID(String dropZoneID) {
        this.dropZoneID = dropZoneID;
    }
    public String get_dropZoneID() {
        return this.dropZoneID;
    }

    public void set_deropZoneName(String deropZoneName) {
        this.deropZoneName = deropZoneName;
    }
    public String get_deropZoneName() {
        return this.deropZoneName;
    }

    public void set_defaultJump(String defaultJump) {
        this.defaultJump = defaultJump;
    }
    public String get_defaultJump() {
        return this.defaultJump;
    }

    public void set_defaultPay(int defaultPay) {
        this.defaultPay = defaultPay;
    }
    public int get_defaultPay() {
        return this.defaultPay;
    }

}
