/*
 * Gson-mapped customer record. Each field is bound to the JSON key in its @SerializedName, and
 * every getter and setter just reads or writes that one field with no conversion or validation.
 * All fields are boxed types or strings, so any key missing from the response leaves its field
 * null. Amounts and timestamps stay as raw strings, and parsing them is left to callers.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCustomerPojo {

    /**
     * Long rather than Integer, so ids beyond the int range still map without overflow.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Kept as the raw JSON string; no date format is applied here.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Counters such as visits and transactionCount are boxed, so a null must be checked before
     * arithmetic or unboxing.
     */
    @SerializedName("visits")
    @Expose
    private Integer visits;
    @SerializedName("transactionCount")
    @Expose
    private Integer transactionCount;
    /**
     * Money values spend, sales and refunds arrive as strings, so summing them needs explicit
     * parsing by the caller.
     */
    @SerializedName("spend")
    @Expose
    private String spend;
    @SerializedName("sales")
    @Expose
    private String sales;
    @SerializedName("refunds")
    @Expose
    private String refunds;
    @SerializedName("lastActivity")
    @Expose
    private String lastActivity;
    /**
     * The Boolean flags from here on are boxed; an absent key yields null, which is neither true
     * nor false, and unboxing it in an if condition throws NullPointerException.
     */
    @SerializedName("allowPromotions")
    @Expose
    private Boolean allowPromotions;
    @SerializedName("loyaltyStatus")
    @Expose
    private String loyaltyStatus;
    @SerializedName("isVip")
    @Expose
    private Boolean isVip;
    /**
     * spendProfile and spendProfileIcon are separate strings; nothing here ties the icon to the
     * profile value.
     */
    @SerializedName("spendProfile")
    @Expose
    private String spendProfile;
    @SerializedName("spendProfileIcon")
    @Expose
    private String spendProfileIcon;
    @SerializedName("customerType")
    @Expose
    private String customerType;
    /**
     * Independent of spendProfile; neither setter changes the other field.
     */
    @SerializedName("spendProfileOverride")
    @Expose
    private Boolean spendProfileOverride;
    @SerializedName("isTaxExempt")
    @Expose
    private Boolean isTaxExempt;
    @SerializedName("hasPayments")
    @Expose
    private Boolean hasPayments;
    @SerializedName("hasContracts")
    @Expose
    private Boolean hasContracts;
    @SerializedName("hasInvoices")
    @Expose
    private Boolean hasInvoices;
    @SerializedName("activeStatus")
    @Expose
    private Boolean activeStatus;

    /**
     * Returns null until Gson or setId supplies a value.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Integer getVisits() {
        return visits;
    }

    public void setVisits(Integer visits) {
        this.visits = visits;
    }

    /**
     * Holds whatever transactionCount the server sent; it is not derived from visits or from the
     * amount strings.
     */
    public Integer getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(Integer transactionCount) {
        this.transactionCount = transactionCount;
    }

    public String getSpend() {
        return spend;
    }

    public void setSpend(String spend) {
        this.spend = spend;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getRefunds() {
        return refunds;
    }

    public void setRefunds(String refunds) {
        this.refunds = refunds;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    /**
     * Returns the boxed value as stored, so a missing allowPromotions key gives null rather than
     * false.
     */
    public Boolean getAllowPromotions() {
        return allowPromotions;
    }

    public void setAllowPromotions(Boolean allowPromotions) {
        this.allowPromotions = allowPromotions;
    }

    public String getLoyaltyStatus() {
        return loyaltyStatus;
    }

    public void setLoyaltyStatus(String loyaltyStatus) {
        this.loyaltyStatus = loyaltyStatus;
    }

    /**
     * For a record with no isVip key this returns null, so Boolean.TRUE.equals(getIsVip()) gives
     * false while if (getIsVip()) throws NullPointerException.
     */
    public Boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public String getSpendProfile() {
        return spendProfile;
    }

    public void setSpendProfile(String spendProfile) {
        this.spendProfile = spendProfile;
    }

    public String getSpendProfileIcon() {
        return spendProfileIcon;
    }

    public void setSpendProfileIcon(String spendProfileIcon) {
        this.spendProfileIcon = spendProfileIcon;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public Boolean getSpendProfileOverride() {
        return spendProfileOverride;
    }

    public void setSpendProfileOverride(Boolean spendProfileOverride) {
        this.spendProfileOverride = spendProfileOverride;
    }

    public Boolean getIsTaxExempt() {
        return isTaxExempt;
    }

    public void setIsTaxExempt(Boolean isTaxExempt) {
        this.isTaxExempt = isTaxExempt;
    }

    public Boolean getHasPayments() {
        return hasPayments;
    }

    public void setHasPayments(Boolean hasPayments) {
        this.hasPayments = hasPayments;
    }

    public Boolean getHasContracts() {
        return hasContracts;
    }

    public void setHasContracts(Boolean hasContracts) {
        this.hasContracts = hasContracts;
    }

    public Boolean getHasInvoices() {
        return hasInvoices;
    }

    public void setHasInvoices(Boolean hasInvoices) {
        this.hasInvoices = hasInvoices;
    }

    public Boolean getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(Boolean activeStatus) {
        this.activeStatus = activeStatus;
    }

}
