/*
 * Gson-mapped credential record. It combines credential metadata (names, category, display and
 * edit flags, sources) with per-credential values such as expiry, license, canopy size and
 * validity. Fields bind to JSON keys through @SerializedName, and each accessor reads or writes
 * one field without conversion. Most values, including the flag-like has_credential_* and
 * is_dz_based entries, are strings, so callers compare text rather than booleans. Three strings
 * start out empty instead of null.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credential {



    /**
     * Canopy size is a string, so numeric comparison needs parsing by the caller.
     */
    @SerializedName("canopy_size")
    @Expose
    private String canopy_size;
    private String Source_name;

    /**
     * Flags such as allow_edit_in_burbleme_credentials and display_in_burbleme_credentials stay as
     * whatever strings the server sent; no boolean parsing happens here.
     */
    @SerializedName("allow_edit_in_burbleme_credentials")
    @Expose
    private String allow_edit_in_burbleme_credentials;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("display_in_burbleme_credentials")
    @Expose
    private String display_in_burbleme_credentials;
    /**
     * dzm_jumper_detail_target is carried as a string and is not interpreted in this class.
     */
    @SerializedName("dzm_jumper_detail_target")
    @Expose
    private String dzm_jumper_detail_target;
    /**
     * expires_date, expires_source and the later expires field are stored separately, so setting
     * one leaves the others unchanged.
     */
    @SerializedName("expires_date")
    @Expose
    private String expires_date;
    @SerializedName("expires_source")
    @Expose
    private String expires_source;
    /**
     * The has_credential_* strings are stored apart from canopy_size, expires, id_source, license
     * and verified_source; nothing here keeps a flag and its value consistent.
     */
    @SerializedName("has_credential_canopy_size")
    @Expose
    private String has_credential_canopy_size;
    @SerializedName("has_credential_expires")
    @Expose
    private String has_credential_expires;
    @SerializedName("has_credential_id")
    @Expose
    private String has_credential_id;
    @SerializedName("has_credential_license")
    @Expose
    private String has_credential_license;
    @SerializedName("has_credential_verified")
    @Expose
    private String has_credential_verified;
    /**
     * id_source and verified_source, like expires_source, are plain strings taken straight from
     * the response.
     */
    @SerializedName("id_source")
    @Expose
    private String id_source;
    @SerializedName("is_dz_based")
    @Expose
    private String is_dz_based;
    @SerializedName("long_name")
    @Expose
    private String long_name;
    /**
     * Boxed Integer, so an absent organization_id key leaves it null; unboxing to int then throws
     * NullPointerException.
     */
    @SerializedName("organization_id")
    @Expose
    private Integer organization_id;
    @SerializedName("short_name")
    @Expose
    private String short_name;
    @SerializedName("sources")
    @Expose
    private String sources;
    @SerializedName("type_id")
    @Expose
    private String type_id;
    /**
     * valid_for and valid_from are strings, so any duration or date arithmetic needs parsing by
     * the caller.
     */
    @SerializedName("valid_for")
    @Expose
    private String valid_for;
    @SerializedName("valid_from")
    @Expose
    private String valid_from;
    @SerializedName("verified_source")
    @Expose
    private String verified_source;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("expires")
    @Expose
    private String expires;
    @SerializedName("license")
    @Expose
    private String license;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("organization_id")
    @Expose
    private Integer organizationId;
    @SerializedName("id")
    @Expose
    private String member_id;
    @SerializedName("short_name")
    @Expose
    private String shortName;
    @SerializedName("long_name")
    @Expose
    private String longName;

    /**
     * Initialised to empty so that, when Gson builds the object through the implicit no-arg
     * constructor and the response lacks error_msg, getError_msg returns an empty string rather
     * than null; an explicit JSON null still overwrites it with null.
     */
    @SerializedName("error_msg")
    @Expose
    private String error_msg="";

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * These accessors sit above the field they read; declaration order has no effect on Gson's
     * mapping.
     */
    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    /**
     * Timestamp kept as the raw string from updated_on.
     */
    @SerializedName("updated_on")
    @Expose
    private String updated_on;



    /**
     * old_id is a string, separate from the Integer id and from member_id.
     */
    @SerializedName("old_id")
    @Expose
    private String old_id;

    /**
     * The Java name organ_name maps to the JSON key organisation_name; the empty default holds
     * when that key is absent, as for error_msg.
     */
    @SerializedName("organisation_name")
    @Expose
    private String organ_name="";

    /**
     * Returns null until setSource_name is called, unless Gson is configured to read un-annotated
     * fields.
     */
    public String getSource_name() {
        return Source_name;
    }

    public void setSource_name(String source_name) {
        Source_name = source_name;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    /**
     * Empty default like error_msg, so getSource_id gives an empty string when source_id is
     * missing from the response.
     */
    @SerializedName("source_id")
    @Expose
    private String source_id="";

    public String getOld_id() {
        return old_id;
    }

    public void setOld_id(String old_id) {
        this.old_id = old_id;
    }

    public String getAllow_edit_in_burbleme_credentials() {
        return allow_edit_in_burbleme_credentials;
    }

    public void setAllow_edit_in_burbleme_credentials(String allow_edit_in_burbleme_credentials) {
        this.allow_edit_in_burbleme_credentials = allow_edit_in_burbleme_credentials;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public String getDisplay_in_burbleme_credentials() {
        return display_in_burbleme_credentials;
    }

    public void setDisplay_in_burbleme_credentials(String display_in_burbleme_credentials) {
        this.display_in_burbleme_credentials = display_in_burbleme_credentials;
    }

    public String getDzm_jumper_detail_target() {
        return dzm_jumper_detail_target;
    }

    public void setDzm_jumper_detail_target(String dzm_jumper_detail_target) {
        this.dzm_jumper_detail_target = dzm_jumper_detail_target;
    }

    public String getExpires_date() {
        return expires_date;
    }

    public void setExpires_date(String expires_date) {
        this.expires_date = expires_date;
    }

    public String getExpires_source() {
        return expires_source;
    }

    public void setExpires_source(String expires_source) {
        this.expires_source = expires_source;
    }

    public String getHas_credential_canopy_size() {
        return has_credential_canopy_size;
    }

    public void setHas_credential_canopy_size(String has_credential_canopy_size) {
        this.has_credential_canopy_size = has_credential_canopy_size;
    }

    public String getHas_credential_expires() {
        return has_credential_expires;
    }

    public void setHas_credential_expires(String has_credential_expires) {
        this.has_credential_expires = has_credential_expires;
    }

    public String getHas_credential_id() {
        return has_credential_id;
    }

    public void setHas_credential_id(String has_credential_id) {
        this.has_credential_id = has_credential_id;
    }

    public String getHas_credential_license() {
        return has_credential_license;
    }

    public void setHas_credential_license(String has_credential_license) {
        this.has_credential_license = has_credential_license;
    }

    public String getHas_credential_verified() {
        return has_credential_verified;
    }

    public void setHas_credential_verified(String has_credential_verified) {
        this.has_credential_verified = has_credential_verified;
    }

    public String getId_source() {
        return id_source;
    }

    public void setId_source(String id_source) {
        this.id_source = id_source;
    }

    /**
     * is_dz_based is a string, so a check written as "1".equals(getIs_dz_based()) avoids the
     * NullPointerException that getIs_dz_based().equals(...) would throw on null.
     */
    public String getIs_dz_based() {
        return is_dz_based;
    }

    public void setIs_dz_based(String is_dz_based) {
        this.is_dz_based = is_dz_based;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    /**
     * Returns the boxed organization_id. Test for null before comparing, and avoid == between two
     * Integer objects, since it compares references outside the small cached range.
     */
    public Integer getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Integer organization_id) {
        this.organization_id = organization_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public String getSource_id() {
        return source_id;
    }
    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getValid_for() {
        return valid_for;
    }

    public void setValid_for(String valid_for) {
        this.valid_for = valid_for;
    }

    public String getValid_from() {
        return valid_from;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    public String getVerified_source() {
        return verified_source;
    }

    public void setVerified_source(String verified_source) {
        this.verified_source = verified_source;
    }



    /**
     * Returns the canopy size exactly as received; for example, a response with canopy_size "190"
     * yields the string "190", not a number.
     */
    public String getCanopy_size() {
        return canopy_size;
    }

    public void setCanopy_size(String canopy_size) {
        this.canopy_size = canopy_size;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    /**
     * member_id is a String, so getMember_id never needs unboxing and returns null only when
     * nothing set it.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Notes and description are free text returned untouched.
     */
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
