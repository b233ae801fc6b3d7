/*
 * Gson-bound result that wraps the list of goods items read from the JSON key goodslist, behind a
 * plain getter and setter.
 */
package com.galmerio.android.manage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.GoodsItem2;

public class StoreManageResult implements Serializable {

	/**
	 * Null when the response has no goodslist key.
	 */
	@SerializedName("goodslist")
	@Expose()
	List<GoodsItem2> storeManageItems;

	public List<GoodsItem2> getStoreManageItems() {
		return storeManageItems;
	}

	public void setStoreManageItems(List<GoodsItem2> storeManageItems) {
		this.storeManageItems = storeManageItems;
	}

}
