/*
 * Holds one record of a JSON payload read or written by Gson. Each field is bound to a snake_case
 * key through @SerializedName and flagged with @Expose for Gson builders that filter on that
 * annotation. The getters and setters only store and return values, with no checks or derived
 * results. Numeric fields are split between primitive doubles, which read as 0.0 when their key is
 * missing, and boxed Integers, which stay null.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    /**
     * Initialised in its declaration, so when Gson builds the object through the implicit no-arg
     * constructor and the key is absent, the getter returns this default instead of null. An
     * explicit JSON null still replaces it.
     */
    @SerializedName("item")
    @Expose
    private String item= "";
    @SerializedName("jumper_id")
    @Expose
    private Integer jumperId;
    @SerializedName("jumper_name")
    @Expose
    private String jumperName;
    @SerializedName("jump_id")
    @Expose
    private Integer jumpId;
    @SerializedName("jump_name")
    @Expose
    private String jumpName;
    /**
     * Primitive double, so a missing key or a JSON null leaves it at 0.0 and an absent amount
     * cannot be told apart from a zero one.
     */
    @SerializedName("invoice_value")
    @Expose
    private double invoiceValue;
    @SerializedName("value")
    @Expose
    private double value;
    /**
     * Boxed Integer fields like this one stay null when their key is missing, so unboxing the
     * getter's result into an int throws NullPointerException in that case.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("items")
    @Expose
    private Integer items;
    @SerializedName("slots")
    @Expose
    private Integer slots;
    @SerializedName("total_credit")
    @Expose
    private double totalCredit;
    @SerializedName("total_debit")
    @Expose
    private double totalDebit;
    /**
     * The _py Integer fields sit beside double counterparts such as total_credit. Gson throws
     * JsonSyntaxException when a JSON number with a fractional part, for example 12.5, is read
     * into an Integer field, so these keys must carry whole numbers.
     */
    @SerializedName("quantity_py")
    @Expose
    private Integer quantityPy;
    @SerializedName("items_py")
    @Expose
    private Integer itemsPy;
    @SerializedName("slots_py")
    @Expose
    private Integer slotsPy;
    @SerializedName("total_credit_py")
    @Expose
    private Integer totalCreditPy;
    @SerializedName("total_debit_py")
    @Expose
    private Integer totalDebitPy;
    @SerializedName("total_dz_invoice")
    @Expose
    private Integer totalDzInvoice;
    /**
     * Unlike total_dz_invoice beside it, this total is a double and keeps fractional values.
     */
    @SerializedName("total_jp_invoice")
    @Expose
    private double totalJpInvoice;
    @SerializedName("total_dz_invoice_py")
    @Expose
    private Integer totalDzInvoicePy;
    @SerializedName("total_jp_invoice_py")
    @Expose
    private Integer totalJpInvoicePy;
    /**
     * Flags held as Integer rather than boolean, so the JSON must send numbers here. A JSON true
     * or false under this key fails to parse.
     */
    @SerializedName("is_credit")
    @Expose
    private Integer isCredit;
    @SerializedName("is_debit")
    @Expose
    private Integer isDebit;

    /**
     * Returns null only if null was set or parsed explicitly, given the field's initial value.
     */
    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public Integer getJumperId() {
        return jumperId;
    }

    public void setJumperId(Integer jumperId) {
        this.jumperId = jumperId;
    }

    public String getJumperName() {
        return jumperName;
    }

    public void setJumperName(String jumperName) {
        this.jumperName = jumperName;
    }

    public Integer getJumpId() {
        return jumpId;
    }

    public void setJumpId(Integer jumpId) {
        this.jumpId = jumpId;
    }

    public String getJumpName() {
        return jumpName;
    }

    public void setJumpName(String jumpName) {
        this.jumpName = jumpName;
    }

    /**
     * Returns 0.0 rather than null when invoice_value was never supplied.
     */
    public double getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(double invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getItems() {
        return items;
    }

    public void setItems(Integer items) {
        this.items = items;
    }

    public Integer getSlots() {
        return slots;
    }

    public void setSlots(Integer slots) {
        this.slots = slots;
    }

    public double getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(double totalCredit) {
        this.totalCredit = totalCredit;
    }

    public double getTotalDebit() {
        return totalDebit;
    }

    public void setTotalDebit(double totalDebit) {
        this.totalDebit = totalDebit;
    }

    public Integer getQuantityPy() {
        return quantityPy;
    }

    public void setQuantityPy(Integer quantityPy) {
        this.quantityPy = quantityPy;
    }

    public Integer getItemsPy() {
        return itemsPy;
    }

    public void setItemsPy(Integer itemsPy) {
        this.itemsPy = itemsPy;
    }

    public Integer getSlotsPy() {
        return slotsPy;
    }

    public void setSlotsPy(Integer slotsPy) {
        this.slotsPy = slotsPy;
    }

    public Integer getTotalCreditPy() {
        return totalCreditPy;
    }

    public void setTotalCreditPy(Integer totalCreditPy) {
        this.totalCreditPy = totalCreditPy;
    }

    public Integer getTotalDebitPy() {
        return totalDebitPy;
    }

    public void setTotalDebitPy(Integer totalDebitPy) {
        this.totalDebitPy = totalDebitPy;
    }

    public Integer getTotalDzInvoice() {
        return totalDzInvoice;
    }

    public void setTotalDzInvoice(Integer totalDzInvoice) {
        this.totalDzInvoice = totalDzInvoice;
    }

    public double getTotalJpInvoice() {
        return totalJpInvoice;
    }

    public void setTotalJpInvoice(double totalJpInvoice) {
        this.totalJpInvoice = totalJpInvoice;
    }

    public Integer getTotalDzInvoicePy() {
        return totalDzInvoicePy;
    }

    public void setTotalDzInvoicePy(Integer totalDzInvoicePy) {
        this.totalDzInvoicePy = totalDzInvoicePy;
    }

    public Integer getTotalJpInvoicePy() {
        return totalJpInvoicePy;
    }

    public void setTotalJpInvoicePy(Integer totalJpInvoicePy) {
        this.totalJpInvoicePy = totalJpInvoicePy;
    }

    /**
     * May return null when is_credit was absent from the JSON, so check for null before unboxing
     * or comparing with ==.
     */
    public Integer getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(Integer isCredit) {
        this.isCredit = isCredit;
    }

    public Integer getIsDebit() {
        return isDebit;
    }

    public void setIsDebit(Integer isDebit) {
        this.isDebit = isDebit;
    }

}
