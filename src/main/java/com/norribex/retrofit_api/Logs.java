/*
 * Wraps <logs>; with inline=true the Log entries sit directly inside it, and when none are present
 * logList stays null.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "logs")
public class Logs  implements Serializable {

    @ElementList(inline = true,required = false)
    public ArrayList<Log> logList;



    public ArrayList<Log> getList() {
        return logList;
    }

}
