/*
 * Serializable record of five String values and a list of JumpersArr entries, with plain getters
 * and setters.
 */
package com.norribex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetterSetterConversations implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * changing members makes earlier serialized instances unreadable.
     */
    String updated_on, created_on, jumper_id, conversation_id, dropzone_id;
    /**
     * Null until setJumpersArr runs; JumpersArr is itself Serializable, so the list's entries
     * serialize with this object, and the list is stored and returned by reference.
     */
    ArrayList<JumpersArr> jumpersArr;

    public String getJumper_id() {
        return jumper_id;
    }

    public void setJumper_id(String jumper_id) {
        this.jumper_id = jumper_id;
    }
    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }


    public String getDropzone_id() {
        return dropzone_id;
    }

    public void setDropzone_id(String dropzone_id) {
        this.dropzone_id = dropzone_id;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    public ArrayList<JumpersArr> getJumpersArr() {
        return jumpersArr;
    }

    public void setJumpersArr(ArrayList<JumpersArr> jumpersArr) {
        this.jumpersArr = jumpersArr;
    }
}
