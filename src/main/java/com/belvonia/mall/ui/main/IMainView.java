/*
 * Callbacks the main screen implements so MainPresenter can push version data, cart badge updates,
 * notice dialogs and lists, unread counts and sign-in messages to it.
 */
package com.belvonia.mall.ui.main;

import com.belvonia.mall.bean.Notice;

import java.util.List;

public interface IMainView {

	/**
	 * 设置版本号
	 */
	void setVersion(String version, String updateInfo, String url, int type);

	/**
	 * 设置购物车文字和角标
	 */
	void setCartCount();

	/**
	 * 显示加载中
	 */
	void showLoding();

	/**
	 * 隐藏加载中
	 */
	void hideLoging();

	/**
	 * 首页消息弹出框
	 */
	void showNotice(Notice notice);

	/**
	 * 首页公告展示
	 */
	void showNotificationNotice(List<Notice> notices);
	/**
	 * 消息数量
	 */
	void setMsgCount(int count);
	void refreshUnified();

	void showSignMessage(String msg);

}
