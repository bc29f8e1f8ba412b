/*
 * Plain mutable record of four Strings with matching getters and setters; created_on and jumper_id
 * are held as text, so no date or number parsing happens here, and each value is null until set.
 */
package com.norribex.model;

public class ChatMessage {
    private String jumper_name,created_on,message,jumper_id;

    public String getJumper_name() {
        return jumper_name;
    }

    public void setJumper_name(String jumper_name) {
        this.jumper_name = jumper_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getJumper_id() {
        return jumper_id;
    }

    public void setJumper_id(String jumper_id) {
        this.jumper_id = jumper_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
