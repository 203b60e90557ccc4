/*
 * A Gson model for a page of questionnaires, where each item has an Id, a Title and two page
 * addresses, Url and AnswerUrl.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for a page of questionnaires.
 */
public class Question {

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
         * Every field is a String and stays null when its key is missing.
         */
        private String Id;
        private String Title;
        /**
         * The questionnaire page.
         */
        private String Url;
        /**
         * The page a respondent answers on; the share link adds query parameters to it.
         */
        private String AnswerUrl;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public String getAnswerUrl() {
            return AnswerUrl;
        }
    }
}
