/*
 * Holds four order counters, one per status, as plain int fields; each starts at 0 and changes
 * only through its setter, and nothing is summed or checked.
 */
package com.belvonia.mall.bean;

public class OrderCount {
    private int canceled; //已取消
    private int unreceive; //待收货
    private int finished; //已完成
    /**
     * unpay holds whatever count the caller assigns; its note labels it as the in-store picking
     * status.
     */
    private int unpay; //店铺拣货中

    public int getCanceled() {
        return canceled;
    }

    public void setCanceled(int canceled) {
        this.canceled = canceled;
    }

    public int getUnreceive() {
        return unreceive;
    }

    public void setUnreceive(int unreceive) {
        this.unreceive = unreceive;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getUnpay() {
        return unpay;
    }

    public void setUnpay(int unpay) {
        this.unpay = unpay;
    }
}
