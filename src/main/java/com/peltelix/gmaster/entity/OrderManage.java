/*
 * Holds a reply with a list of orders in summary form. Each entry carries an id, a name, a payment
 * time, a sample type name and an int status. The list sits in the same envelope as the other
 * reply classes. Full data for one order is in OrderManageDetail, whose record repeats the id,
 * payment time and sample type fields.
 */
package com.peltelix.gmaster.entity;

import java.util.List;

public class OrderManage {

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

    public static class MessageJsonBean {

        private String Id;
        private String Name;
        /**
         * Kept as a string, so no date parsing or time zone handling happens here. Sorting by it
         * as text only works if every value uses one fixed-width format.
         */
        private String PaymentTime;
        private String SampleTypeName;
        /**
         * A per-order status code held as an int, separate from the lowercase status field of the
         * envelope. This class gives its values no meaning.
         */
        private int Status;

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

        public String getPaymentTime() {
            return PaymentTime;
        }

        public void setPaymentTime(String PaymentTime) {
            this.PaymentTime = PaymentTime;
        }

        public String getSampleTypeName() {
            return SampleTypeName;
        }

        public void setSampleTypeName(String SampleTypeName) {
            this.SampleTypeName = SampleTypeName;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
