/*
 * Holds the reply to a login request: the shared envelope of status, message, token and two
 * counters, plus one nested record for the signed-in user. That record groups a person's name with
 * a company name and two id strings. All values are stored and returned unchanged.
 */
package com.peltelix.gmaster.entity;

public class LoginResult {

    private String message;
    private MessageJsonBean messageJson;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(MessageJsonBean messageJson) {
        this.messageJson = messageJson;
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

    /**
     * The user record. Here messageJson is a single object, not a list as in City or Article, and
     * it stays null until set.
     */
    public static class MessageJsonBean {

        private String CompanyName;
        private String Name;
        /**
         * Both ids are kept as strings, so they pass through exactly as received, with no numeric
         * conversion.
         */
        private String EnterpriseId;
        private String StaffId;

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getEnterpriseId() {
            return EnterpriseId;
        }

        public void setEnterpriseId(String EnterpriseId) {
            this.EnterpriseId = EnterpriseId;
        }

        public String getStaffId() {
            return StaffId;
        }

        public void setStaffId(String StaffId) {
            this.StaffId = StaffId;
        }
    }
}
