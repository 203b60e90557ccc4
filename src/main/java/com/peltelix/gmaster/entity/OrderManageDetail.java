/*
 * Holds the reply for one order's full details: the shared envelope of status, message, token and
 * two counters, plus one nested record. The record combines the order's id, retail price, payment
 * time and OrderStatus with patient details, the sample type and title, the company and retail
 * names, a contact group, a post company with its number, and a SimpleGetTime value. Every value
 * passes through its getter and setter unchanged. All of them except OrderStatus are strings, so
 * any parsing or formatting falls to the caller.
 */
package com.peltelix.gmaster.entity;

public class OrderManageDetail {

    private String message;
    /**
     * A single record, not a list as in OrderManage. It stays null until set, so callers must
     * check it before reading any detail.
     */
    private MessageJsonBean messageJson;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(MessageJsonBean messageJson) {
        this.messageJson = messageJson;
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

    public static class MessageJsonBean {

        private String Id;
        /**
         * The price is held as text, so no rounding or currency handling happens here. Adding
         * prices needs parsing first, and a plain string comparison ranks "100" before "20".
         */
        private String RetailPrice;
        private String PaymentTime;
        /**
         * The three patient fields are separate strings. None of them is formatted, shortened or
         * checked for length here, and each comes back exactly as it was set.
         */
        private String PatientName;
        private String PatientIdCard;
        private String PatientPhone;
        private String Title;
        private String SampleTypeName;
        private String CompanyName;
        private String RetailName;
        /**
         * Contacts, ContactPhone and ContactAddress form a contact group kept apart from the
         * patient fields. Nothing links the two groups, so they can hold different people.
         */
        private String Contacts;
        private String ContactPhone;
        private String ContactAddress;
        /**
         * PostCompany and PostNo are kept as a pair but set separately, so one can be null while
         * the other is set.
         */
        private String PostCompany;
        private String PostNo;
        /**
         * Another time kept as a plain string, like PaymentTime. No parsing or comparison happens
         * here, and it stays null until set.
         */
        private String SimpleGetTime;
        /**
         * The order status code as an int, defaulting to 0 when never set. The same kind of int
         * status appears on each entry in OrderManage, and this class gives its values no meaning.
         */
        private int OrderStatus;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getRetailPrice() {
            return RetailPrice;
        }

        public void setRetailPrice(String RetailPrice) {
            this.RetailPrice = RetailPrice;
        }

        public String getPaymentTime() {
            return PaymentTime;
        }

        public void setPaymentTime(String PaymentTime) {
            this.PaymentTime = PaymentTime;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String PatientName) {
            this.PatientName = PatientName;
        }

        public String getPatientIdCard() {
            return PatientIdCard;
        }

        public void setPatientIdCard(String PatientIdCard) {
            this.PatientIdCard = PatientIdCard;
        }

        public String getPatientPhone() {
            return PatientPhone;
        }

        public void setPatientPhone(String PatientPhone) {
            this.PatientPhone = PatientPhone;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getSampleTypeName() {
            return SampleTypeName;
        }

        public void setSampleTypeName(String SampleTypeName) {
            this.SampleTypeName = SampleTypeName;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getRetailName() {
            return RetailName;
        }

        public void setRetailName(String RetailName) {
            this.RetailName = RetailName;
        }

        public String getContacts() {
            return Contacts;
        }

        public void setContacts(String Contacts) {
            this.Contacts = Contacts;
        }

        public String getContactPhone() {
            return ContactPhone;
        }

        public void setContactPhone(String ContactPhone) {
            this.ContactPhone = ContactPhone;
        }

        public String getContactAddress() {
            return ContactAddress;
        }

        public void setContactAddress(String ContactAddress) {
            this.ContactAddress = ContactAddress;
        }

        public String getPostCompany() {
            return PostCompany;
        }

        public void setPostCompany(String PostCompany) {
            this.PostCompany = PostCompany;
        }

        public String getPostNo() {
            return PostNo;
        }

        public void setPostNo(String PostNo) {
            this.PostNo = PostNo;
        }

        public String getSimpleGetTime() {
            return SimpleGetTime;
        }

        public void setSimpleGetTime(String SimpleGetTime) {
            this.SimpleGetTime = SimpleGetTime;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int OrderStatus) {
            this.OrderStatus = OrderStatus;
        }
    }
}
