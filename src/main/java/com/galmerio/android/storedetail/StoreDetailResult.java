/*
 * Gson maps a store detail response into StoreDetailModel, which also acts as a list container
 * that renders itself as rows. fillInfoModel must run before createAndBindView: it builds the
 * title item from the name, photo and trusted value. createAndBindView then places that item first
 * in mModelList, followed by a description row, a map address row with coordinates and a phone
 * row, and hands view creation to ListContainerModel. Without fillInfoModel, the first list entry
 * is null.
 */
package com.galmerio.android.storedetail;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.MapAddressItem;
import unnamed.FormatUtils;
import unnamed.LayoutModel;
import unnamed.ListContainerModel;
import unnamed.OrderInfoItem;
import unnamed.PhoneContactItem;
import unnamed.StoreTitleItem;

public class StoreDetailResult implements Serializable {
    @Expose
    @SerializedName("store")
    private StoreDetailModel store;

    public StoreDetailResult.StoreDetailModel getStore() {
        return store;
    }

    public static class StoreDetailModel extends ListContainerModel {
        @Expose
        @SerializedName("managerMobile")
        private String managerMobile;
        @Expose
        @SerializedName("storeName")
        private String storeName;
        @Expose
        @SerializedName("storeAddress")
        private String storeAddress;
        @Expose
        @SerializedName("storePhoto")
        private String storePhoto;
        @Expose
        @SerializedName("storeDesc")
        private String storeDesc;
        @Expose
        @SerializedName("storeLat")
        private String storeLat;
        @Expose
        @SerializedName("storeLng")
        private String storeLng;
        /**
         * The same tustedStore key that StoreResult reads as an enum is read here as a raw number,
         * which fillInfoModel passes unchanged into the title item's storeLevel.
         */
        @Expose
        @SerializedName("tustedStore")
        private long trustedStore;

        protected StoreDetailModel() {
            super(null);
        }

        /**
         * Stays null until fillInfoModel runs and is placed as is at the head of the row list.
         */
        StoreTitleItem infoModel;

        @Override
        public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, LayoutModel.ViewOptions viewOptions) {

            // The row list is rebuilt on every bind, so field changes since the last bind show up.
            // Arrays.asList makes it fixed-size. When FormatUtils.isBlank reports the description
            // blank, the row shows only its label.
            mModelList = Arrays.asList(
                    infoModel,
                    new OrderInfoItem("店铺简介：" + (FormatUtils.isBlank(storeDesc) ? "" : storeDesc), false, true),
                    new MapAddressItem("地址", storeAddress).setCoordinates(storeLat, storeLng),
                    new PhoneContactItem("电话", managerMobile))
            ;
            // Delegates only after mModelList is assigned, so the parent inflates the four rows
            // just built.
            return super.createAndBindView(res, inflater, parent, viewOptions);
        }

        // Builds the header item from the store's name, photo and trusted state
        public void fillInfoModel() {
            infoModel = new StoreTitleItem();
            infoModel.storeName = this.storeName;
            infoModel.imageUrl = storePhoto;
            infoModel.storeLevel = trustedStore;
        }
    }
}
