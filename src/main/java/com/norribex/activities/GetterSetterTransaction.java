package com.norribex.activities;

/**
 * One row of the jumper's activities (details mode). The field names are the JSON names that the CSV export
 * looks up after Gson turns the rows into a tree ("date", "load_name", "description", "amount").
 */
public class GetterSetterTransaction {
    String id, date, load_name, debit, amount, balance, type, description;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setLoad_name(String load_name) {
        this.load_name = load_name;
    }

    public String getLoad_name() {
        return load_name;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void settype(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
