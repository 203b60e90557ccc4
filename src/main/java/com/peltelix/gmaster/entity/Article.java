/*
 * Holds a reply with a list of article entries, each with an id, a title, a title image reference
 * and a link. The envelope fields (status, message, token and the two counters) match the other
 * reply classes here, but messageJson is a List rather than one object. Values are stored and
 * returned as given, with no checks.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

public class Article {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * The getter returns the same list instance that was set, with no copy, so a change made
     * through either reference shows in both. It stays null until set.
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

        private String Id;
        private String Title;
        private String TitleImage;
        private String Url;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getTitleImage() {
            return TitleImage;
        }

        public void setTitleImage(String TitleImage) {
            this.TitleImage = TitleImage;
        }
    }
}
