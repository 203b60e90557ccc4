/*
 * A Gson model for a page of one questionnaire's respondents, where each item holds an answer-page
 * Url, ShareStaffName, AttendName, AttendCompanyName, AttendPhone and the score as text.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for a page of one questionnaire's respondents.
 */
public class QuestionPerson {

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
         * The page with this respondent's answers.
         */
        private String Url;
        /**
         * These Strings stay null when their keys are missing.
         */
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

        public String getShareStaffName() {
            return ShareStaffName;
        }

        public String getAttendName() {
            return AttendName;
        }

        public String getAttendCompanyName() {
            return AttendCompanyName;
        }

        public String getAttendPhone() {
            return AttendPhone;
        }

        /**
         * Returns the score text as sent, so a caller that needs a number has to parse it.
         */
        public String getFraction() {
            return Fraction;
        }
    }
}
