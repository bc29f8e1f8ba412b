/*
 * Mutable holder for nine String values, with one getter and setter per field that store and
 * return each value unchanged.
 */
package com.norribex.model;

public class FundsModel {


    /**
     * Fields are package-private, so other classes in com.norribex.model can read or write them
     * without the setters. Amounts such as account_balance, left and overdraw_limit are kept as
     * text, so any arithmetic needs the caller to parse them, and each starts as null.
     */
    String jumper_id;
    String payer_id;
    String pay_type;
    String left;
    String overdraw_limit;
    String idd;
    String account_balance;
    String jump_id;
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJump_id() {
        return jump_id;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public String getOverdraw_limit() {
        return overdraw_limit;
    }

    public void setOverdraw_limit(String overdraw_limit) {
        this.overdraw_limit = overdraw_limit;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getIdd() {
        return idd;
    }

    public void setIdd(String idd) {
        this.idd = idd;
    }

    public String getJumper_id() {
        return jumper_id;
    }

    public void setJumper_id(String jumper_id) {
        this.jumper_id = jumper_id;
    }

    public String getPayer_id() {
        return payer_id;
    }

    public void setPayer_id(String payer_id) {
        this.payer_id = payer_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }
}
