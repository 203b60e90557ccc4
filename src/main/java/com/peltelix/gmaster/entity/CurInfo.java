/*
 * Holds the signed-in user's token and identity fields. Only the token can change after
 * construction, through setToken, and the other fields keep the values they were given.
 */
package com.peltelix.gmaster.entity;

/**
 * The signed-in user, saved in prefs as JSON. The token is replaced after each reply.
 */
public class CurInfo {

    private String token;
    private String userName;
    private String name;
    private String staffId;
    private String enterpriseId;
    private String companyName;

    /**
     * All six parameters are Strings, so swapping two of them still compiles and silently mixes up
     * the fields.
     */
    public CurInfo(String token, String userName, String name, String staffId, String enterpriseId,
                   String companyName) {
        this.token = token;
        this.userName = userName;
        this.name = name;
        this.staffId = staffId;
        this.enterpriseId = enterpriseId;
        this.companyName = companyName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter is spelled getStaffID while the field is staffId, and callers must use that
     * spelling.
     */
    public String getStaffID() {
        return staffId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
