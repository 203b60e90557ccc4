/*
 * A Gson model for the hospital sales reply, made of a token plus rows that each hold a Title and
 * its SaleCount.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for sales rows grouped by hospital.
 */
public class HStatistics {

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

    public static class MessageJsonBean {

        /**
         * Field names are capitalised to match the JSON keys, because Gson maps by field name here
         * and no SerializedName is used.
         */
        private String Title;
        /**
         * A String, as in BloodStatistics. A numeric JSON value is read as its text.
         */
        private String SaleCount;

        public String getTitle() {
            return Title;
        }

        public String getSaleCount() {
            return SaleCount;
        }
    }
}
