package com.norribex.model;

import java.io.Serializable;

/**
 * A dropzone a jumper can join: its id and name. Lists of it travel as an intent extra.
 */
public class GetterSetterDropZone implements Serializable {
    String _id;
    String _name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }
}
