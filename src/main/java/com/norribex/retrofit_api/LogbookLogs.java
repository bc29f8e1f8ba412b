/*
 * Maps the <xml> root of a logbook response: total jumps, total freefall time and a status as
 * text, plus the nested <logs> list and <preference> block. Every element is optional, so any
 * absent part is left null and callers must check each getter's result.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml")
public class LogbookLogs  implements Serializable {
    @Element(name = "total_freefall_times",required = false)
    String total_freefall_times;
    @Element(name = "total_jumps",required = false)
    String total_jumps;
    @Element(name = "status",required = false)
    String status;

    @Element(name = "logs",required = false)
    public Logs logsList;

    @Element(name = "preference",required = false)
    public LogPreference logsPreference;


    public LogPreference getPreference() {
        return logsPreference;
    }

    public String getTotal_freefall_times() {
        return total_freefall_times;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_jumps() {
        return total_jumps;
    }

    public Logs getLog() {
        return logsList;
    }
}
