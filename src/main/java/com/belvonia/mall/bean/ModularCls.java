package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

/**
 * @类型名称:业务实体类【数据库表的名称】
 * @类型描述:常量参数
 * @功能描述:常量参数
 * 
 * 
 */
public class ModularCls extends DataSupport {
	private String createDate;// 新增时间
	private String modifyDate;// 修改时间
	/**
	 * Enable flag kept as a string; this class does not restrict which values are allowed.
	 */
	private String isEnable;// 是否启用
	private String memo; // 备注
	private String supcustCls;// 常量分类
	private String supcustName; // 名称

	/*
	 * 供应商 setCreateDate：新增时间 createDate
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	/*
	 * 供应商 setModifyDate： 修改时间 modifyDate
	 */
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	/*
	 * 供应商 setIsEnable： 是否启用 isEnable
	 */
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public String getIsEnable() {
		return isEnable;
	}

	/*
	 * 供应商 setMemo：备注 memo
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	/*
	 * 供应商 setSupcustCls：常量分类 supcustCls
	 */
	public void setSupcustCls(String supcustCls) {
		this.supcustCls = supcustCls;
	}

	public String getSupcustCls() {
		return supcustCls;
	}

	/*
	 * 供应商 setSupcustName：名称supcustName
	 */
	public void setSupcustName(String supcustName) {
		this.supcustName = supcustName;
	}

	public String getSupcustName() {
		return supcustName;
	}
}
