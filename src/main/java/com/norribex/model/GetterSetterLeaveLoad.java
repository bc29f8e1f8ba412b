/*
 * Serializable record of twelve Strings and two JumpersArr lists, with a plain getter and setter
 * per field and no checks or conversions.
 */
package com.norribex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetterSetterLeaveLoad implements Serializable {
    /**
     * Fixed at 1L so earlier serialized instances still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Counts such as max_slots, reserve_slots and slots, and the time values, are held as text;
     * nothing here compares them or keeps slots within max_slots, so callers must parse and check
     * them.
     */
    String id, name, status_, mins, max_slots, reserve_slots, slots, take_off_time, leave_load_before, leave_load_disabled_time, self_manifested;
    /**
     * list and jumpersArr are two independent lists of the same type; setting one leaves the other
     * untouched, and both are null until set.
     */
    ArrayList<JumpersArr> list;
    ArrayList<JumpersArr> jumpersArr;
    /**
     * Stored independently of take_off_time; neither value is derived from the other.
     */
    String expected_take_off;

    public String getExpected_take_off() {
        return expected_take_off;
    }

    public void setExpected_take_off(String expected_take_off) {
        this.expected_take_off = expected_take_off;
    }

    /**
     * Getters return the stored list itself, so changes made through it affect this object.
     */
    public ArrayList<JumpersArr> getJumpersArr() {
        return jumpersArr;
    }

    public void setJumpersArr(ArrayList<JumpersArr> jumpersArr) {
        this.jumpersArr = jumpersArr;
    }

    public ArrayList<JumpersArr> getList() {
        return list;
    }

    public void setList(ArrayList<JumpersArr> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus_() {
        return status_;
    }

    public void setStatus_(String status_) {
        this.status_ = status_;
    }

    public String getMax_slots() {
        return max_slots;
    }

    public void setMax_slots(String max_slots) {
        this.max_slots = max_slots;
    }

    public String getReserve_slots() {
        return reserve_slots;
    }

    public void setReserve_slots(String reserve_slots) {
        this.reserve_slots = reserve_slots;
    }

    public String getSlots() {
        return slots;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public String getMins() {
        return mins;
    }

    public void setMins(String mins) {
        this.mins = mins;
    }

    public String getTake_off_time() {
        return take_off_time;
    }

    public void setTake_off_time(String take_off_time) {
        this.take_off_time = take_off_time;
    }

    public String getLeave_load_before() {
        return leave_load_before;
    }

    public void setLeave_load_before(String leave_load_before) {
        this.leave_load_before = leave_load_before;
    }

    public String getLeave_load_disabled_time() {
        return leave_load_disabled_time;
    }

    public void setLeave_load_disabled_time(String leave_load_disabled_time) {
        this.leave_load_disabled_time = leave_load_disabled_time;
    }

    public String getSelf_manifested() {
        return self_manifested;
    }

    public void setSelf_manifested(String self_manifested) {
        this.self_manifested = self_manifested;
    }
}
