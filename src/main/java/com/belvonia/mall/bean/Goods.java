/*
 * Holds one product's data: identity, prices, stock and supply limits, and a wide set of promotion
 * state such as gift, bundle, flash-sale and full-reduction flags with their dates, sheet numbers
 * and attached goods lists. Nearly every member is a plain accessor over a private field, so an
 * instance is mutable state that callers fill and read in any order, with no checks between
 * fields. Three methods do more than get or set. clearPromotion resets the single-item promotion
 * fields in one call, getPromotionNosList splits the comma-joined promotion numbers, and
 * getRealQty passes the stored quantity through MathUtil.getDouble2. Implementing Serializable
 * lets instances go through Java serialization, which also needs every non-transient field value,
 * including the element types of the lists, to be serializable.
 */
package com.belvonia.mall.bean;

import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品信息
 */
public class Goods implements Serializable {

    /**
     * clearPromotion resets this start date and bgEndDate to "" in the same call that sets isBG to
     * 0, so the flash-sale window and flag are cleared together.
     */
    private String bgStartDate; //买赠订货有效期开始日期
    private String bgEndDate; //买赠订货有效期结束日期
    /**
     * szGoods and bfGoods have no initializer and start as null, so callers must check for null
     * before iterating. The szGoodsOther and bfGoodsOther lists declared below are separate fields
     * and are not kept in step with these.
     */
    private List<SZGoods> szGoods; //赠品
    private List<BFGoods> bfGoods; //搭赠
    /**
     * isBF is an int, so an unset value reads as 0, never null.
     */
    private int isBF; //是否搭赠 1:是 "0"或null:否

    /**
     * Starts as "" rather than null. clearPromotion does not touch it, so a goods keeps its
     * current promotion number after its promotion fields are cleared.
     */
    private String currentPromotionNo = "";//当前促销单号

    private int isSZ; //是否赠品 1:是 "0"或null:否
    /**
     * clearPromotion sets idOther back to "".
     */
    private String idOther;
    private List<BFGoods> bfGoodsOther;//传递的搭赠商品
    private List<SZGoods> szGoodsOther;//赠品
    private String stockType; //G普通品类 C顾客库存不足商品 ;S下线商品 Y限时降价商品 P预包装商品[PackageConfig]
    private String sourceNo;  //所属模块
    private double reachVal;//达到门槛
    /**
     * msQty, sdQty, msPrice, sdPrice and curPrice are stored exactly as set and default to 0.0.
     * Nothing in this class derives one from another.
     */
    private double msQty;
    private double sdQty;
    private double msPrice;
    private double sdPrice;
    private double curPrice;
    private double refrigeration;

    /**
     * Leaves every field at its initializer or Java default: "" for the string fields given one,
     * an empty exchangeList, 0 or 0.0 for numbers, and null for the rest.
     */
    public Goods() {
    }

    private int rewardPoint;//reward_point 赠送积分数量 客户下单后加上相应的积分
    private String memo;
    /**
     * buyQty is separate from realQty. getBuyQty returns the raw field, while getRealQty goes
     * through MathUtil.getDouble2.
     */
    private double buyQty;
    private String mjEndDate;
    private String mjStartDate;
    private double supplySpec;
    private double startPrice;
    private double orgiPrice;
    private String parentItemNo;//换购商品编码
    /**
     * clearPromotion sets this to 0, the value the comment gives for not a flash-sale purchase.
     */
    private int isBG; //是否限时购 "0"或null:非限时购 "1":限时购 "2":超出限购数量 限时购在下单的时候使用
    /**
     * isBind, isMS and isMJ are not reset by clearPromotion. A caller that needs them cleared must
     * set them separately.
     */
    private int isBind; //是否有搭赠 "0":没有搭赠 "1":满足搭赠条件(可购买) "2":搭赠达到极限(不可购买)
    private int isMS; //是否满赠 "0"或null:没有满赠免费礼品 "1":满足满赠条件(可购买) "2":满赠达到极限(不可购买) "3":促销未开始
    private int isMJ; //是否满减满折

    /**
     * Holds promotion numbers joined by commas, read as a list through getPromotionNosList. It
     * starts as "" so that method returns an empty list before anything is set.
     */
    private String promotionNos = "";
    private String promotionCollections = "";


    private String parentItemQty;
    private String goodsDetailFlag;
    private List<PromotionNew> promotionNewList;
    private double exchangeCount;
    private List<Exchange> exchangeList = new ArrayList<Exchange>();
    private double exchangePrice;
    /**
     * giftFlag is public, so code can read or write it directly as well as through getGiftFlag and
     * setGiftFlag. Both routes hit the same field.
     */
    public int giftFlag;//0 普通 1免费赠送 2：换购
    private String branchNo;
    private String promotionSheetNo;//promotionSheetNo 促销单号
    /**
     * Defaults to "", and clearPromotion sets it back to "", so a cleared goods has an empty
     * promotion type rather than "N".
     */
    private String promotionType = "";//promotionType 促销方式  "SZ":单品赠送, "MMBMJZ":买满百免禁止组合赠送,"MMBM":买满百赠送 ，"N"表示非促销，”MRBM”表示买满500赠送
    /**
     * setRealQty stores this value unchanged, but getRealQty returns MathUtil.getDouble2 of it,
     * not the raw field.
     */
    private double realQty = 0;//真实数量（拆包存在数量问题，所以存真实数量便于购物车加减数量）
    private String modifyDate;//记录有更新商品的时间
    private String shopStewardDisplay;//是否为导购推荐 "0"或者空 false
    private int submitState;//订单提交中状态是否要转出购物车 0 不转 1转
    private String attachInfo;//	附加信息
    private double price; //价格

    private String id;
    private String status; //状态

    private String sourceType; //单据类型 普通商品"1"代表常规 热销"4",整件"5",服装"6",免税"7",拆包"8",换购"10",国际"13",大陆组合"15",国际组合"16",大陸"17"

    private double discount;
    private String zkText;
    private String zkFilterType = "";

    private String newProductionDate;
    private String productionDate;//生产日期
    private String validDay;//保质期
    private double salePrice;//最新标价
    private String specType;//规格
    private String serialNo;//大陆商条码
    private String pubStatus;//商品是否上架 Y：上架 N：下架

    private double promotionPrice;

    private String sheetGroup;//促销组号

    private String itemSubno;
    private String measureFlag;
    private String fillState;
    /**
     * Typed as ArrayList rather than List, so setMjGoodsList accepts only an ArrayList.
     */
    private ArrayList<MJGoods> mjGoodsList;

    private String sourceName;
    private int validPromotion; //是否有有效单品活动
    private int brandType;//品牌类型，1-整箱品牌，2-拆包品牌
    private String supcustNo;
    private double supcustLimit;

    private double minSupplyQty;
    private double maxSupplyQty;
    private double normalTemperature; //常温价格

    private double stockQty; //库存数量
    private String isProhibit;//是否禁售 Y：禁售 N:正常
    private String itemClsno;
    private String smallestUnit;
    private String itemBrandname;
    private String itemBrandno;
    private String type;//商品类型，是否是进口商品 1，进口，0非进口

    private double bdPsPrice;
    /**
     * This int checked is independent of the boolean isChecked declared further down.
     * setChecked(int) and setChecked(boolean) are overloads that write different fields. For
     * example, setChecked(1) changes only this field and leaves isChecked() returning false.
     */
    private int checked;
    private String deliveryUnit;
    private String startDate;
    private String endDate;
    private String enReturnGoods;
    private String giftType;
    private String groupNo;
    /**
     * Exposed through isLastPromotion() and setLastPromotion(boolean), so as a bean property it is
     * named lastPromotion.
     */
    private boolean isLastPromotion;
    private String itemDetails;
    private String itemName;
    private String itemNo;
    private String itemSize;
    /**
     * clearPromotion sets limitedQty to 0.0, the same value a new goods starts with.
     */
    private double limitedQty;
    private String picUrl;
    private String unit;

    /**
     * No initializer, so getPromotionDetailNewList returns null until a list is set.
     */
    private List<PromotionDetailNew> promotionDetailNewList;

    //清除促销信息
    public void clearPromotion() {
        // Resets the single-item promotion state to "" or 0 rather than null, so later string
        // reads of these fields see empty text. It covers dates, sheet number, limits, price,
        // type, brand type, parent item, details, discount texts, isBG, validPromotion, idOther
        // and gift type. It leaves isBF, isSZ, isMS, isMJ, isBind, currentPromotionNo,
        // promotionNos and the gift and bundle lists as they were.
        setStartDate("");
        setEndDate("");
        setBgStartDate("");
        setBgEndDate("");
        setPromotionSheetNo("");
        setLimitedQty(0.0);
        setPromotionPrice(0.0);
        setPromotionType("");
        setBrandType(0);
        setParentItemNo("");
        setItemDetails("");
        setDiscount(0.0);
        setZkText("");
        setZkFilterType("");
        setBrandType(0);
        // Setting isBG to 0 here keeps the flag consistent with the bg dates cleared above.
        setIsBG(0);
        // validPromotion drops to 0 along with the other promotion fields, so it no longer reports
        // an active single-item activity.
        setValidPromotion(0);
        setIdOther("");
        setGiftType("");
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this goods.
     */
    public List<PromotionDetailNew> getPromotionDetailNewList() {
        return promotionDetailNewList;
    }

    public void setPromotionDetailNewList(List<PromotionDetailNew> promotionDetailNewList) {
        this.promotionDetailNewList = promotionDetailNewList;
    }

    /**
     * Reads the boolean isChecked field, not the int checked returned by getChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isChecked;

    /**
     * appNote starts as "" rather than null, so getAppNote returns empty text until set.
     */
    private String appNote = "";

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(int rewardPoint) {
        this.rewardPoint = rewardPoint;
    }


    public double getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(double buyQty) {
        this.buyQty = buyQty;
    }

    public boolean isLastPromotion() {
        return isLastPromotion;
    }

    public void setLastPromotion(boolean isLastPromotion) {
        this.isLastPromotion = isLastPromotion;
    }

    public double getBdPsPrice() {
        return bdPsPrice;
    }

    public void setBdPsPrice(double bdPsPrice) {
        this.bdPsPrice = bdPsPrice;
    }


    public String getPromotionCollections() {
        return promotionCollections;
    }

    public void setPromotionCollections(String promotionCollections) {
        this.promotionCollections = promotionCollections;
    }

    public String getCurrentPromotionNo() {
        return currentPromotionNo;
    }

    public void setCurrentPromotionNo(String currentPromotionNo) {
        this.currentPromotionNo = currentPromotionNo;
    }

    public String getPromotionNos() {
        return promotionNos;
    }

    public void setPromotionNos(String promotionNos) {
        this.promotionNos = promotionNos;
    }

    /**
     * Splits promotionNos on commas. For example, "P1,P2" gives ["P1","P2"], "P1,,P2" keeps an
     * empty middle entry, and "P1,P2," drops the trailing empty entry because String.split removes
     * trailing empty strings. When StringUtil.isEmpty reports the text empty, a new modifiable
     * ArrayList is returned.
     */
    public List<String> getPromotionNosList(){
        List<String> returns = new ArrayList<>();
        if (!StringUtil.isEmpty(getPromotionNos())){
            // Arrays.asList returns a fixed-size list backed by the split array, so add or remove
            // on the result throws UnsupportedOperationException, unlike the empty ArrayList path.
            returns= Arrays.asList(promotionNos.split(","));
        }
        return returns;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public double getStockQty() {
        return stockQty;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }

    public String getIsProhibit() {
        return isProhibit;
    }

    public void setIsProhibit(String isProhibit) {
        this.isProhibit = isProhibit;
    }

    public double getMaxSupplyQty() {
        return maxSupplyQty;
    }

    public void setMaxSupplyQty(double maxSupplyQty) {
        this.maxSupplyQty = maxSupplyQty;
    }

    public double getMinSupplyQty() {
        return minSupplyQty;
    }

    public void setMinSupplyQty(double minSupplyQty) {
        this.minSupplyQty = minSupplyQty;
    }

    public List<PromotionNew> getPromotionNewList() {
        return promotionNewList;
    }

    public void setPromotionNewList(List<PromotionNew> promotionNewList) {
        this.promotionNewList = promotionNewList;
    }

    public String getGoodsDetailFlag() {
        return goodsDetailFlag;
    }

    public void setGoodsDetailFlag(String goodsDetailFlag) {
        this.goodsDetailFlag = goodsDetailFlag;
    }

    /**
     * exchangeList starts as an empty ArrayList, so this is non-null until setExchangeList stores
     * something else. The returned list is the live field.
     */
    public List<Exchange> getExchangeList() {
        return exchangeList;
    }

    public void setExchangeList(List<Exchange> exchangeList) {
        this.exchangeList = exchangeList;
    }

    public String getAddCartState() {
        return addCartState;
    }

    public void setAddCartState(String addCartState) {
        this.addCartState = addCartState;
    }

    /**
     * addCartState is a String, so the "1" and "0" codes in its comment are compared as text.
     */
    private String addCartState;//加购状态 1 成功 0失败

    public int getIsSZ() {
        return isSZ;
    }

    public void setIsSZ(int isSZ) {
        this.isSZ = isSZ;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * supplierName is declared after its accessors; Java field order does not affect them, and the
     * field defaults to null.
     */
    private String supplierName;

    public String getMjStartDate() {
        return mjStartDate;
    }

    public void setMjStartDate(String mjStartDate) {
        this.mjStartDate = mjStartDate;
    }

    public String getMjEndDate() {
        return mjEndDate;
    }

    public void setMjEndDate(String mjEndDate) {
        this.mjEndDate = mjEndDate;
    }

    public String getMeasureFlag() {
        return measureFlag;
    }

    public void setMeasureFlag(String measureFlag) {
        this.measureFlag = measureFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public String getItemClsno() {
        return itemClsno;
    }

    public void setItemClsno(String itemClsno) {
        this.itemClsno = itemClsno;
    }

    public String getSmallestUnit() {
        return smallestUnit;
    }

    public void setSmallestUnit(String smallestUnit) {
        this.smallestUnit = smallestUnit;
    }

    public String getPubStatus() {
        return pubStatus;
    }

    public void setPubStatus(String pubStatus) {
        this.pubStatus = pubStatus;
    }

    public String getItemSubno() {
        return itemSubno;
    }

    public void setItemSubno(String itemSubno) {
        this.itemSubno = itemSubno;
    }

    public double getSupplySpec() {
        return supplySpec;
    }

    public void setSupplySpec(double supplySpec) {
        this.supplySpec = supplySpec;
    }

    public String getFillState() {
        return fillState;
    }

    public void setFillState(String fillState) {
        this.fillState = fillState;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * deliveryType is declared further down, after the accessors that use it.
     */
    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDeliveryUnit() {
        return deliveryUnit;
    }

    public void setDeliveryUnit(String deliveryUnit) {
        this.deliveryUnit = deliveryUnit;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getItemBrandno() {
        return itemBrandno;
    }

    public void setItemBrandno(String itemBrandno) {
        this.itemBrandno = itemBrandno;
    }

    public String getItemBrandname() {
        return itemBrandname;
    }

    public void setItemBrandname(String itemBrandname) {
        this.itemBrandname = itemBrandname;
    }

    public String getEnReturnGoods() {
        return enReturnGoods;
    }

    public void setEnReturnGoods(String enReturnGoods) {
        this.enReturnGoods = enReturnGoods;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }

    public String getShopStewardDisplay() {
        return shopStewardDisplay;
    }

    public void setShopStewardDisplay(String shopStewardDisplay) {
        this.shopStewardDisplay = shopStewardDisplay;
    }

    private String deliveryType; //家电安装方式:送菜（送货上门）,送装（送货入户安装）,送装送调（入户安装并调试）

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getNewProductionDate() {
        return newProductionDate;
    }

    public void setNewProductionDate(String newProductionDate) {
        this.newProductionDate = newProductionDate;
    }

    public double getOrgiPrice() {
        return orgiPrice;
    }

    public void setOrgiPrice(double orgiPrice) {
        this.orgiPrice = orgiPrice;
    }

    public String getValidDay() {
        return validDay;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    public double getSupcustLimit() {
        return supcustLimit;
    }

    public void setSupcustLimit(double supcustLimit) {
        this.supcustLimit = supcustLimit;
    }

    public String getSupcustNo() {
        return supcustNo;
    }

    public void setSupcustNo(String supcustNo) {
        this.supcustNo = supcustNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBgStartDate() {
        return this.bgStartDate;
    }

    public void setBgStartDate(String bgStartDate) {
        this.bgStartDate = bgStartDate;
    }
    public String getBgEndDate() {
        return this.bgEndDate;
    }
    public void setBgEndDate(String bgEndDate) {
        this.bgEndDate = bgEndDate;
    }

    public String getParentItemNo() {
        return this.parentItemNo;
    }
    public void setParentItemNo(String parentItemNo) {
        this.parentItemNo = parentItemNo;
    }
    public String getPromotionSheetNo() {
        return this.promotionSheetNo;
    }
    public void setPromotionSheetNo(String promotionSheetNo) {
        this.promotionSheetNo = promotionSheetNo;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getZkFilterType() {
        return this.zkFilterType;
    }
    public void setZkFilterType(String zkFilterType) {
        this.zkFilterType = zkFilterType;
    }
    public double getDiscount() {
        return this.discount;
    }
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getZkText() {
        return this.zkText;
    }
    public void setZkText(String zkText) {
        this.zkText = zkText;
    }


    public double getLimitedQty() {
        return limitedQty;
    }

    public void setLimitedQty(double limitedQty) {
        this.limitedQty = limitedQty;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public int getIsBG() {
        return isBG;
    }

    public void setIsBG(int isBG) {
        this.isBG = isBG;
    }

    public int getIsBF() {
        return isBF;
    }

    public void setIsBF(int isBF) {
        this.isBF = isBF;
    }

    public int getIsMS() {
        return isMS;
    }

    public void setIsMS(int isMS) {
        this.isMS = isMS;
    }

    public int getIsMJ() {
        return isMJ;
    }

    public void setIsMJ(int isMJ) {
        this.isMJ = isMJ;
    }

    public int getValidPromotion() {
        return this.validPromotion;
    }
    public void setValidPromotion(int validPromotion) {
        this.validPromotion = validPromotion;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }


    public String getIdOther() {
        return this.idOther;
    }
    public void setIdOther(String idOther) {
        this.idOther = idOther;
    }
    public String getGiftType() {
        return giftType;
    }
    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }


    public double getMsQty() {
        return msQty;
    }

    public void setMsQty(double msQty) {
        this.msQty = msQty;
    }

    public double getSdQty() {
        return sdQty;
    }

    public void setSdQty(double sdQty) {
        this.sdQty = sdQty;
    }

    public double getMsPrice() {
        return msPrice;
    }

    public void setMsPrice(double msPrice) {
        this.msPrice = msPrice;
    }

    public double getSdPrice() {
        return sdPrice;
    }

    public void setSdPrice(double sdPrice) {
        this.sdPrice = sdPrice;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    /**
     * Returns the int checked field. The boolean state is read with isChecked().
     */
    public int getChecked() {
        return checked;
    }

    /**
     * Writes only the int checked field. The boolean overload setChecked(boolean) above writes
     * isChecked.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    /**
     * Returns MathUtil.getDouble2 applied to realQty instead of the raw field, so the value read
     * back can be the processed form of what setRealQty stored.
     */
    public double getRealQty() {
        return MathUtil.getDouble2(realQty);
    }

    /**
     * Stores the argument as is. Any processing happens only on read in getRealQty.
     */
    public void setRealQty(double realQty) {
        this.realQty = realQty;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public void setSourceNo(String sourceNo) {
        this.sourceNo = sourceNo;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getNormalTemperature() {
        return normalTemperature;
    }

    public void setNormalTemperature(double normalTemperature) {
        this.normalTemperature = normalTemperature;
    }

    public double getRefrigeration() {
        return refrigeration;
    }

    public void setRefrigeration(double refrigeration) {
        this.refrigeration = refrigeration;
    }

    public double getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(double exchangeCount) {
        this.exchangeCount = exchangeCount;
    }


    public double getExchangePrice() {
        return exchangePrice;
    }

    public void setExchangePrice(double exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public void setGiftFlag(int giftFlag) {
        this.giftFlag = giftFlag;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getSheetGroup() {
        return sheetGroup;
    }

    public void setSheetGroup(String sheetGroup) {
        this.sheetGroup = sheetGroup;
    }

    public double getReachVal() {
        return reachVal;
    }

    public void setReachVal(double reachVal) {
        this.reachVal =  reachVal;
    }

    public String getParentItemQty() {
        return parentItemQty;
    }

    public void setParentItemQty(String parentItemQty) {
        this.parentItemQty = parentItemQty;
    }

    /**
     * Returns the stored ArrayList or null if none was set.
     */
    public ArrayList<MJGoods> getMjGoodsList() {
        return mjGoodsList;
    }

    public void setMjGoodsList(ArrayList<MJGoods> mjGoodsList) {
        this.mjGoodsList = mjGoodsList;
    }


    /**
     * bfGoods, bfGoodsOther, szGoods and szGoodsOther getters return the stored list object or
     * null. Each setter replaces the reference without copying.
     */
    public List<BFGoods> getBfGoods() {
        return bfGoods;
    }

    public void setBfGoods(List<BFGoods> bfGoods) {
        this.bfGoods = bfGoods;
    }


    public List<BFGoods> getBfGoodsOther() {
        return bfGoodsOther;
    }

    public void setBfGoodsOther(List<BFGoods> bfGoodsOther) {
        this.bfGoodsOther = bfGoodsOther;
    }

    public List<SZGoods> getSzGoods() {
        return szGoods;
    }

    public void setSzGoods(List<SZGoods> szGoods) {
        this.szGoods = szGoods;
    }

    public List<SZGoods> getSzGoodsOther() {
        return szGoodsOther;
    }

    public void setSzGoodsOther(List<SZGoods> szGoodsOther) {
        this.szGoodsOther = szGoodsOther;
    }
}
