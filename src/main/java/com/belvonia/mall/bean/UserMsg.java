package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

/**
 * Account saved on the device after a login, offered again in the account lists.
 */
public class UserMsg extends DataSupport {
    private String username;
    /**
     * Stored in the LitePal table exactly as passed to setPass.
     */
    private String pass;
    /**
     * Branch name of the account.
     */
    private String itemName;

    /**
     * Saving a new UserMsg always inserts a row, so saving one account twice without a lookup adds
     * a duplicate.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
