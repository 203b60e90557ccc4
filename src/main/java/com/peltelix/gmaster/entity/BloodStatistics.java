/*
 * Holds a reply with a list of per-company sales figures, each pairing a retail company id and
 * name with a sale count. Like the other reply classes here, it wraps the list in the shared
 * envelope of status, message, token and two int counters. The class does no arithmetic on the
 * figures.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

public class BloodStatistics {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Null until set. A caller looping over the entries must check for null first.
     */
    private List<MessageJsonBean> messageJson;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotalCoin() {
        return TotalCoin;
    }

    public void setTotalCoin(int TotalCoin) {
        this.TotalCoin = TotalCoin;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(List<MessageJsonBean> messageJson) {
        this.messageJson = messageJson;
    }

    public static class MessageJsonBean {

        private String RetailCompanyId;
        private String RetailCompanyName;
        /**
         * Held as a String, not a number, so summing or sorting counts needs parsing first. As
         * text, "9" sorts after "10".
         */
        private String SaleCount;

        public String getRetailCompanyId() {
            return RetailCompanyId;
        }

        public void setRetailCompanyId(String RetailCompanyId) {
            this.RetailCompanyId = RetailCompanyId;
        }

        public String getRetailCompanyName() {
            return RetailCompanyName;
        }

        public void setRetailCompanyName(String RetailCompanyName) {
            this.RetailCompanyName = RetailCompanyName;
        }

        public String getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(String SaleCount) {
            this.SaleCount = SaleCount;
        }
    }
}
