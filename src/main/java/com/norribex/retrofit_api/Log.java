/*
 * Maps one log element of an XML reply onto text fields with Simple XML. Each annotation ties a
 * child tag to a field by name, and because no element is required, a missing tag just leaves its
 * field null. The nested images element is read into its own type. The class is Serializable, so
 * instances can be written with Java serialization.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One logbook entry (an element of logs). Values are kept as text; an absent element leaves its
 * field null. The field names are also the keys of the CSV export, which reads this class as JSON.
 */
@Root(name = "log")
public class Log implements Serializable {
    /**
     * Simple XML matches the annotation's name, not the field name. Renaming a field leaves the
     * XML parsing unchanged but changes the CSV export's keys.
     */
    @Element(name = "id", required = false)
    String id;
    @Element(name = "date", required = false)
    String date;
    @Element(name = "dropzone_id", required = false)
    String dropzone_id;
    @Element(name = "dropzone_name", required = false)
    String dropzone_name;
    @Element(name = "load_name", required = false)
    String load_name;
    @Element(name = "number", required = false)
    String number;
    @Element(name = "num_jumpers", required = false)
    String num_jumpers;
    @Element(name = "formation_type", required = false)
    String formation_type;
    @Element(name = "canopy", required = false)
    String canopy;
    @Element(name = "load_altitude", required = false)
    String load_altitude;
    @Element(name = "freefall", required = false)
    String freefall;
    @Element(name = "description", required = false)
    String description;
    /**
     * The names in these annotations are matched character for character against the reply's tags,
     * so each must stay exactly as written.
     */
    @Element(name = "jumper_saved_exit_altitiude", required = false)
    String jumper_saved_exit_altitiude;
    @Element(name = "jumper_saved_opening_altitude", required = false)
    String jumper_saved_opening_altitude;
    @Element(name = "dropzone_saved_exit_altitude", required = false)
    String dropzone_saved_exit_altitude;
    @Element(name = "dropzone_saved_opening_altitiude", required = false)
    String dropzone_saved_opening_altitiude;
    /**
     * This stays null when the reply has no images element, so callers check getImageJump before
     * using it.
     */
    @Element(name = "images", required = false)
    images imageJump;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getDropzone_id() {
        return dropzone_id;
    }

    public String getDropzone_name() {
        return dropzone_name;
    }

    public String getLoad_name() {
        return load_name;
    }

    public String getNumber() {
        return number;
    }

    public String getNum_jumpers() {
        return num_jumpers;
    }

    public String getFormation_type() {
        return formation_type;
    }

    public String getCanopy() {
        return canopy;
    }

    public String getLoad_altitude() {
        return load_altitude;
    }

    public String getFreefall() {
        return freefall;
    }

    /**
     * freefall is the only field with a setter, so it alone can change after parsing.
     */
    public void setFreefall(String freefall) {
        this.freefall = freefall;
    }

    public String getDescription() {
        return description;
    }

    public String getJumper_saved_exit_altitiude() {
        return jumper_saved_exit_altitiude;
    }

    public String getJumper_saved_opening_altitude() {
        return jumper_saved_opening_altitude;
    }

    public String getDropzone_saved_exit_altitude() {
        return dropzone_saved_exit_altitude;
    }

    public String getDropzone_saved_opening_altitiude() {
        return dropzone_saved_opening_altitiude;
    }

    public images getImageJump() {
        return imageJump;
    }
}
