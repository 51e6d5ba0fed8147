/*
 * Represents one order as a flat, mutable record: identifiers, amounts, status codes, delivery and
 * invoice details, and evaluation text, each reached through a getter and setter with no
 * computation, validation or cross-field checks. It implements Serializable, and all of its fields
 * are Strings or primitives, so an instance serializes whole. Amounts such as sheetAmt,
 * realPayAmt, discountAmt, vouchersAmt and differenceAmt are stored independently; nothing here
 * derives one from another, so keeping them consistent is the job of whoever fills the object.
 * Status fields are String codes kept exactly as given.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

public class Order implements Serializable {
    private String createDate;// 创建时间
    private String modifyDate;// 更新日期
    private String transNo;// 交易编号
    private String sheetNo;// 单据号
    private String doSheetNo;// 派送单号
    private String memo; // 操作备注
    /**
     * supplyFlag and replenishFlag are String codes whose allowed values are not checked here;
     * code that branches on them must compare text, for example with equals, and must handle null
     * when they were never set.
     */
    private  String  supplyFlag   ;//宏状态
    /**
     * @功能描述:拒收状态
     * @参数说明:
     * @返回类型:
     */
    private String replenishFlag; //拒收状态
	/**
	 * @return the writeEvaluationLanguage
	 */
	public String getWriteEvaluationLanguage() {
		return writeEvaluationLanguage;
	}

	/**
	 * @param writeEvaluationLanguage the writeEvaluationLanguage to set
	 */
	public void setWriteEvaluationLanguage(String writeEvaluationLanguage) {
		this.writeEvaluationLanguage = writeEvaluationLanguage;
	}

	/**
	 * @功能描述:是否评价
	 * @参数说明:
	 * @返回类型:
	 */
	private String isEvaluation;// 是否评价 1：评价 0：未评价

	/**
	 * @功能描述:写一段评价的话
	 * @参数说明:
	 * @返回类型:
	 */
	private String writeEvaluationLanguage  ;// 写一段评价的话

	/**
	 * @功能描述:评价内容
	 * @参数说明:
	 * @返回类型:
	 */
	private String evaluationLanguage;// 评价内容

	/**
	 * @功能描述:骑手留字
	 * @参数说明:
	 * @返回类型:
	 */
	private String routeSendMan;// 骑手留字

	/**
	 * @功能描述:评价星级
	 * @参数说明:
	 * @返回类型:
	 */
	private float starNum;// 评价星星数
	
	/**
	 * @功能描述:实收金额
	 * @参数说明:
	 * @返回类型:
	 */
	private double  realSheetAmt  ;//实收金额
	/**
	 * Fields are declared throughout the class between the accessors; their placement does not
	 * change behaviour, since each field is either left at its default or given a constant.
	 */
	private String doCreateDate;// 派送时间
	private double doAmt;// 待派送销售额
	private double czPayAmt;// 待充值金额
	private double vouchersAmt;// 优惠券金额,代金码金额

	/**
	 * doRealPayAmt is kept apart from realPayAmt and doAmt; setting any one of them leaves the
	 * others as they were.
	 */
	private double doRealPayAmt;// 待派送实付金额

	/**
	 * @return the doRealPayAmt
	 */
	public double getDoRealPayAmt() {
		return doRealPayAmt;
	}

	/**
	 * @param doRealPayAmt
	 *            the doRealPayAmt to set
	 */
	public void setDoRealPayAmt(double doRealPayAmt) {
		this.doRealPayAmt = doRealPayAmt;
	}

	/**
	 * @return the orgiSheetAmt
	 */
	public double getOrgiSheetAmt() {
		return orgiSheetAmt;
	}

	/**
	 * @param orgiSheetAmt
	 *            the orgiSheetAmt to set
	 */
	public void setOrgiSheetAmt(double orgiSheetAmt) {
		this.orgiSheetAmt = orgiSheetAmt;
	}

	/**
	 * The explicit 0 is the value a double field gets by default anyway, so an original total that
	 * was never set reads 0.0 either way.
	 */
	private   double orgiSheetAmt   =  0   ;  //原单总金额

	/**
	 * @功能描述:差异金额
	 * @参数说明:
	 * @返回类型:
	 */
	private double differenceAmt;// 差异金额

	/**
	 * getDifferenceAmt returns only what setDifferenceAmt stored; it is not computed from
	 * orgiSheetAmt, realSheetAmt or any other amount.
	 */
	public double getDifferenceAmt() {
		return differenceAmt;
	}

	public void setDifferenceAmt(double differenceAmt) {
		this.differenceAmt = differenceAmt;
	}

	/**
	 * salesmanFlag is compared as text, so the codes in its note must match exactly; "20" and
	 * "020" are different values.
	 */
	private String salesmanFlag;// 大客户状态 20：大客户 00：普通客户

	// 门店是否开启派送规则0:不开启，1:开启
	private String shopRule;
	// 门店范围是否开启配送规则0:不开启1:开启
	private String branchRule;

	/**
	 * shopRule and branchRule are documented as "0" or "1", but the setters accept any String,
	 * including null.
	 */
	public String getShopRule() {
		return shopRule;
	}

	public void setShopRule(String shopRule) {
		this.shopRule = shopRule;
	}

	public String getBranchRule() {
		return branchRule;
	}

	public void setBranchRule(String branchRule) {
		this.branchRule = branchRule;
	}

	public String getSalesmanFlag() {
		return salesmanFlag;
	}

	public void setSalesmanFlag(String salesmanFlag) {
		this.salesmanFlag = salesmanFlag;
	}

	public double getVouchersAmt() {
		return vouchersAmt;
	}

	public void setVouchersAmt(double vouchersAmt) {
		this.vouchersAmt = vouchersAmt;
	}

	public String getIsEvaluation() {
		return isEvaluation;
	}

	public void setIsEvaluation(String isEvaluation) {
		this.isEvaluation = isEvaluation;
	}

	public String getRouteSendMan() {
		return routeSendMan;
	}

	public void setRouteSendMan(String routeSendMan) {
		this.routeSendMan = routeSendMan;
	}

	public String getEvaluationLanguage() {
		return evaluationLanguage;
	}

	public void setEvaluationLanguage(String evaluationLanguage) {
		this.evaluationLanguage = evaluationLanguage;
	}

	/**
	 * starNum is a float, so a half-star value such as 4.5 is stored exactly, while a value such
	 * as 4.1 is held only approximately.
	 */
	public float getStarNum() {
		return starNum;
	}

	public void setStarNum(float starNum) {
		this.starNum = starNum;
	}

	public double getRealSheetAmt() {
		return realSheetAmt;
	}

	public void setRealSheetAmt(double realSheetAmt) {
		this.realSheetAmt = realSheetAmt;
	}


	public String getDoCreateDate() {
		return doCreateDate;
	}

	public void setDoCreateDate(String doCreateDate) {
		this.doCreateDate = doCreateDate;
	}

	public double getDoAmt() {
		return doAmt;
	}

	public void setDoAmt(double doAmt) {
		this.doAmt = doAmt;
	}

	public String getDoSheetNo() {
		return doSheetNo;
	}

	public void setDoSheetNo(String doSheetNo) {
		this.doSheetNo = doSheetNo;
	}

	public double getCzPayAmt() {
		return czPayAmt;
	}

	public void setCzPayAmt(double czPayAmt) {
		this.czPayAmt = czPayAmt;
	}


    
    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public double getSheetAmt() {
        return sheetAmt;
    }

    public void setSheetAmt(double sheetAmt) {
        this.sheetAmt = sheetAmt;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getSupplyFlag() {
        return supplyFlag;
    }

    public void setSupplyFlag(String supplyFlag) {
        this.supplyFlag = supplyFlag;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOnlinePayway() {
        return onlinePayway;
    }

    public void setOnlinePayway(String onlinePayway) {
        this.onlinePayway = onlinePayway;
    }

    public String getOrderMan() {
        return orderMan;
    }

    public void setOrderMan(String orderMan) {
        this.orderMan = orderMan;
    }

    public String getBranchTel() {
        return branchTel;
    }

    public void setBranchTel(String branchTel) {
        this.branchTel = branchTel;
    }




	/**
	 * 店长电话
	 */
	private String manager;

	// 是否验货 1：已验货 0：未验货
	private String acctFlag;

	/**
	 * sheetAmt is separate from realSheetAmt, realPayAmt and orgiSheetAmt, and nothing in this
	 * class keeps them in step.
	 */
	private double sheetAmt;

	// 地址
	private String supcustAddress;

	// 支付方式，如微信，支付宝
	private String onlinePayway;

	// 下单人姓名
	private String orderName;

	// 下单人手机号
	private String orderMan;

	// 门店电话
	private String branchTel;

	// 稍后支付型时,使用优惠券金额
	private double couponsAmt;

	// 是否需要发票 1是需要 0 不需要
	private String ticketType;

	// 营业执照单位名
	private String taxpayer;

	// 税号
	private String taxNumber;
	
	/**
	 * The accessors keep the lowercase d (getdBranchNo, setdBranchNo), so the JavaBeans property
	 * name derived from them is exactly dBranchNo, matching the field; this field is separate from
	 * branchNo.
	 */
	private String dBranchNo;
	/**
	 * @return the dBranchNo
	 */
	public String getdBranchNo() {
		return dBranchNo;
	}

	/**
	 * @param dBranchNo the dBranchNo to set
	 */
	public void setdBranchNo(String dBranchNo) {
		this.dBranchNo = dBranchNo;
	}

	//店铺地址
	private String yhBranchAddress;

	/**
	 * branchNo is independent of dBranchNo; the class never copies one into the other.
	 */
	private String branchNo;
	
	/**
	 * @功能描述:真正支付金额 
	 * @参数说明:
	 * @返回类型:
	 */
	private double  realPayAmt  ;
	/**
	 * getRealPayAmt returns the stored value only; it does not add up onlinePayAmt, codPayAmt,
	 * couponsAmt or vouchersAmt.
	 */
	public double getRealPayAmt() {
		return realPayAmt;
	}

	public void setRealPayAmt(double realPayAmt) {
		this.realPayAmt = realPayAmt;
	}

	public String getBranchNo() {
		return branchNo;
	}

	public void setBranchNo(String branchNo) {
		this.branchNo = branchNo;
	}

    /**
     * sheetQty is a double, so a fractional total such as 2.5 can be stored, unlike the int
     * quantity fields in OrderGoods.
     */
    private double sheetQty;


	/**
	 * @功能描述:满减审核方式
	 * @参数说明:
	 * @返回类型:
	 */
	private String approveFlag;// 0 免审核 1.处理中 2.审核不通过3审核通过

	/**
	 * @return the approveFlag
	 */
	public String getApproveFlag() {
		// approveFlag is documented as a code from "0" to "3", but this getter returns whatever
		// was set, including null before any set.
		return approveFlag;
	}

	/**
	 * @param approveFlag
	 *            the approveFlag to set
	 */
	public void setApproveFlag(String approveFlag) {
		this.approveFlag = approveFlag;
	}

	public double getCouponsAmt() {
		return couponsAmt;
	}

	public void setCouponsAmt(double couponsAmt) {
		this.couponsAmt = couponsAmt;
	}




	/*
	 * 折扣字段
	 */
	private double discountAmt;

	/**
	 * discountAmt is only stored; no method here applies it to sheetAmt or to any other amount.
	 */
	public double getDiscountAmt() {
		return discountAmt;
	}

	public void setDiscountAmt(double discountAmt) {
		this.discountAmt = discountAmt;
	}

	/**
	 * @功能描述:稍后支付，线上支付金额
	 * @参数说明:
	 * @返回类型:
	 */
	private double onlinePayAmt;

	/**
	 * @return the onlinePayAmt
	 */
	public double getOnlinePayAmt() {
		return onlinePayAmt;
	}

	/**
	 * @param onlinePayAmt
	 *            the onlinePayAmt to set
	 */
	public void setOnlinePayAmt(double onlinePayAmt) {
		this.onlinePayAmt = onlinePayAmt;
	}

	/**
	 * transNo, sheetNo and doSheetNo are three independent identifiers; setting one never fills in
	 * another.
	 */
	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getSupcustName() {
		return supcustName;
	}

	public void setSupcustName(String supcustName) {
		this.supcustName = supcustName;
	}

	/**
	 * stockType, payWay and onlinePayway are three separate String fields; none of them is derived
	 * from the others, and the codes listed in the stockType note are not checked.
	 */
	public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getSheetSource() {
        return sheetSource;
    }

    public void setSheetSource(String sheetSource) {
        this.sheetSource = sheetSource;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

	public String getYhBranchName() {
		return yhBranchName;
	}

	public void setYhBranchName(String yhBranchName) {
		this.yhBranchName = yhBranchName;
	}

	/**
	 * 库存类型 00:现金,88:微信,99:货到付款,
	 */
    private String stockType;
    
    private String sheetSource;
    private double codPayAmt;
    private String payWay;
    private String yhBranchName;
	/**
	 * codPayAmt defaults to 0.0, so an amount explicitly set to zero and one never set read the
	 * same.
	 */
	public double getCodPayAmt() {
		return codPayAmt;
	}

	public void setCodPayAmt(double codPayAmt) {
		this.codPayAmt = codPayAmt;
	}


    private String supTel;


    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }


    private String supcustName;
    private String supcustNo;

    public String getSupcustNo() {
		return supcustNo;
	}

	public void setSupcustNo(String supcustNo) {
		this.supcustNo = supcustNo;
	}

	/**
	 * acctFlag is documented as "1" or "0" but stays null when never set, so a check for "0" alone
	 * does not catch the unset case.
	 */
	public String getAcctFlag() {
        return acctFlag;
    }

    public void setAcctFlag(String acctFlag) {
        this.acctFlag = acctFlag;
    }


    public String getSupcustAddress() {
        return supcustAddress;
    }

    public void setSupcustAddress(String supcustAddress) {
        this.supcustAddress = supcustAddress;
    }

    public double getSheetQty() {
        return sheetQty;
    }

    public void setSheetQty(double sheetQty) {
        this.sheetQty = sheetQty;
    }

    public String getYhBranchAddress() {
        return yhBranchAddress;
    }

    public void setYhBranchAddress(String yhBranchAddress) {
        this.yhBranchAddress = yhBranchAddress;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSupTel() {
        return supTel;
    }

    public void setSupTel(String supTel) {
        this.supTel = supTel;
    }

	public String getReplenishFlag() {
		return replenishFlag;
	}

	public void setReplenishFlag(String replenishFlag) {
		this.replenishFlag = replenishFlag;
	}

    /**
     * ticketType, taxpayer and taxNumber are set independently; nothing here requires taxpayer or
     * taxNumber when ticketType is "1".
     */
    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }
}
