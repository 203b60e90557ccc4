package com.peltelix.gmaster.entity;

/**
 * Envelope for one project. Here messageJson is a single object.
 */
public class ProjectManageDetail {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * A single object that is null when the key is absent.
     */
    private MessageJsonBean messageJson;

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

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(MessageJsonBean messageJson) {
        this.messageJson = messageJson;
    }

    public static class MessageJsonBean {

        private String Name;
        private String SampleType;
        private String ProductCode;
        private String CompanyName;
        private String Remark;
        /**
         * HTML text, shown in a WebView.
         */
        private String Detail;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getSampleType() {
            return SampleType;
        }

        public void setSampleType(String SampleType) {
            this.SampleType = SampleType;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }
    }
}
