/*
 * Supplier or distributor record that extends LitePal's DataSupport, so its non-static fields map
 * to columns and instances can be saved and queried as table rows. It also implements
 * Serializable, with no declared serialVersionUID. Field declarations are interleaved with
 * accessors; Java lets every method see every field whatever its position. All members are plain
 * getters and setters with no validation.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Supplier extends DataSupport implements Serializable {
	private String attachInfo;//附加信息


	public String getAttachInfo() {
		return attachInfo;
	}

	public void setAttachInfo(String attachInfo) {
		this.attachInfo = attachInfo;
	}

	public int getIsSupplier() {
		return isSupplier;
	}

	public void setIsSupplier(int isSupplier) {
		this.isSupplier = isSupplier;
	}

	/**
	 * Declared after its getter and setter, which is legal in Java. As a primitive it reads 0 when
	 * unset, so an unset record looks like the 0 case.
	 */
	private int isSupplier;  //0就是流通商，1就是供应商

	/**
	 * sortNum is an int that defaults to 0, so unset records tie at the front of any ascending
	 * sort on it.
	 */
	private int sortNum;
	public int getSortNum() {
		return sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	/**
	 * Nearly every field below is a String, so codes and numbers such as status or regionNo are
	 * compared as text, not numerically.
	 */
	private String id;
	private String createDate;
	private String modifyDate;
	private String address;
	private String businessLicenseNo;
	private String dcBranchNo;
	private String email;
	private String fax;
	private String landLineNo;
	private String legalMan;
	private String linkMan;
	private String managementType;
	private String mnemonicCode;
	private String organizationCode;
	private String password;
	private String picUrl;
	private String regionNo;
	private String registerAddr;
	private String status;
	private String supplierName;
	private String supplierNo;
	private String supplierTel;
	/**
	 * Stored as a String, so its codes must be checked with text equality, e.g.
	 * "0".equals(getSupplyToCustomer()), not with ==.
	 */
	private String supplyToCustomer;// 供货方式 0 统配 1 直配
	private String yeePayAccountNo;
	private String zipCode;
	private String distributionAddress;
	private String itemClsName;
	/**
	 * supcustNo, supcustName and supTel are separate fields from supplierNo, supplierName and
	 * supplierTel. Setting one of a pair never updates the other, so code that reads one name must
	 * fill that same field.
	 */
	private String supcustNo;
	private String supcustName;
	private String supTel;
	/**
	 * minDeliveryMomey is a double that defaults to 0.0 when unset. Renaming the field changes the
	 * accessor names and LitePal's column mapping, which derives from field names.
	 */
	private double minDeliveryMomey;//满足多少钱可以免费配送
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setBusinessLicenseNo(String businessLicenseNo) {
		this.businessLicenseNo = businessLicenseNo;
	}

	public String getBusinessLicenseNo() {
		return businessLicenseNo;
	}

	public void setDcBranchNo(String dcBranchNo) {
		this.dcBranchNo = dcBranchNo;
	}

	public String getDcBranchNo() {
		return dcBranchNo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFax() {
		return fax;
	}

	public void setLandLineNo(String landLineNo) {
		this.landLineNo = landLineNo;
	}

	public String getLandLineNo() {
		return landLineNo;
	}

	public void setLegalMan(String legalMan) {
		this.legalMan = legalMan;
	}

	public String getLegalMan() {
		return legalMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setManagementType(String managementType) {
		this.managementType = managementType;
	}

	public String getManagementType() {
		return managementType;
	}

	public void setMnemonicCode(String mnemonicCode) {
		this.mnemonicCode = mnemonicCode;
	}

	public String getMnemonicCode() {
		return mnemonicCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setRegionNo(String regionNo) {
		this.regionNo = regionNo;
	}

	public String getRegionNo() {
		return regionNo;
	}

	public void setRegisterAddr(String registerAddr) {
		this.registerAddr = registerAddr;
	}

	public String getRegisterAddr() {
		return registerAddr;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierNo(String supplierNo) {
		this.supplierNo = supplierNo;
	}

	public String getSupplierNo() {
		return supplierNo;
	}

	public void setSupplierTel(String supplierTel) {
		this.supplierTel = supplierTel;
	}

	public String getSupplierTel() {
		return supplierTel;
	}

	public void setSupplyToCustomer(String supplyToCustomer) {
		this.supplyToCustomer = supplyToCustomer;
	}

	public String getSupplyToCustomer() {
		return supplyToCustomer;
	}

	public void setYeePayAccountNo(String yeePayAccountNo) {
		this.yeePayAccountNo = yeePayAccountNo;
	}

	public String getYeePayAccountNo() {
		return yeePayAccountNo;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setDistributionAddress(String distributionAddress) {
		this.distributionAddress = distributionAddress;
	}

	public String getDistributionAddress() {
		return distributionAddress;
	}

	public void setItemClsName(String itemClsName) {
		this.itemClsName = itemClsName;
	}

	public String getItemClsName() {
		return itemClsName;
	}

	public void setSupcustNo(String supcustNo) {
		this.supcustNo = supcustNo;
	}

	public String getSupcustNo() {
		return supcustNo;
	}

	public void setSupcustName(String supcustName) {
		this.supcustName = supcustName;
	}

	public String getSupcustName() {
		return supcustName;
	}

	public void setSupTel(String supTel) {
		this.supTel = supTel;
	}

	public String getSupTel() {
		return supTel;
	}

	public void setMinDeliveryMomey(double minDeliveryMomey) {
		this.minDeliveryMomey = minDeliveryMomey;
	}

	public double getMinDeliveryMomey() {
		return minDeliveryMomey;
	}

}
