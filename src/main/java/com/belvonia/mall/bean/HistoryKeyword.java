/*
 * Stores one past search keyword as a LitePal DataSupport record, so instances can be saved to and
 * queried from the app's local database.
 */
package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

public class HistoryKeyword extends DataSupport{

    private String historyKeyword;//历史搜索

    public String getHistoryKeyword() {
        return historyKeyword;
    }

    public void setHistoryKeyword(String historyKeyword) {
        this.historyKeyword = historyKeyword;
    }
}
