/*
 * Holds a reply with a list of cities as id and name pairs, in the envelope shared with the other
 * reply classes. Each entry implements IPickerViewData from the pickerview library, so a picker
 * from that library can show the entries directly and label each one by its name. Entries can also
 * be built in code from an id and a name.
 */
package com.peltelix.gmaster.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class City {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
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

    public static class MessageJsonBean implements IPickerViewData {

        /**
         * The only constructor, so a new instance needs both values up front. The setters can
         * still change them afterwards.
         */
        public MessageJsonBean(String id, String name) {
            this.Id = id;
            this.Name = name;
        }

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        /**
         * Gives the label the picker shows for this entry, which is Name. A null Name gives a null
         * label.
         */
        @Override
        public String getPickerViewText() {
            return this.Name;
        }
    }
}
