/*
 * Holds a brand's name and number plus a selection flag, which JavaBean introspection exposes as
 * the boolean property choose through isChoose() and setChoose().
 */
package com.belvonia.mall.bean;

public class Brand {

    private String itemBrandname;
    private String itemBrandno;
    private boolean isChoose;

    /**
     * Needed because declaring the three-argument constructor removes Java's implicit no-argument
     * one; without it new Brand() would not compile.
     */
    public Brand() {
    }

    public Brand(String itemBrandname, String itemBrandno, boolean isChoose) {
        this.itemBrandname = itemBrandname;
        this.itemBrandno = itemBrandno;
        this.isChoose = isChoose;
    }

    public String getItemBrandname() {
        return itemBrandname;
    }

    public void setItemBrandname(String itemBrandname) {
        this.itemBrandname = itemBrandname;
    }

    public String getItemBrandno() {
        return itemBrandno;
    }

    public void setItemBrandno(String itemBrandno) {
        this.itemBrandno = itemBrandno;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
