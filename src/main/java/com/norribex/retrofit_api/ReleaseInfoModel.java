/*
 * Maps the <xml> root of a release check: flags for whether a release exists and whether an update
 * is required, a release note and a status. Missing numeric elements leave their field at 0, and a
 * missing note leaves null.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml")
public class ReleaseInfoModel implements Serializable {


    @Element(name = "has_release",required = false)
    public int hasRelease;

    @Element(name = "require_update",required = false)
    public int requireRelease;

    @Element(name = "release_note",required = false)
    public String releaseNote;

    @Element(name = "status",required = false)
    public int status;


    public int getHasRelease() {
        return hasRelease;
    }

    public int getRequireRelease() {
        return requireRelease;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public int getStatus() {
        return status;
    }
}
