/*
 * Carries one coupon-style promotion's threshold, amounts and quantities as settable fields, with
 * getters and setters and no logic of its own. Unlike MJGoods it does not implement Serializable,
 * so it cannot be passed where Java serialization is required.
 */
package com.belvonia.mall.bean;

/**
 * 满减券
 * 
 */
public class MJQ {
	private String promotionId;
	private String promotionSheetNo;
	private String promotionType;
	/**
	 * bonousAmt and reachVal are primitive doubles and read as 0.0 when never set, unlike the
	 * boxed quantity fields below.
	 */
	private double bonousAmt;// 满减多少的金额
	private double reachVal;// 满多少金额
	private String memo    ; // 满减券说明
	private String promotionItemNo;//卖场编号

	
	/**
	 * orderQty and reachQty are boxed Double, so they stay null until set; unboxing a null from
	 * getOrderQty or getReachQty into a double throws NullPointerException.
	 */
	private Double  orderQty; //数量
	private Double  reachQty; //满减数量
	
	private String onlinePayFlag ; //是否支付宝使用满减

	/**
	 * @return the orderQty
	 */
	public Double getOrderQty() {
		return orderQty;
	}

	/**
	 * @param orderQty
	 *            the orderQty to set
	 */
	public void setOrderQty(Double orderQty) {
		this.orderQty = orderQty;
	}

	/**
	 * @return the reachQty
	 */
	public Double getReachQty() {
		return reachQty;
	}

	/**
	 * @param reachQty
	 *            the reachQty to set
	 */
	public void setReachQty(Double reachQty) {
		this.reachQty = reachQty;
	}

	/**
	 * orderAmt is declared among the methods but is an ordinary instance field, defaulting to 0.0
	 * like the other primitive amounts.
	 */
	private   double orderAmt   ;   //订单金额


	public String getOnlinePayFlag() {
		return onlinePayFlag;
	}

	public void setOnlinePayFlag(String onlinePayFlag) {
		this.onlinePayFlag = onlinePayFlag;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPromotionItemNo() {
		return promotionItemNo;
	}

	public void setPromotionItemNo(String promotionItemNo) {
		this.promotionItemNo = promotionItemNo;
	}

	public double getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(double orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionSheetNo() {
		return promotionSheetNo;
	}

	public void setPromotionSheetNo(String promotionSheetNo) {
		this.promotionSheetNo = promotionSheetNo;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public double getBonousAmt() {
		return bonousAmt;
	}

	public void setBonousAmt(double bonousAmt) {
		this.bonousAmt = bonousAmt;
	}

	public double getReachVal() {
		return reachVal;
	}

	public void setReachVal(double reachVal) {
		this.reachVal = reachVal;
	}

}
