/*
 * Holds a parsed store-management response and turns it into a list of five card models for
 * display. Gson fills the store, turnover, order, on-sale count and visitor fields. On the first
 * createAndBindView call, initData gives every card the same side and top margins. When store is
 * present, it also creates any missing card and passes it the store id. The cards then go to
 * ListContainerModel in a fixed order for binding.
 */
package com.galmerio.android.storemanage;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.LayoutModel;
import unnamed.ListContainerModel;
import unnamed.OrderManageItem;
import unnamed.ShopModelItem;
import unnamed.StoreItem2;
import unnamed.TurnoverCard;
import unnamed.VisitorStatsItem;

public class StoreManageResult extends ListContainerModel implements Serializable {
    /**
     * (店铺信息
     */
    @SerializedName("store")
    @Expose
    private StoreItem2 store;
    /**
     * (店铺成交信息
     */
    @SerializedName("price")
    @Expose
    private TurnoverCard transaction;
    /**
     * (店铺订单信息
     */
    @SerializedName("orderMap")
    @Expose
    private OrderManageItem order;
    /**
     * (在售商品
     */
    @SerializedName("goodsDetailCount")
    @Expose
    private int goodsDetailCount;
    /**
     * (客者统计
     */
    @SerializedName("visitor")
    @Expose
    private VisitorStatsItem skimNumberModel;

    /**
     * Has no serialization annotations; while still null, initData builds it from goodsDetailCount
     * and the store id, so it needs store to be present.
     */
    private ShopModelItem goods;

    /**
     * Passes null to the superclass; the card list is built later in createAndBindView, once
     * deserialization has filled the fields.
     */
    public StoreManageResult() {
        super(null);
    }

    /**
     * Builds the card list only while mModelList is null, so initData runs at most once per
     * instance and later binds reuse the same list.
     */
    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, LayoutModel.ViewOptions viewOptions) {
        if (mModelList == null) {
            initData(res);
            // The array order is the display order: store, turnover, orders, goods, visitor stats.
            mModelList = Arrays.asList(new LayoutModel[]{store, transaction, order, goods, skimNumberModel});
        }
        return super.createAndBindView(res, inflater, parent, viewOptions);
    }

    public StoreItem2 getStore() {
        return store;
    }

    /**
     * Reads both margins in pixels from dimension resources; with a null store no card is created
     * or changed.
     */
    private void initData(Resources res) {
        int paddingX = res.getDimensionPixelOffset(R.dimen.store_manage_margin_left_right);
        int paddingY = res.getDimensionPixelOffset(R.dimen.store_manage_margin_top);
        if (store != null) {
            store.setMarginLeft(paddingX).setMarginRight(paddingX).setMarginTop(paddingY);
            if (transaction == null) {
                transaction = new TurnoverCard();
            }
            transaction.setStoreId(store.getStoreId());
            transaction.setMarginLeft(paddingX).setMarginRight(paddingX).setMarginTop(paddingY);
            if (order == null) {
                order = new OrderManageItem();
            }
            order.setStoreId(store.getStoreId());
            order.setMarginLeft(paddingX).setMarginRight(paddingX).setMarginTop(paddingY);

            // Unlike the other cards, goods gets the store id only through its constructor and
            // keeps its old id if it already exists.
            if (goods == null) {
                goods = new ShopModelItem(goodsDetailCount, store.getStoreId());
            }
            goods.setMarginLeft(paddingX).setMarginRight(paddingX).setMarginTop(paddingY);

            if (skimNumberModel == null) {
                skimNumberModel = new VisitorStatsItem();
            }
            skimNumberModel.setStoreId(store.getStoreId());
            skimNumberModel.setMarginLeft(paddingX).setMarginRight(paddingX).setMarginTop(paddingY);
        }
    }
}
