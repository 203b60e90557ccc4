/*
 * Holds a parsed reply that lists blood-collection stations. It carries a token and the list of
 * hospital entries, each with a name and an address, all read through getters only.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for a page of blood-collection stations (hospitals).
 */
public class StationManage {

    private String token;
    /**
     * Null when the key is absent. Check it before iterating.
     */
    private List<MessageJsonBean> messageJson;

    public String getToken() {
        return token;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    /**
     * One station entry. The field names are capitalized as they stand.
     */
    public static class MessageJsonBean {

        private String HospitalName;
        private String Address;

        public String getHospitalName() {
            return HospitalName;
        }

        public String getAddress() {
            return Address;
        }
    }
}
