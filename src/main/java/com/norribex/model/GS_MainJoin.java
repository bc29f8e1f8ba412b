/*
 * Serializable container that groups one GS_JumperJoinLoad with three ArrayLists; each field
 * starts as a fresh non-null object that the setters can replace.
 */
package com.norribex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GS_MainJoin implements Serializable {
    private static final long serialVersionUID = 4654897646L;
    /**
     * Getters return these objects themselves, not copies, so a caller adding to getListJumpers()
     * changes this container's list; a setter given null leaves the field null.
     */
    GS_JumperJoinLoad gs_JumperJoinLoad = new  GS_JumperJoinLoad();
    ArrayList<GetterSetterJumper> al_Jumpers = new ArrayList<>();
    ArrayList<GetterSetterPay> al_Pay = new ArrayList<>();
    ArrayList<GS_JumperJoinLoad> al_gs_JumperJoinLoad = new ArrayList<>();
    public void setJumperJoinLoad(GS_JumperJoinLoad getter) {
        this.gs_JumperJoinLoad = getter;
    }
    public GS_JumperJoinLoad getJumperJoinLoad() {
        return this.gs_JumperJoinLoad;
    }
    public void setListJumpers(ArrayList<GetterSetterJumper> al) {
        this.al_Jumpers = al;
    }
    public ArrayList<GetterSetterJumper> getListJumpers() {
        return this.al_Jumpers;
    }
    public void setListPays(ArrayList<GetterSetterPay> al) {
        this.al_Pay = al;
    }
    public ArrayList<GetterSetterPay> getListPays() {return this.al_Pay;    }
    public void setListJumperJoinLoad(ArrayList<GS_JumperJoinLoad> al) {
        this.al_gs_JumperJoinLoad = al;
    }
    public ArrayList<GS_JumperJoinLoad> getListJumperJoinLoad() {return this.al_gs_JumperJoinLoad;    }
}
