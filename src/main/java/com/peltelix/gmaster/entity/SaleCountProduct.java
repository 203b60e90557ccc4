package com.peltelix.gmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Envelope for sales grouped by product. Its bean is Parcelable so it can be passed to
 * SaleCountProductShopActivity.
 */
public class SaleCountProduct {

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

    public static class MessageJsonBean implements Parcelable {

        private String Title;
        /**
         * A String, as in BloodStatistics. A numeric JSON value is read as its text.
         */
        private String SaleCount;
        private String GeneId;

        /** Used by Gson. */
        public MessageJsonBean() {
        }

        protected MessageJsonBean(Parcel in) {
            Title = in.readString();
            SaleCount = in.readString();
            GeneId = in.readString();
        }

        public static final Creator<MessageJsonBean> CREATOR = new Creator<MessageJsonBean>() {
            @Override
            public MessageJsonBean createFromParcel(Parcel in) {
                return new MessageJsonBean(in);
            }

            @Override
            public MessageJsonBean[] newArray(int size) {
                return new MessageJsonBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Title);
            dest.writeString(SaleCount);
            dest.writeString(GeneId);
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(String SaleCount) {
            this.SaleCount = SaleCount;
        }

        public String getGeneId() {
            return GeneId;
        }

        public void setGeneId(String GeneId) {
            this.GeneId = GeneId;
        }
    }
}
