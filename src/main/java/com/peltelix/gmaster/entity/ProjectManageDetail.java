/*
 * A Gson model for one project's detail reply. Unlike the list envelopes, messageJson maps to one
 * JSON object, so an array in that key would not parse into this class.
 */
package com.peltelix.gmaster.entity;

/**
 * Envelope for one project. Here messageJson is a single object.
 */
public class ProjectManageDetail {

    private String token;
    /**
     * A single object that is null when the key is absent.
     */
    private MessageJsonBean messageJson;

    public String getToken() {
        return token;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public static class MessageJsonBean {

        /**
         * Every field is a String that stays null when its key is missing, so callers should check
         * before display.
         */
        private String Name;
        private String SampleType;
        private String ProductCode;
        private String CompanyName;
        private String Remark;
        /**
         * HTML text, shown in a WebView.
         */
        private String Detail;

        public String getName() {
            return Name;
        }

        public String getSampleType() {
            return SampleType;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getRemark() {
            return Remark;
        }

        public String getDetail() {
            return Detail;
        }
    }
}
