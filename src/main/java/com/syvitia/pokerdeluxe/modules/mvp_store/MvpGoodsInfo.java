/*
 * Holds one goods or purchase entry. The first constructor sets timeStamp and leaves isUse false;
 * the second sets isUse and leaves timeStamp at -1.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

public class MvpGoodsInfo {

    public MvpGoodsInfo(short type, int count, int timeStamp) {
        this.timeStamp = timeStamp;
        this.type = type;
        this.count = count;
    }

    public MvpGoodsInfo(short type, int count, boolean isUse) {
        this.isUse = isUse;
        this.type = type;
        this.count = count;
    }
    public int timeStamp = -1;
    public short type;
    public int count;
    public boolean isUse;//购买记录使用
}
