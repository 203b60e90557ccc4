/*
 * Holds one update-check reply: a status code, a message, a token, two int counters, and one
 * nested record for the newest app build. The outer fields are the envelope that the other reply
 * classes in this package share. The nested record holds version text, an update flag stored as an
 * int, and download links for two platforms. Nothing here checks or interprets the values; callers
 * read them through the getters.
 */
package com.peltelix.gmaster.entity;

public class APKUpdate {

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

    public static class MessageJsonBean {

        /**
         * Kept as text, so any ordering has to be done by the caller. As plain strings, "1.10"
         * compares less than "1.9".
         */
        private String VersionNo;
        /**
         * An int rather than a boolean, and it defaults to 0 when never set. This class gives its
         * values no meaning, so the caller decides which values mean an update is needed.
         */
        private int IsNeedUpdate;
        private String Remark;
        private String Url;
        private String IOSUrl;
        private String IOSVersionNo;

        public String getVersionNo() {
            return VersionNo;
        }

        public void setVersionNo(String VersionNo) {
            this.VersionNo = VersionNo;
        }

        public int getIsNeedUpdate() {
            return IsNeedUpdate;
        }

        public void setIsNeedUpdate(int IsNeedUpdate) {
            this.IsNeedUpdate = IsNeedUpdate;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getIOSUrl() {
            return IOSUrl;
        }

        public void setIOSUrl(String IOSUrl) {
            this.IOSUrl = IOSUrl;
        }

        public String getIOSVersionNo() {
            return IOSVersionNo;
        }

        public void setIOSVersionNo(String IOSVersionNo) {
            this.IOSVersionNo = IOSVersionNo;
        }
    }
}
