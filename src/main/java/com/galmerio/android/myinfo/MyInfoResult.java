/*
 * Data model for the personal-info screen: Gson fills the user section, the order panel, a
 * comma-separated store id string and a driver state, and createAndBindView turns them into a
 * fixed list of menu models that the ListContainerModel base renders. The two setPanduan methods
 * must run before the list is assembled, because the list copies whatever the sotre, supplier and
 * driver fields hold at that moment. The list is built only on the first bind and later binds
 * reuse it, so changes to storeids or driverState after that point are not shown.
 */
package com.galmerio.android.myinfo;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.user.UserInfo;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import unnamed.LayoutModel;
import unnamed.LayoutModel.ViewOptions;
import unnamed.ListContainerModel;
import unnamed.FormatUtils;
import unnamed.MyInfoSection;
import unnamed.MyOrdersItem;
import unnamed.OrderMenuItem;
import unnamed.SettingFragment;
import unnamed.ShopCartFragment2;
import unnamed.SimpleMenuItem;
import unnamed.StoreEntryFragment;
import unnamed.StoreManageFragment;
import unnamed.SupplierListFragment;
import unnamed.SystemMessageListFragment;
import unnamed.WalletFragment;
import unnamed.DriverAuthPage;

public class MyInfoResult extends ListContainerModel implements Serializable {

    @Expose
    @SerializedName("user")
    MyInfoSection memberInfoModel;

    @Expose
    @SerializedName("order")
    MyOrdersItem orderPanelModel;
    @Expose
    @SerializedName("storeids")
    String storeids;
    @Expose
    @SerializedName("driverState")
    public int driverState;
    /**
     * Driver state value at which the apply-for-driver entry is left out of the menu.
     */
    private static final int DriverState = 3;
    OrderMenuItem sotre;
    SimpleMenuItem driver;
    SimpleMenuItem admissions;
    SimpleMenuItem supplier;

    /**
     * Passes null to the base constructor; the model list is filled lazily in createAndBindView.
     */
    public MyInfoResult() {
        super(null);
    }

    /**
     * Replaces the user and order sections with fresh instances and lets each refresh itself, so
     * the screen can be built without server data.
     */
    public void createFakeData(Resources res) {
        memberInfoModel = new MyInfoSection();
        memberInfoModel.refresh();

        orderPanelModel = new MyOrdersItem();
        orderPanelModel.refresh();

    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions vh) {
        if (mModelList == null) {
            // One margin value reused for the top gaps of the wallet item and the platform-entry
            // item.
            int commin_my_margin = res.getDimensionPixelOffset(R.dimen.commin_my_margin);

            setPanduanStore(res, commin_my_margin, parent);
            setPanduanDriver(res, commin_my_margin);

            // Arrays.asList gives a fixed-size list. sotre and supplier are null entries when
            // storeids is blank, driver when the user is already a driver.
            mModelList = Arrays.asList(new LayoutModel[]{memberInfoModel,
                    orderPanelModel,
                    new SimpleMenuItem(res, "\u94b1\u5305", R.drawable.mine_wallet, "", WalletFragment.class, true, true)
                            .setShowArrow(false)
                            .setMarginTop(commin_my_margin),
                    new SimpleMenuItem(res, "\u8d2d\u7269\u8f66", R.drawable.mine_shoopping_car, "", ShopCartFragment2.class, true, true)
                            .setShowArrow(false),
                    sotre,

                    supplier,

                    driver,

                    new SimpleMenuItem(res, "\u7cfb\u7edf\u6d88\u606f", R.drawable.mine_message, "", SystemMessageListFragment.class, true, true)
                            .setShowArrow(false),


                    new SimpleMenuItem(res, "\u5165\u9a7b\u5e73\u53f0", R.drawable.mine_platform, "", StoreEntryFragment.class, true, false)
                            .setShowArrow(false)
                            .setMarginTop(commin_my_margin),


                    new SimpleMenuItem(res, "\u8bbe\u7f6e", R.drawable.mine_set_up, "", SettingFragment.class, true, false)
                            .setShowArrow(false)});
        }
        return super.createAndBindView(res, inflater, parent, vh);
    }

    /**
     * Acts only when storeids is non-blank: it stores the raw string through UserInfo and builds
     * the store and supplier items, using the first id as the store item's order id. For example,
     * "12,34" saves "12,34" and sets order id "12". Otherwise both fields keep their current
     * values, which are normally null.
     */
    public void setPanduanStore(Resources res, int commin_my_margin, ViewGroup parent) {
        if (!FormatUtils.isBlank(storeids)) {
            UserInfo.saveStoreIds(parent.getContext(), storeids);
            List<String> idsList = FormatUtils.splitToList(storeids, ",");
            sotre = new OrderMenuItem(res, "\u6211\u7684\u5e97\u94fa", R.drawable.mine_shop, "", StoreManageFragment.class, true, true)
                    .setShowArrow(false)
                    .setOrderId(idsList.get(0));

            supplier = new SimpleMenuItem(res, "\u4f9b\u5e94\u5546", R.drawable.mine_shop, "", SupplierListFragment.class, true, true)
                    .setShowArrow(false);


        }
    }

    public void setPanduanDriver(Resources res, int commin_my_margin) {
        // For example, driverState 0 creates the apply item, while 3 leaves driver null.
        if (driverState != DriverState) {
            driver = new SimpleMenuItem(res, "\u7533\u8bf7\u53f8\u673a", R.drawable.mine_driver, "", DriverAuthPage.class, true, true)
                    .setShowArrow(false);
        }
    }

}
