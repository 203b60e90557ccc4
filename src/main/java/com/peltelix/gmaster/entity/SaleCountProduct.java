/*
 * A Gson model for sales grouped by product, where each row holds a Title, a SaleCount and a
 * GeneId and can travel in an Intent as a Parcelable. Gson builds beans through the public no-arg
 * constructor. Unparcelling uses the Parcel constructor, which reads the three strings in the
 * order writeToParcel writes them.
 */
package com.peltelix.gmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Envelope for sales grouped by product. Its bean is Parcelable so it can be passed to
 * SaleCountProductShopActivity.
 */
public class SaleCountProduct {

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

    public static class MessageJsonBean implements Parcelable {

        private String Title;
        /**
         * A String, as in BloodStatistics. A numeric JSON value is read as its text.
         */
        private String SaleCount;
        /**
         * GeneId travels through the parcel with the other two fields.
         */
        private String GeneId;

        /** Used by Gson. */
        public MessageJsonBean() {
        }

        /**
         * The order must match writeToParcel exactly; writeString accepts null and readString
         * gives it back, so missing fields survive the trip.
         */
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
            // Returns 0 because only strings are written.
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

        public String getSaleCount() {
            return SaleCount;
        }

        public String getGeneId() {
            return GeneId;
        }
    }
}
