/*
 * Collects image entries placed directly inside <images> as an inline list; with no entries,
 * imageList stays null, not empty.
 */
package com.norribex.retrofit_api;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "images")
public class images  implements Serializable {


    @ElementList(inline = true,required = false)
    ArrayList<image> imageList;


    public ArrayList<image> getList() {
        return imageList;
    }
}
