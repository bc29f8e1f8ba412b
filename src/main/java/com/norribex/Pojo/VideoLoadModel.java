/*
 * Gson-mapped response holding a jumper id, a status and a list of work-load entries. The entries
 * can be ordered by load time either through their natural ordering or through the shared times
 * comparator. Both compare the same Integer field in ascending order, so sorting by either gives
 * the same sequence. A null load time on any entry makes either comparison throw.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

public class VideoLoadModel {

    @SerializedName("jumper_id")
    @Expose
    private Integer jumperId;
    /**
     * Null rather than empty when the key is missing, so check it before sorting or iterating.
     */
    @SerializedName("video_work_loads")
    @Expose
    private List<VideoWorkLoad> videoWorkLoads = null;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getJumperId() {
        return jumperId;
    }

    public void setJumperId(Integer jumperId) {
        this.jumperId = jumperId;
    }

    public List<VideoWorkLoad> getVideoWorkLoads() {
        return videoWorkLoads;
    }

    public void setVideoWorkLoads(List<VideoWorkLoad> videoWorkLoads) {
        this.videoWorkLoads = videoWorkLoads;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Static nested class, so Gson can build instances without an enclosing VideoLoadModel.
     */
    public static class VideoWorkLoad implements Comparable<VideoWorkLoad> {

        /**
         * Orders entries by ascending load time through the getter. For load times 900, 300 and
         * 600, sorting with this comparator yields 300, 600, 900. Equal times compare as 0, and a
         * stable sort such as List.sort keeps such entries in their input order.
         */
        public static Comparator<VideoWorkLoad> times = new Comparator<VideoWorkLoad>() {
            @Override
            public int compare(VideoWorkLoad menu1, VideoWorkLoad menu2) {
                // Throws NullPointerException if either entry has no load_time, because
                // Integer.compareTo neither accepts nor is called on null.
                return menu1.getLoadTime().compareTo(menu2.getLoadTime());
            }
        };
        @SerializedName("load_id")
        @Expose
        private Integer loadId;
        @SerializedName("load_name")
        @Expose
        private String loadName;
        @SerializedName("load_time")
        @Expose
        private Integer loadTime;
        /**
         * Bound to the key exactly as spelled in the annotation. A payload spelling it any other
         * way leaves this field null.
         */
        @SerializedName("customer_firsttname")
        @Expose
        private String customerFirsttname;
        @SerializedName("customer_lastname")
        @Expose
        private String customerLastname;
        @SerializedName("customer_id")
        @Expose
        private Integer customerId;
        @SerializedName("customer_ledger_id")
        @Expose
        private Integer customerLedgerId;
        @SerializedName("customer_ledger_name")
        @Expose
        private String customerLedgerName;
        @SerializedName("staff_ledger_id")
        @Expose
        private Integer staffLedgerId;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON. A number arrives as
         * Double, a string as String, an object as a Map, and null stays null, so callers must
         * check the type before casting.
         */
        @SerializedName("video_shred_package_id")
        @Expose
        private Object videoShredPackageId;
        @SerializedName("video_shred_package_status")
        @Expose
        private String videoShredPackageStatus;
        @SerializedName("video_shred_qr")
        @Expose
        private String videoShredQr;

        public Integer getLoadId() {
            return loadId;
        }

        public void setLoadId(Integer loadId) {
            this.loadId = loadId;
        }

        public String getLoadName() {
            return loadName;
        }

        public void setLoadName(String loadName) {
            this.loadName = loadName;
        }

        /**
         * Returns the boxed value, which both orderings rely on. It is null when load_time was
         * absent.
         */
        public Integer getLoadTime() {
            return loadTime;
        }

        public void setLoadTime(Integer loadTime) {
            this.loadTime = loadTime;
        }

        public String getCustomerFirsttname() {
            return customerFirsttname;
        }

        public void setCustomerFirsttname(String customerFirsttname) {
            this.customerFirsttname = customerFirsttname;
        }

        public String getCustomerLastname() {
            return customerLastname;
        }

        public void setCustomerLastname(String customerLastname) {
            this.customerLastname = customerLastname;
        }

        public Integer getCustomerId() {
            return customerId;
        }

        public void setCustomerId(Integer customerId) {
            this.customerId = customerId;
        }

        public Integer getCustomerLedgerId() {
            return customerLedgerId;
        }

        public void setCustomerLedgerId(Integer customerLedgerId) {
            this.customerLedgerId = customerLedgerId;
        }

        public String getCustomerLedgerName() {
            return customerLedgerName;
        }

        public void setCustomerLedgerName(String customerLedgerName) {
            this.customerLedgerName = customerLedgerName;
        }

        public Integer getStaffLedgerId() {
            return staffLedgerId;
        }

        public void setStaffLedgerId(Integer staffLedgerId) {
            this.staffLedgerId = staffLedgerId;
        }

        public Object getVideoShredPackageId() {
            return videoShredPackageId;
        }

        public void setVideoShredPackageId(Object videoShredPackageId) {
            this.videoShredPackageId = videoShredPackageId;
        }

        public String getVideoShredPackageStatus() {
            return videoShredPackageStatus;
        }

        public void setVideoShredPackageStatus(String videoShredPackageStatus) {
            this.videoShredPackageStatus = videoShredPackageStatus;
        }

        public String getVideoShredQr() {
            return videoShredQr;
        }

        public void setVideoShredQr(String videoShredQr) {
            this.videoShredQr = videoShredQr;
        }

        /**
         * Natural ordering that matches the times comparator but reads the field directly.
         * Collections.sort on a list of these therefore sorts by ascending load time, and it fails
         * with NullPointerException when this entry or the other one lacks load_time.
         */
        @Override
        public int compareTo(VideoWorkLoad o) {
            return this.loadTime.compareTo(o.getLoadTime());
        }
    }
}
