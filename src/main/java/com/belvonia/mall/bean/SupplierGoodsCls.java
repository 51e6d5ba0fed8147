/*
 * Holds one goods category as four strings, with an empty constructor and one that sets every
 * field.
 */
package com.belvonia.mall.bean;

public class SupplierGoodsCls {
	/**
	 * isDisPlay holds its leaf marker as text, so checks must compare strings such as "1".
	 */
	private String  isDisPlay ;// 是否叶子分类 1 叶子;0 非叶子
	private String  itemClsname;// 分类名称
	private String  itemClsno;
	/**
	 * sortNo is a string, so sorting by it as text puts "10" before "2".
	 */
	private String  sortNo ;// 排序序号
	public SupplierGoodsCls() {
		super();
	}
	/**
	 * Takes the arguments in the order isDisPlay, itemClsname, itemClsno, sortNo. Because all four
	 * are Strings, a swapped call still compiles.
	 */
	public SupplierGoodsCls(String isDisPlay, String itemClsname, String itemClsno, String sortNo) {
		super();
		this.isDisPlay = isDisPlay;
		this.itemClsname = itemClsname;
		this.itemClsno = itemClsno;
		this.sortNo = sortNo;
	}
	public String getIsDisPlay() {
		return isDisPlay;
	}
	public void setIsDisPlay(String isDisPlay) {
		this.isDisPlay = isDisPlay;
	}
	public String getItemClsname() {
		return itemClsname;
	}
	public void setItemClsname(String itemClsname) {
		this.itemClsname = itemClsname;
	}
	public String getItemClsno() {
		return itemClsno;
	}
	public void setItemClsno(String itemClsno) {
		this.itemClsno = itemClsno;
	}
	public String getSortNo() {
		return sortNo;
	}
	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}
	
	
}
