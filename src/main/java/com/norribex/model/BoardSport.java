/*
 * Plain mutable record of three ints and one String, each with a getter and setter that store or
 * return the value as given with no checks; the ints start at 0 and jumper_name starts at null.
 */
package com.norribex.model;

public class BoardSport {
    private int id;
    private int jumper_id, jump_count;
    private String jumper_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJumper_id() {
        return jumper_id;
    }

    public void setJumper_id(int jumper_id) {
        this.jumper_id = jumper_id;
    }

    public int getJump_count() {
        return jump_count;
    }

    public void setJump_count(int jump_count) {
        this.jump_count = jump_count;
    }

    public String getJumper_name() {
        return jumper_name;
    }

    public void setJumper_name(String jumper_name) {
        this.jumper_name = jumper_name;
    }
}
