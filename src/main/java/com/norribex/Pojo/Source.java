/*
 * Plain holder built through setters, without Gson annotations. Only id and name have getters;
 * isActive, mainIsActive, priority and isWritable are stored with no getter in this class.
 */
package com.norribex.Pojo;

/**
 * A source of credentials (Norribex -1, Merit 47, or 0 for all). The spinner shows its name.
 */
public class Source {
    /**
     * isActive and mainIsActive are ints, not booleans, and keep whatever values their setters
     * receive.
     */
    private int id, isActive, mainIsActive, priority;
    private String name;
    private boolean isWritable;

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

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsWritable(boolean isWritable) {
        this.isWritable = isWritable;
    }

    public void setMainIsActive(int mainIsActive) {
        this.mainIsActive = mainIsActive;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return name;
    }
}
