/*
 * Wraps the one encrypted preferences file, secret_shared_prefs, behind typed getters and setters
 * for login, jumper and dropzone ids, notification and toggle settings, and payment values.
 * getInstance caches a single instance built from the first Context it receives. The constructor
 * gets the AES-256-GCM master key and opens the file, and clears and reopens it if that fails.
 * Some setters use apply, which writes in the background, and the rest use commit, which writes
 * before returning. Getters fall back to per-key defaults that differ: null, "", "0", "00", "22",
 * "no", 1 or false.
 */
package com.norribex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class NorribexPreferences {

    /**
     * These strings are the stored key names. Changing one, including the odd spellings such as
     * "Duser_password" or "compant_selected_id", leaves values saved under the old name
     * unreadable.
     */
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String USER_EMAIL_ID = "user_email_id";
    public static final String USER_PASSWORD = "Duser_password";
    public static final String COMPANY_SELECTED_ID = "compant_selected_id";
    public static final String DEFAULT_CREDENTIAL_ID = "default_id";
    public static final String COMPANY_SELECTED = "company_selected";
    public static final String PRIVACY_FEATURE_PROMPT = "privacy_prompt_shown";
    public static final String ACCESS_KEY = "AccessKey";
    public static final String Togle_TenMinute = "togle_tenMinut";
    public static final String Togle_FiveMinute = "togle_fiveMinut";
    public static final String Togle_Badge = "togle_badge";
    public static final String TEMP_PASSWORD = "temp_password";
    public static final String Togle_Alarm = "togle_alarm";
    public static final String First_Time = "First_Time";
    public static final String JUMPER_ID = "jumper_id";
    public static final String INTERNAL_JUMPER_ID = "internal_jumper_id";
    public static final String IS_CHECKED_IN = "is_checked_in";
    public static final String IS_PREFERENCE_SET = "is_prefrence_set";
    public static final String SHOW_EMAIL_PASSWORD = "show_email_password";
    public static final String FreeFall = "freefall";
    public static final String DefaultExtAlt = "default_ext_alt";
    public static final String DefaultOpenAlt = "default_open_alt";
    public static final String DefaultCanopy = "default_canopy";
    public static final String FEET_METER = "feet/meter";
    public static final String IS_FIRST_DZ = "IS_FIRST_DZ";
    public static final String DEFAULT_FORMATION = "default_formation";
    public static final String LOCATION_UP = "location_up";
    public static final String LogCount = "logcount";
    public static final String COUNTRY = "country";
    public static final String GATEWAY_TYPE = "gateway_type";

    public static final String first_run="first_run";
    public static final String Uploadid="id";
    public static final String Email="email";
    public static final String currency="currency";
    public static final String units_weight="units_weight";
    public static final String LOAD_ID="load_id";
    public static final String Dropzoneid="dropzone_id";
    public static final String Allow_Organize="allow_organised";
    public static final String currencyPosition="currencyPOS";

    public static final String NOTIFY_MANIFEST = "notify_manifest";
    public static final String NOTIFY_CHAT = "notify_chat";

    /**
     * The encrypted store that every accessor reads and writes; it is assigned once in the
     * constructor.
     */
    private SharedPreferences pref;

    /**
     * Single cached instance, filled by getInstance on its first call.
     */
    private static NorribexPreferences preferences;

    /**
     * If the encrypted file cannot be opened, it is cleared and created again. If that fails too,
     * or the master key cannot be created, an IllegalStateException is thrown and no instance is
     * cached.
     */
    public NorribexPreferences(Context context) {

        // If the master key cannot be created, the alias stays null. open is still tried with it,
        // and if that fails, recreatePrefs throws IllegalStateException.
        String masterKeyAlias = null;
        try {
            masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // If this throws, the file is cleared and opened one more time through recreatePrefs.
            pref = open(context, masterKeyAlias);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            pref = recreatePrefs(context, masterKeyAlias);
        } catch (IOException e) {
            e.printStackTrace();
            pref = recreatePrefs(context, masterKeyAlias);
        }
    }

    /**
     * The stored keyset cannot be read, so its entries are unreadable; start the file afresh.
     */
    private static SharedPreferences recreatePrefs(Context context, String masterKeyAlias) {
        // Checked before clearing, so a missing master key does not wipe the stored data.
        if (masterKeyAlias == null) {
            throw new IllegalStateException("Master key unavailable");
        }
        // The encrypted store lives in a plain preferences file of the same name, so this clear
        // removes every entry, stored keysets included. commit makes the clear finish before open
        // runs.
        context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        try {
            return open(context, masterKeyAlias);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Encrypted preferences unavailable", e);
        }
    }

    /**
     * Key names use AES-256-SIV, which is deterministic, so the same name always maps to the same
     * stored key and lookups work. Values use AES-256-GCM.
     */
    private static SharedPreferences open(Context context, String masterKeyAlias)
            throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create(
                "secret_shared_prefs",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }


    /**
     * The first caller's Context is handed to the constructor; later calls return the same
     * instance whatever Context they pass.
     */
    public static NorribexPreferences  getInstance(Context context) {
        if (preferences == null) {
            preferences = new NorribexPreferences(context);
        }
        return preferences;
    }


    /**
     * The flag is read first because an editor's clear is applied before its puts, whatever the
     * call order, so the flag survives. Example: if it was true, afterwards only
     * privacy_prompt_shown=true remains.
     */
    public void nukeAllData() {
        boolean isPriVacyPromptShown = getPrivacyFeaturePrompt();
        pref.edit().clear().putBoolean(PRIVACY_FEATURE_PROMPT, isPriVacyPromptShown).apply();
    }


    /**
     * Stored under a literal key that has no constant in this class; the getter returns null until
     * it is set.
     */
    public void saveAdyenHash (String hash) {
        pref.edit().putString("adyen_hash", hash).apply();
    }


    public String getAdyenHash () {
        return pref.getString("adyen_hash", null);
    }

    public void setPrivacyFeaturePrompt(boolean isShown) {
        pref.edit().putBoolean(PRIVACY_FEATURE_PROMPT, isShown).apply();
    }


    public boolean getPrivacyFeaturePrompt() {
        return pref.getBoolean(PRIVACY_FEATURE_PROMPT, false);
    }



    public void setCountry (String country) {
        pref.edit().putString(COUNTRY, country).apply();
    }


    public String getCountry() {
        return pref.getString(COUNTRY, null);
    }


    public void setGatewayType (String gatewayType) {
        pref.edit().putString(GATEWAY_TYPE  , gatewayType).apply();
    }

    public String getGatewayType () {
        return pref.getString(GATEWAY_TYPE , null);
    }

    /**
     * This and most setters below use commit, which writes to disk before returning, unlike the
     * apply calls above.
     */
    public void setallow_organized(String s){
        pref.edit().putString(Allow_Organize,s).commit();
    }

    public void setISLggedIn(boolean flag) {
        pref.edit().putBoolean(IS_LOGGED_IN, flag).commit();
    }

    public void setdropzoneid(String s){
        pref.edit().putString(Dropzoneid,s).commit();
    }
    /**
     * Returns 1 when the key is absent.
     */
    public int getcurrencyPosition() {
        return pref.getInt(currencyPosition,1);
    }
    public void setcurrency(String s){
        pref.edit().putString(currency,s).commit();
    }
    public String getcurrency() {
        return pref.getString(currency,"");
    }

    public void setunits_weight(String s){
        pref.edit().putString(units_weight,s).commit();
    }
    public String getunits_weight() {
        return pref.getString(units_weight,null);
    }

    public String getLoadId() {
        return pref.getString(LOAD_ID,"");
    }

    public String getdropzoneid() {
        return pref.getString(Dropzoneid,null);
    }

    public void setemail(String s){
        pref.edit().putString(Email,s).commit();
    }
    public String getemail() {
        return pref.getString(Email,null);
    }

    public void setid(String s){
        pref.edit().putString(Uploadid,s).commit();
    }
    public String getid() {
        return pref.getString(Uploadid,null);
    }

    public void setCompanySelected(String id) {
        pref.edit().putString(COMPANY_SELECTED, id).commit();
    }

    public String getCmpanySelected() {
        return pref.getString(COMPANY_SELECTED,"");
    }

    public void setNotifyChat(String k){
        pref.edit().putString(NOTIFY_CHAT,k).commit();
    }

    /**
     * Removes both notification keys with separate commits, so getNotifyChat and getNotifyManifest
     * then fall back to "22".
     */
    public void removeControls(){
        pref.edit().remove(NOTIFY_CHAT).commit();
        pref.edit().remove(NOTIFY_MANIFEST).commit();
    }

    /**
     * Returns "0" when the key is absent.
     */
    public String getLocationUp() {
        return pref.getString(LOCATION_UP,"0");
    }

    public void setLocationUp(String id) {
        pref.edit().putString(LOCATION_UP, id).commit();
    }


    /**
     * Returns "22" when the key is absent, the same default as getNotifyManifest.
     */
    public String getNotifyChat() {
        return pref.getString(NOTIFY_CHAT,"22");
    }
    public void setNotifyManifest(String k){
        pref.edit().putString(NOTIFY_MANIFEST,k).commit();
    }
    public String getNotifyManifest() {
        return pref.getString(NOTIFY_MANIFEST,"22");
    }

    public void setCompanySelectedID(String id) {
        pref.edit().putString(COMPANY_SELECTED_ID, id).commit();
    }
    public String getCmpanySelectedID() {
        return pref.getString(COMPANY_SELECTED_ID,null);
    }
    public void setUserEmailID(String emailID) {
        pref.edit().putString(USER_EMAIL_ID, emailID).commit();
    }


    public String getEmailID() {
        return pref.getString(USER_EMAIL_ID, "");
    }

    public void setUserPassword(String userPassword) {
        pref.edit().putString(USER_PASSWORD, userPassword).commit();
    }

    public String getUserPassword() {
        return pref.getString(USER_PASSWORD, "");
    }

    public void settogletenminut(boolean togle) {
        pref.edit().putBoolean(Togle_TenMinute, togle).commit();
    }

    /**
     * Returns a boxed Boolean made from the primitive, with false as the default.
     */
    public Boolean gettogletenminut() {
        return pref.getBoolean(Togle_TenMinute, false);
    }
    public void settoglefiveminut(boolean togle) {
        pref.edit().putBoolean(Togle_FiveMinute, togle).commit();
    }

    public Boolean gettoglefiveminut() {
        return pref.getBoolean(Togle_FiveMinute, false);
    }

    public void settoglebadge(boolean togle) {
        pref.edit().putBoolean(Togle_Badge, togle).commit();
    }
    public Boolean gettoglebadge() {
        return pref.getBoolean(Togle_Badge, false);
    }

    /**
     * Stores only a flag under temp_password, not any password text.
     */
    public void settempassword(boolean temp) {
        pref.edit().putBoolean(TEMP_PASSWORD, temp).commit();
    }
    public Boolean gettemppassword() {
        return pref.getBoolean(TEMP_PASSWORD, false);
    }

    public void settoglealarm(boolean alarm) {
        pref.edit().putBoolean(Togle_Alarm, alarm).commit();
    }


    public Boolean gettoglealarm() {
        return pref.getBoolean(Togle_Alarm, false);
    }


    public void setShowEmailPassword(boolean show) {
        pref.edit().putBoolean(SHOW_EMAIL_PASSWORD, show).commit();
    }

    public boolean getShowEmailPassword() {
        return pref.getBoolean(SHOW_EMAIL_PASSWORD, false);
    }

    public void setDEFAULT_CREDENTIAL_ID(String defId) {
        pref.edit().putString(DEFAULT_CREDENTIAL_ID, defId).commit();
    }

    /**
     * Returns the string "no", not null, when no credential id has been saved.
     */
    public String getDEFAULT_CREDENTIAL_ID() {
        return pref.getString(DEFAULT_CREDENTIAL_ID, "no");
    }

    public void setIS_FIRST_DZ(boolean Fkey) {
        pref.edit().putBoolean(IS_FIRST_DZ, Fkey).commit();
    }


    public boolean getIS_FIRST_DZ() {
        return pref.getBoolean(IS_FIRST_DZ, false);
    }


    /**
     * This value is sent as access_key in request URLs such as the last-location call.
     */
    public void setAccessKey(String accessKey) {
        pref.edit().putString(ACCESS_KEY, accessKey).commit();
    }

    /**
     * Returns false when the key is absent, so it reads true only after setFirstTime(true).
     */
    public boolean isFirstTime() {
        return pref.getBoolean(First_Time, false);
    }

    public void setFirstTime(boolean isFirstTime) {
        pref.edit().putBoolean(First_Time, isFirstTime).commit();

    }
    /**
     * Returns "" when the key is absent, so a request URL then carries an empty access_key.
     */
    public String getAccessKey() {
        return pref.getString(ACCESS_KEY, "");
    }

    public void setJumperId(String jumperID) {
        pref.edit().putString(JUMPER_ID, jumperID).commit();
    }

    public String getJumperId() {
        return pref.getString(JUMPER_ID, "");
    }

    /**
     * Kept under its own key, separate from the value set by setJumperId.
     */
    public void setInternalJumperId(String jumperID) {
        pref.edit().putString(INTERNAL_JUMPER_ID, jumperID).commit();
    }

    public String getInternalJumperId() {
        return pref.getString(INTERNAL_JUMPER_ID,"");
    }

    /**
     * Stored as text, not as a boolean; the getter returns "" when the key is absent.
     */
    public void setIsCheckedIn(String isCheckedIn) {
        pref.edit().putString(IS_CHECKED_IN, isCheckedIn).commit();
    }

    public String getIsCheckedIn() {
        return pref.getString(IS_CHECKED_IN, "");
    }

    public void setIsPrefrenceSet(boolean isPrefSet) {
        pref.edit().putBoolean(IS_PREFERENCE_SET, isPrefSet).commit();
    }

    public void setFreeFall(String freefall) {
        pref.edit().putString(FreeFall, freefall).commit();
    }

    public String getFreeFall() {
        return pref.getString(FreeFall, "");
    }
    public void setDefaultExtAlt(String ext_alt) {
        pref.edit().putString(DefaultExtAlt,ext_alt).commit();
    }

    /**
     * Returns "00" when the key is absent, the same default as getDefaultOpenAlt.
     */
    public String getDefaultExtAlt() {
        return pref.getString(DefaultExtAlt,"00");
    }

    public void setDefaultOpenAlt(String open_alt) {
        pref.edit().putString(DefaultOpenAlt,open_alt).commit();
    }
    public String getDefaultOpenAlt() {
        return pref.getString(DefaultOpenAlt,"00");
    }

    public void setDefaultCanopy(String canopy) {
        pref.edit().putString(DefaultCanopy,canopy).commit();
    }
    public String getDefaultCanopy() {
        return pref.getString(DefaultCanopy,"");
    }

    /**
     * Stored under the key "feet/meter".
     */
    public void setFEET_METER(String alt_type) {
        pref.edit().putString(FEET_METER, alt_type).commit();
    }

   public void setDEFAULT_FORMATION(String formation){
       pref.edit().putString(DEFAULT_FORMATION, formation).commit();
   }

   public String getDEFAULT_FORMATION() {
       return pref.getString(DEFAULT_FORMATION, "");
   }

    /**
     * The log count is stored as text under "logcount".
     */
    public void setLogCount(String log_count){
        pref.edit().putString(LogCount, log_count).commit();
    }


}
