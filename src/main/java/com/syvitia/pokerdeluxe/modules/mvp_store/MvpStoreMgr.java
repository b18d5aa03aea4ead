/*
 * Keeps shared store state on one eagerly created instance: the goods list, the purchase records
 * and a coupon score. The getters return the live lists, so changes made by callers change this
 * state.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import java.util.ArrayList;

public class MvpStoreMgr {
    private static MvpStoreMgr instance = new MvpStoreMgr();
    private ArrayList<MvpGoodsInfo> goodsList;
    private ArrayList<MvpGoodsInfo> purchaseList;
    private int couponScore;

    public MvpStoreMgr(){
        goodsList = new ArrayList<MvpGoodsInfo>();
        purchaseList = new ArrayList<MvpGoodsInfo>();
    }

    public static MvpStoreMgr getInstance() {
        return instance;
    }
    public void setCouponScroe(int count){
        couponScore = count;
    }

    /**
     * Adds a delta instead of replacing the score: a score of 100 becomes 70 after
     * updateCouponScore(-30).
     */
    public void updateCouponScore(int score){
        couponScore += score;
    }

    public int getCouponScore(){
        return couponScore;
    }

    public void clearGoodsList(){
        goodsList.clear();
    }

    public void addGoods(MvpGoodsInfo info){
        goodsList.add(info);
    }

    public ArrayList<MvpGoodsInfo> getGoodsList(){
        return goodsList;
    }

    public void addPurchaseRecord(MvpGoodsInfo info){
        // Records whose type has no loaded template are dropped, so MvpStoreTemplate must be
        // initialized first or every record is discarded.
        MvpStoreTemplate.MvpStoreItemTemplate data = MvpStoreTemplate.findMvpStoreItemData(info.type);
        if(data != null){
            purchaseList.add(info);
        }
    }

    public ArrayList<MvpGoodsInfo> getPurchaseRecordList(){
        return purchaseList;
    }

    public void clearPurchaseList(){
        purchaseList.clear();
    }
}
