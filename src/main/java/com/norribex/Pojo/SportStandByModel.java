/*
 * Gson-mapped response carrying a status code and a list of jumper entries. Each entry holds ids
 * for the jumper, a leader and a formation type, plus first and last names. Nothing is validated
 * or derived; the classes only hold what was parsed.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportStandByModel {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Stays null, not an empty list, when the jumpers key is missing, so iterate only after a null
     * check.
     */
    @SerializedName("jumpers")
    @Expose
    private List<Jumper> jumpers = null;

    /**
     * Returns the stored list itself, so changes made through it also change this model.
     */
    public List<Jumper> getJumpers() {
        return jumpers;
    }

    public void setJumpers(List<Jumper> jumpers) {
        this.jumpers = jumpers;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * One element of the jumpers array. Its Integer ids are null whenever the matching key is
     * absent.
     */
    public class Jumper {

        @SerializedName("jumper_id")
        @Expose
        private Integer jumperId;
        /**
         * Kept as a bare id beside jumper_id, and nothing here checks that it refers to another
         * entry in the same list.
         */
        @SerializedName("leader_id")
        @Expose
        private Integer leaderId;
        @SerializedName("formation_type_id")
        @Expose
        private Integer formationTypeId;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;

        public Integer getJumperId() {
            return jumperId;
        }

        public void setJumperId(Integer jumperId) {
            this.jumperId = jumperId;
        }

        public Integer getLeaderId() {
            return leaderId;
        }

        public void setLeaderId(Integer leaderId) {
            this.leaderId = leaderId;
        }

        public Integer getFormationTypeId() {
            return formationTypeId;
        }

        public void setFormationTypeId(Integer formationTypeId) {
            this.formationTypeId = formationTypeId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

    }
}
