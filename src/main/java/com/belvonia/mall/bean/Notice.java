/*
 * Carries one message as read-only strings, so every state, type and way flag is compared as text
 * and reads as null when absent.
 */
package com.belvonia.mall.bean;

/**
 * Message sent to the shop.
 */
public class Notice {
    private String noticeNo;
    private String title;
    private String content;
    private String state;
    private String noticeType;
    /**
     * For type "4": "0" shown as a dialog, "1" as a system notification.
     */
    private String noticeWay;
    /**
     * createDate and noticeTime are two separate date strings; the class neither parses nor orders
     * them.
     */
    private String createDate;
    private String noticeTime;

    public String getNoticeNo() {
        return noticeNo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getNoticeWay() {
        return noticeWay;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getNoticeTime() {
        return noticeTime;
    }
}
