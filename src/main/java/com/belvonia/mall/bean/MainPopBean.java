package com.belvonia.mall.bean;

/**
 * Picture of the home popup (coupon or notice), with its size for the aspect ratio.
 */
public class MainPopBean {
    private String picUrl;
    private String batchNo;
    /**
     * Aspect ratio is height / width, e.g. 750 by 1000 gives 1.33; a width of 0 gives Infinity or
     * NaN in float.
     */
    private float width;
    private float height;

    public String getPicUrl() {
        return picUrl;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
