/*
 * A Gson model for one product's sales per retail company, made of a token plus rows of
 * RetailCompanyName and SaleCount.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for one product's sales rows grouped by retail company.
 */
public class SaleCountProductShop {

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

        private String RetailCompanyName;
        /**
         * A String, as in BloodStatistics. A numeric JSON value is read as its text.
         */
        private String SaleCount;

        /**
         * Returns null when the key is missing from the row.
         */
        public String getRetailCompanyName() {
            return RetailCompanyName;
        }

        public String getSaleCount() {
            return SaleCount;
        }
    }
}
