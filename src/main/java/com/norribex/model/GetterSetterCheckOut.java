/*
 * Mutable, non-Serializable holder for seven String values, with a getter and setter per field.
 */
package com.norribex.model;

public class GetterSetterCheckOut {

    /**
     * debit, balance and amount are text; nothing here keeps balance consistent with the other
     * two, and every field is null until its setter runs.
     */
    String id;
    String date;
    String debit;
    String balance;
    String amount;
    String loadName;
    String description;

    public void setID(String id) {
        this.id = id;
    }
    public String getID() {
        return this.id;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getDate() {
        return this.date;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }
    public String getDebit() {
        return this.debit;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getBalance() {
        return this.balance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getAmount() {
        return this.amount;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }
    public String getLoadName() {
        return this.loadName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return this.description;
    }
}
