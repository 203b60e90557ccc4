/*
 * A Gson model for the province list, whose items also serve as picker rows by implementing
 * IPickerViewData.
 */
package com.peltelix.gmaster.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Envelope for the province list.
 */
public class Province {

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

    /**
     * Items also serve as picker entries through IPickerViewData, like City's.
     */
    public static class MessageJsonBean implements IPickerViewData {

        /**
         * Both fields stay null when their keys are missing, and getPickerViewText then returns
         * null.
         */
        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        @Override
        public String getPickerViewText() {
            // The picker shows Name. Id is never shown.
            return this.Name;
        }
    }
}
