package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

/**
 * Logged-in account returned by the login call; the whole reply is stored through LitePal
 * and read back as the current user.
 */
public class Admin extends DataSupport {
    /**
     * A reply with CODE_LOGIN_OUT means this token is expired or wrong and the user must log in
     * again.
     */
    private String token;
    private String username;
    private String branchNo;
    private String dbBranchNo;
    private String branchName;
    private String customerTel;
    private String address;
    private String location;
    private String branchApproveSwitch;

    /**
     * No setters: LitePal and Gson fill the fields by reflection, so renaming a field changes both
     * the stored column and the JSON key.
     */
    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getDbBranchNo() {
        return dbBranchNo;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getBranchApproveSwitch() {
        return branchApproveSwitch;
    }
}
