/*
 * Holds a reply with a list of banner entries, each with an id, a title, an image reference, a
 * link and an int PageJump. The envelope fields and the getter and setter layout mirror Article;
 * the only difference is the extra PageJump field in each entry. Values pass through unchanged and
 * nothing is checked or converted.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

public class Banner {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Null until set, so a caller looping over it must check for null first. The getter hands back
     * this same instance, not a copy.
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
        private String Url;
        /**
         * Stored as an int and defaults to 0 when never set. This class gives its values no
         * meaning, so any mapping from a number to a navigation target belongs to the caller.
         */
        private int PageJump;
        private String TitleImage;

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

        public int getPageJump() {
            return PageJump;
        }

        public void setPageJump(int PageJump) {
            this.PageJump = PageJump;
        }

        public String getTitleImage() {
            return TitleImage;
        }

        public void setTitleImage(String TitleImage) {
            this.TitleImage = TitleImage;
        }
    }
}
