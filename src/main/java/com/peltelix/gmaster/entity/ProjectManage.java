/*
 * A Gson model for a page of projects, made of a token plus items with an Id, a ProductCode and a
 * Name, all Strings.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for a page of projects.
 */
public class ProjectManage {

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
         * Id is a String here, unlike IndexFunction's int Id, so a numeric JSON id arrives as
         * text.
         */
        private String Id;
        private String ProductCode;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public String getName() {
            return Name;
        }
    }
}
