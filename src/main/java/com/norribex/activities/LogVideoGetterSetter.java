/*
 * Serializable holder for one log video record: id, file path, name, URL and type, each set and
 * read through plain accessors with no checks.
 */
package com.norribex.activities;

import java.io.Serializable;

public class LogVideoGetterSetter implements Serializable{

	/**
	 * Fixed version id keeps serialized instances readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	String id;
	String filePath;
	String fileName;
	String fileURL;
	String type;


	public void setId(String id) {
		this. id =id;
	}

	public String getID(){

		return  id;
	}

	public void setFilePath(String filePath) {
		this. filePath = filePath;
	}

	public String getFilePath(){

		return  filePath;
	}

	public void setfileName(String fileName) {
		this. fileName = fileName;
	}

	public String getfileName(){

		return  fileName;
	}
	
	public void settype(String type) {
		this. type = type;
	}

	public String gettype(){

		return  type;
	}
	
	public void setfileURL(String fileURL) {
		this. fileURL = fileURL;
	}

	public String getfileURL(){

		return  fileURL;
	}


	
}
