/*
 * Maps one <image> element: id, file path, file name, file URL and type, all as optional text, so
 * any absent child leaves its field null. Fields are set by Simple XML reflection and exposed only
 * through getters.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "image")
public class image   implements Serializable {
    @Element(name = "id",required = false)
    String id;
    @Element(name = "filepath",required = false)
    String filepath;
    @Element(name = "filename",required = false)
    String filename;
    @Element(name = "fileurl" ,required = false)
    String fileurl;
    @Element(name = "type" ,required = false)
    String type;

    public String getId() {
        return id;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getType() {
        return type;
    }
}
