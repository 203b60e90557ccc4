/*
 * A Gson model for the granted-functions reply, made of a token and items that each hold an int Id
 * and a Name.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

/**
 * Envelope for the functions the server grants: each item's Id is the function code that
 * MainActivity matches against R.array.code_function_main.
 */
public class IndexFunction {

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
         * The function code, an int so it can be compared with the codes in the resource array.
         */
        private int Id;
        private String Name;

        /**
         * Returns 0 when the key is absent, since an int field keeps its default, so a real code
         * of 0 cannot be told apart from a missing one.
         */
        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
