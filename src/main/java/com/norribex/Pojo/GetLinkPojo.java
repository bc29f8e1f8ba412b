/*
 * Gson reads the waiver-link reply on two levels: the outer int status, and a nested WaiverLink
 * object under "response" whose "link" field holds the link text.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of cfe_dropzone/sport_waiver_link: status 1 and the waiver's link.
 */
public class GetLinkPojo {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("response")
    @Expose
    private WaiverLink response;

    public int getStatus() {
        return status;
    }

    public WaiverLink getResponse() {
        return response;
    }

    /**
     * Static nested class, so Gson can build it without an enclosing GetLinkPojo; a reply lacking
     * "response" leaves getResponse null.
     */
    public static class WaiverLink {
        @SerializedName("link")
        @Expose
        private String link;

        public String getLink() {
            return link;
        }
    }
}
