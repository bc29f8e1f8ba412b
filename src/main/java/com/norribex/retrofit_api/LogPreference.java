/*
 * Holds a user's logbook defaults, read by Simple XML from a <preference> element: canopy,
 * formation, exit, opening and existing altitudes, the unit choice, and the starting jump number
 * and freefall time. Fields are filled by reflection and only read back through the getters. The
 * class is Serializable, so it can travel with its parent result.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "preference")
public class LogPreference  implements Serializable {
    @Element(name = "default_canopy",required = false)
    String default_canopy;
    @Element(name = "default_existing_altitude",required = false)
    String default_existing_altitude;
    /**
     * Unlike every other element here, this one keeps Simple XML's default required=true, so a
     * <preference> without <meters_feet> fails to deserialize instead of leaving the field null.
     */
    @Element( name="meters_feet")
    String meters_feet;
    @Element(name = "default_formation",required = false)
    String default_formation;
    @Element(name = "default_exit_altitude",required = false)
    String default_exit_altitude;
    @Element(name = "default_opening_altitude",required = false)
    String default_opening_altitude;
    @Element(name = "start_jump_number",required = false)
    String start_jump_number;
    @Element(name = "start_freefall_time",required = false)
    String start_freefall_time;
    @Element(name = "normal_opening_altitude",required = false)
    String normal_opening_altitude;

    public String getStart_jump_number() {
        return start_jump_number;
    }

    public String getStart_freefall_time() {
        return start_freefall_time;
    }

    public String getNormal_opening_altitude() {
        return normal_opening_altitude;
    }

    public String getMeters_feet() {
        return meters_feet;
    }

    public String getDefault_existing_altitude() {
        return default_existing_altitude;
    }

    public String getDefault_canopy() {
        return default_canopy;
    }

    public String getDefault_formation() {
        return default_formation;
    }

    public String getDefault_exit_altitude() {
        return default_exit_altitude;
    }

    public String getDefault_opening_altitude() {
        return default_opening_altitude;
    }

}
