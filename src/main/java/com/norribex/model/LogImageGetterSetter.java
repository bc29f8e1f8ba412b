/*
 * Serializable record of five Strings with setter and getter pairs that store values unchanged.
 */
package com.norribex.model;

import java.io.Serializable;

public class LogImageGetterSetter implements Serializable {
    private static final long serialVersionUID = 1L;
    String id;
    /**
     * fileURL and filePath are stored independently; nothing here derives one from the other or
     * from fileName.
     */
    String fileURL;
    String filePath;
    String fileName;
    String type;

    /**
     * setId writes the field that getID reads.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getID() {
        return this.id;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFilePath() {
        return this.filePath;
    }

    public void setfileName(String fileName) {
        this.fileName = fileName;
    }
    public String getfileName() {
        return this.fileName;
    }
    public void settype(String type) {
        this.type = type;
    }
    public String gettype() {
        return this.type;
    }
    public void setfileURL(String fileURL) {
        this.fileURL = fileURL;
    }
    public String getfileURL() {
        return this.fileURL;
    }

}
