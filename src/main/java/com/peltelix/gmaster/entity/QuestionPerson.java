package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for a page of one questionnaire's respondents.
 */
public class QuestionPerson {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Null when the key is absent. Check it before iterating.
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

        /**
         * The page with this respondent's answers.
         */
        private String Url;
        private String ShareStaffName;
        private String AttendName;
        private String AttendCompanyName;
        private String AttendPhone;
        /**
         * The score, kept as text.
         */
        private String Fraction;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getShareStaffName() {
            return ShareStaffName;
        }

        public void setShareStaffName(String ShareStaffName) {
            this.ShareStaffName = ShareStaffName;
        }

        public String getAttendName() {
            return AttendName;
        }

        public void setAttendName(String AttendName) {
            this.AttendName = AttendName;
        }

        public String getAttendCompanyName() {
            return AttendCompanyName;
        }

        public void setAttendCompanyName(String AttendCompanyName) {
            this.AttendCompanyName = AttendCompanyName;
        }

        public String getAttendPhone() {
            return AttendPhone;
        }

        public void setAttendPhone(String AttendPhone) {
            this.AttendPhone = AttendPhone;
        }

        public String getFraction() {
            return Fraction;
        }

        public void setFraction(String Fraction) {
            this.Fraction = Fraction;
        }
    }
}
