/*
 * Groups promotion details under one display text and type code, plus a selection flag.
 * isOnlyHaveOneDetial and getPromotionDetailNewsSingle only read the detail list and never change
 * it, and both rely on ArrayUtil for their emptiness check.
 */
package com.belvonia.mall.bean;

import com.belvonia.mall.utils.text.ArrayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionNew  implements Serializable {
    private String promotionText;
    /**
     * The list is held by reference: getPromotionDetailNews returns this same list and
     * setPromotionDetailNews stores the caller's list, so a change made through either side is
     * seen by both.
     */
    private List<PromotionDetailNew> promotionDetailNews;
    /**
     * 类型
     */
    private String promotionType;
    /**
     * 是否选中
     */
    private boolean isCheck;
    
    
    

    public PromotionNew() {
      
    }

    /**
     * The parameters come in the order text, type, details, which differs from the field order;
     * isCheck starts as false.
     */
    public PromotionNew( String promotionText, String promotionType,  List<PromotionDetailNew> promotionDetailNews) {
        this.promotionText = promotionText;
        this.promotionDetailNews = promotionDetailNews;
        this.promotionType = promotionType;
    }

    public List<PromotionDetailNew> getPromotionDetailNews() {
        return promotionDetailNews;
    }
    
    
    

    public boolean isOnlyHaveOneDetial() {
        // Returns true only when ArrayUtil.isHaveData accepts the list and its size is exactly 1;
        // a list of two details gives false.
        if (ArrayUtil.isHaveData(promotionDetailNews)) {
            if (promotionDetailNews.size() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    
    /**
     * Always returns a new list holding at most one element, the first detail; for details [a, b,
     * c] it gives [a]. An exception during the check is printed and swallowed, and the list built
     * so far is returned.
     */
    public List<PromotionDetailNew> getPromotionDetailNewsSingle() {
        List<PromotionDetailNew> lists = new ArrayList<PromotionDetailNew>();
        try {
            if (!ArrayUtil.isEmpty(promotionDetailNews)) {

                if (promotionDetailNews.size() > 0) {
                    lists.add(promotionDetailNews.get(0));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lists;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }



    public void setPromotionDetailNews(List<PromotionDetailNew> promotionDetailNews) {
        this.promotionDetailNews = promotionDetailNews;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

}
