package com.belvonia.mall.bean;

/**
 * One title/value row of the goods detail spec list.
 */
public class GoodsDetailBean {
    private String titleText;
    private String value;

    /**
     * Built by the app, with no setters, so a changed value needs a new row object.
     */
    public GoodsDetailBean(String titleText, String value) {
        this.titleText = titleText;
        this.value = value;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getValue() {
        return value;
    }
}
