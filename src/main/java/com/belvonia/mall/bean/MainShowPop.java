/*
 * Wraps one boolean flag, given at construction and changeable later, that tells whether a message
 * may be shown.
 */
package com.belvonia.mall.bean;

/**
 * <p>
 * 首页控制 广告的显示
 * </p>
 * 
 * 
 */

public class MainShowPop {
	// 是否显示消息
	private boolean isCanShowMsg;

	public MainShowPop(boolean isCanShowMsg) {
		this.isCanShowMsg = isCanShowMsg;
	}

	public boolean isCanShowMsg() {
		return isCanShowMsg;
	}

	public void setCanShowMsg(boolean isCanShowMsg) {
		this.isCanShowMsg = isCanShowMsg;
	}

}
