/*
 * Collects everything recorded for one box sheet: sheet, box and source order numbers, print and
 * box counts, and contact fields for the appointed branch, dc branch and d branch. It also holds
 * route data, a goods allocation number, an erpurl string and three cmm print strings. It is a
 * flat data holder where every method returns or assigns one field, so no value is derived from
 * another and no call order is required.
 */
package com.belvonia.mall.bean;

public class BoxSheet {
    /**
     * printNum and boxNum are int and default to 0; the setters accept any int, including negative
     * values.
     */
    private int printNum;
    private int boxNum;
    private String sheetNo;
    private String sourceOrderNo;
    private String sheetSource;
    private String boxNo;
    /**
     * The appointBranch fields carry only address, man and tel, while the dcBranch and dBranch
     * groups below also carry a number and a name.
     */
    private String appointBranchAddress;
    private String appointBranchMan;
    private String appointBranchTel;
    private String dcBranchNo;
    private String dcBranchName;
    private String dcBranchMan;
    private String dcBranchAddress;
    private String dcBranchTel;
    /**
     * routeNo, routeName, routeSendName and sendMobile are independent fields; nothing checks that
     * they match each other.
     */
    private String routeNo;
    private String routeName;
    private String routeSendName;
    private String sendMobile;
    /**
     * Accessors for this group are spelled getdBranchNo, setdBranchNo and so on, with a lowercase
     * d after get or set. JavaBean introspection therefore names the properties dBranchNo,
     * dBranchName and so on, and renaming the methods to the getDBranchNo style would change those
     * property names.
     */
    private String dBranchNo;
    private String dBranchName;
    private String dBranchTel;
    private String dBranchMan;
    private String dBranchAddress;
    /**
     * Spelled with a lowercase b, so its accessors are getDbranchInfoStr and setDbranchInfoStr and
     * its property name is dbranchInfoStr, which differs in case from the dBranch group above.
     * Nothing here builds this string from those fields.
     */
    private String dbranchInfoStr;
    private String goodsAllocationNo;
    /**
     * Kept as a plain String; nothing in this class parses or checks it.
     */
    private String erpurl;
    /**
     * The three cmm print strings are stored and returned as given, with no formatting applied
     * here.
     */
    private String cmmPrintWord1;
    private String cmmPrint1;
    private String cmmPrint2;


    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public String getSourceOrderNo() {
        return sourceOrderNo;
    }

    public void setSourceOrderNo(String sourceOrderNo) {
        this.sourceOrderNo = sourceOrderNo;
    }

    public String getSheetSource() {
        return sheetSource;
    }

    public void setSheetSource(String sheetSource) {
        this.sheetSource = sheetSource;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getAppointBranchAddress() {
        return appointBranchAddress;
    }

    public void setAppointBranchAddress(String appointBranchAddress) {
        this.appointBranchAddress = appointBranchAddress;
    }

    public String getAppointBranchMan() {
        return appointBranchMan;
    }

    public void setAppointBranchMan(String appointBranchMan) {
        this.appointBranchMan = appointBranchMan;
    }

    public String getAppointBranchTel() {
        return appointBranchTel;
    }

    public void setAppointBranchTel(String appointBranchTel) {
        this.appointBranchTel = appointBranchTel;
    }

    public String getDcBranchNo() {
        return dcBranchNo;
    }

    public void setDcBranchNo(String dcBranchNo) {
        this.dcBranchNo = dcBranchNo;
    }

    public String getDcBranchName() {
        return dcBranchName;
    }

    public void setDcBranchName(String dcBranchName) {
        this.dcBranchName = dcBranchName;
    }

    public String getDcBranchMan() {
        return dcBranchMan;
    }

    public void setDcBranchMan(String dcBranchMan) {
        this.dcBranchMan = dcBranchMan;
    }

    public String getDcBranchAddress() {
        return dcBranchAddress;
    }

    public void setDcBranchAddress(String dcBranchAddress) {
        this.dcBranchAddress = dcBranchAddress;
    }

    public String getDcBranchTel() {
        return dcBranchTel;
    }

    public void setDcBranchTel(String dcBranchTel) {
        this.dcBranchTel = dcBranchTel;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteSendName() {
        return routeSendName;
    }

    public void setRouteSendName(String routeSendName) {
        this.routeSendName = routeSendName;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public String getdBranchNo() {
        return dBranchNo;
    }

    public void setdBranchNo(String dBranchNo) {
        this.dBranchNo = dBranchNo;
    }

    public String getdBranchName() {
        return dBranchName;
    }

    public void setdBranchName(String dBranchName) {
        this.dBranchName = dBranchName;
    }

    public String getdBranchTel() {
        return dBranchTel;
    }

    public void setdBranchTel(String dBranchTel) {
        this.dBranchTel = dBranchTel;
    }

    public String getdBranchMan() {
        return dBranchMan;
    }

    public void setdBranchMan(String dBranchMan) {
        this.dBranchMan = dBranchMan;
    }

    public String getdBranchAddress() {
        return dBranchAddress;
    }

    public void setdBranchAddress(String dBranchAddress) {
        this.dBranchAddress = dBranchAddress;
    }

    public String getDbranchInfoStr() {
        return dbranchInfoStr;
    }

    public void setDbranchInfoStr(String dbranchInfoStr) {
        this.dbranchInfoStr = dbranchInfoStr;
    }

    public String getGoodsAllocationNo() {
        return goodsAllocationNo;
    }

    public void setGoodsAllocationNo(String goodsAllocationNo) {
        this.goodsAllocationNo = goodsAllocationNo;
    }

    public String getErpurl() {
        return erpurl;
    }

    public void setErpurl(String erpurl) {
        this.erpurl = erpurl;
    }

    public String getCmmPrintWord1() {
        return cmmPrintWord1;
    }

    public void setCmmPrintWord1(String cmmPrintWord1) {
        this.cmmPrintWord1 = cmmPrintWord1;
    }

    public String getCmmPrint1() {
        return cmmPrint1;
    }

    public void setCmmPrint1(String cmmPrint1) {
        this.cmmPrint1 = cmmPrint1;
    }

    public String getCmmPrint2() {
        return cmmPrint2;
    }

    public void setCmmPrint2(String cmmPrint2) {
        this.cmmPrint2 = cmmPrint2;
    }

}
