/*
 * Maps one notification record between JSON and Java through Gson. It has @SerializedName keys and
 * plain getters and setters, with no validation or derived values. Every field is a boxed or
 * reference type, so any key missing from the JSON leaves its field null.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("dropzone_id")
    @Expose
    private Integer dropzoneId;
    @SerializedName("jumper_id")
    @Expose
    private Integer jumperId;
    @SerializedName("notification")
    @Expose
    private String notification;
    /**
     * The type is held as a raw Integer code with no mapping to named values here. Callers compare
     * the number directly and must handle null.
     */
    @SerializedName("notification_type")
    @Expose
    private Integer notificationType;
    /**
     * Must arrive as a JSON string. A nested object or array under this key fails to parse, so any
     * structure inside it has to be parsed from the string separately.
     */
    @SerializedName("notification_payload")
    @Expose
    private String notificationPayload;
    /**
     * Read as Integer, so a value outside the int range or with a fractional part makes Gson
     * reject the payload.
     */
    @SerializedName("created_on")
    @Expose
    private Integer createdOn;
    @SerializedName("created_by")
    @Expose
    private Integer createdBy;
    /**
     * A numeric flag rather than a boolean, so a JSON true or false here fails to parse. A missing
     * key leaves it null, which is distinct from zero.
     */
    @SerializedName("is_send")
    @Expose
    private Integer isSend;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDropzoneId() {
        return dropzoneId;
    }

    public void setDropzoneId(Integer dropzoneId) {
        this.dropzoneId = dropzoneId;
    }

    public Integer getJumperId() {
        return jumperId;
    }

    public void setJumperId(Integer jumperId) {
        this.jumperId = jumperId;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public Integer getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationPayload() {
        return notificationPayload;
    }

    public void setNotificationPayload(String notificationPayload) {
        this.notificationPayload = notificationPayload;
    }

    public Integer getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Integer createdOn) {
        this.createdOn = createdOn;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getIsSend() {
        return isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

}
