/*
 * Builds every endpoint URL from a server base plus "/api/" and a fixed endpoint name. The base is
 * read from the gmaster.server system property on each call, so setting the property changes all
 * later URLs, and the built-in default is used only while the property is unset. Each public
 * getter appends one name to that base.
 */
package com.peltelix.gmaster.api;

/**
 * 接口地址。服务器地址取自系统属性 gmaster.server，默认为正式服务器。
 */
public class ApiUrls {
    private static final String DEFAULT_SERVER = "http://203.0.113.24:8010";

    /** 当前所连接的服务器地址 */
    public static String getServerUrl() {
        return System.getProperty("gmaster.server", DEFAULT_SERVER);
    }

    /**
     * With base B, url("Login") gives B + "/api/Login"; a base that ends in a slash would produce
     * a double slash.
     */
    private static String url(String name) {
        return getServerUrl() + "/api/" + name;
    }

    public static String getLoginUrl() {
        return url("Login");
    }

    public static String getChangePwdUrl() {
        return url("ChangePwd");
    }

    public static String getBannerUrl() {
        return url("Banner");
    }

    public static String getArticleUrl() {
        return url("Article");
    }

    public static String getProjectListUrl() {
        return url("ProjectList");
    }

    public static String getProjectDetailUrl() {
        return url("ProjectDetail");
    }

    public static String getOrderUrl() {
        return url("Order");
    }

    public static String getOrderDetailUrl() {
        return url("OrderDetail");
    }

    public static String getStationUrl() {
        return url("Station");
    }

    public static String getProvinceUrl() {
        return url("Province");
    }

    public static String getCityUrl() {
        return url("City");
    }

    public static String getHStatisticsUrl() {
        return url("HStatistics");
    }

    public static String getSaleCountShopUrl() {
        return url("SaleCountShop");
    }

    public static String getSaleCountShopProductUrl() {
        return url("SaleCountShopProduct");
    }

    public static String getSaleCountProductUrl() {
        return url("SaleCountProduct");
    }

    public static String getSaleCountProductShopUrl() {
        return url("SaleCountProductShop");
    }

    public static String getBloodStatisticsUrl() {
        return url("BloodStatistics");
    }

    public static String getQuestionListUrl() {
        return url("QuestionList");
    }

    public static String getQuestionPersonListUrl() {
        return url("QuestionPersonList");
    }

    public static String getFunctionUrl() {
        return url("Function");
    }

    public static String getApkUpdateUrl() {
        return url("ApkUpdate");
    }

    /** 版本信息与升级检查是同一个接口 */
    public static String getVersionUrl() {
        // Returns the same string as getApkUpdateUrl, so both callers always reach one endpoint.
        return getApkUpdateUrl();
    }
}
