/*
 * Shows the cart lines picked by a member id and a list of cart ids as one ListView in which each
 * store header row is followed by its goods rows, with a bottom bar for select-all, the total
 * price and checkout. requestCartInfo loads the cart and bindCartResult flattens it into the
 * adapter. Check-box changes go through onCheckedChanged to setAllChecked, setStoreChecked or
 * setItemChecked, which first update the item models held by the adapter, then repaint the rows
 * currently on screen, then call refreshTotal to price the checked ids on the server. Quantity
 * changes arrive as CartCountEvent, are posted to the server and are written back into the list
 * only after success.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.shoppingcart.GoodsShopCartItem;
import com.galmerio.android.shoppingcart.ShopCarResult;
import com.galmerio.android.shoppingcart.ShopCartPriceNumResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ShopCartFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Both ids are read in onCreate and written back in onSaveInstanceState under the same keys;
     * if either is blank, onViewCreated closes the screen instead of loading.
     */
    private String userId;
    private String orderId; // 选购车id
    ListView listView;
    LinearLayout bottomLayout;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("推单");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A saved state wins over the arguments; the arguments are read only on a fresh start.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            userId = bundle.getString("user_id");
            orderId = bundle.getString("order_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_id", userId);
        outState.putString("order_id", orderId);
    }

    /**
     * Acts only while the bottom bar is visible, which bindCartResult sets for a non-empty cart.
     * It clears every check, resets the checkout label and colour, and hides the total area in
     * edit mode or shows it with a zero price otherwise.
     */
    private void setEditMode(boolean editMode) {
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        final CheckBox mCheckAll = (CheckBox) bottomLayout.findViewById(R.id.id_check_all);
        // The listener is detached around setChecked so the reset does not re-enter
        // onCheckedChanged and run setAllChecked a second time.
        mCheckAll.setOnCheckedChangeListener(null);
        mCheckAll.setChecked(false);
        mCheckAll.setOnCheckedChangeListener(this);
        // With no adapter yet this returns at once; otherwise it clears all models and rows, and
        // refreshTotal then shows a zero total without a request.
        setAllChecked(false);
        Resources r = getResources();
        CommonTextView tv = (CommonTextView) bottomLayout.findViewById(R.id.delete_goods);
        tv.setText("结算");
        tv.setBackgroundColor(r.getColor(R.color.shopcart_settle_accounts));
        if (editMode) {
            bottomLayout.findViewById(R.id.shop_cart_total).setVisibility(View.GONE);
        }
        else {
            bottomLayout.findViewById(R.id.shop_cart_total).setVisibility(View.VISIBLE);
            ((CommonTextView) bottomLayout.findViewById(R.id.pay_money)).setText("0.00");
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_shop_cart, viewGroup, false);
        listView = (ListView) view.findViewById(com.android.base.R.id.listview);
        bottomLayout = (LinearLayout) view.findViewById(R.id.shop_cart_bottom);
        // Bar size and list margin are given in design units and converted by
        // DisplayUtils.scaleToScreen for the current screen.
        int height = DisplayUtils.scaleToScreen(getActivity(), 142);
        int width = DisplayUtils.scaleToScreen(getActivity(), 1280);
        DisplayUtils.scaleToScreen(getActivity(), 43);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        lp.height = height;
        lp.width = width;
        bottomLayout.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        int marginBottom = DisplayUtils.scaleToScreen(getActivity(), 185);
        lp.setMargins(0, 0, 0, marginBottom);
        listView.setLayoutParams(lp);
        setEditMode(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Both ids are needed as request parameters, so without them nothing is requested.
        if (FormatUtils.isBlank(userId) || FormatUtils.isBlank(orderId)) {
            delayFinish();
        }
        else {
            requestCartInfo();
        }
    }

    private void requestCartInfo() {
        // GET with memberId and cartIds, tagged with this fragment and never cached; the progress
        // view is shown on start and hidden on finish, and a success hands body.data to
        // bindCartResult.
        final String requestUrl = AppConfig.sAppName + "/pushSheet/selectCartInfoByCartIds";
        GetRequest request = OkGo.<CommonResponse<ShopCarResult>>get(requestUrl).tag(this)
                .cacheKey("selectCartInfoByCartIds").cacheMode(CacheMode.NO_CACHE);
        request.params("memberId", userId);
        request.params("cartIds", orderId);
        request.execute(new JsonCallback<CommonResponse<ShopCarResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ShopCarResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ShopCarResult>> response) {
                // Results that arrive when isStateOk reports false are dropped, so no views are
                // touched.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                CommonResponse<ShopCarResult> body = response.body();
                ShopCarResult cartResult = body.data;
                bindCartResult(cartResult);
            }

            @Override
            public void onError(Response<CommonResponse<ShopCarResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(false, false);
                super.onFinish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * A null result or an empty cart list shows the empty page. Otherwise one StoreItem is made
     * per distinct store id in order of first appearance, and the adapter list puts each store
     * before its goods in their original order. Example: items with store ids 7, 3, 7 give stores
     * 7 and 3 and rows Store7, item0, item2, Store3, item1.
     */
    private void bindCartResult(ShopCarResult cartResult) {
        if (cartResult == null) {
            showEmptyCart();
            return;
        }
        List<GoodsShopCartItem> cartItemList = cartResult.getCartList();
        if (cartItemList == null || cartItemList.size() <= 0) {
            showEmptyCart();
            return;
        }
        removeErrorLayer(true);
        bottomLayout.setVisibility(View.VISIBLE);
        final CheckBox mCheckAll = (CheckBox) bottomLayout.findViewById(R.id.id_check_all);
        // Select-all and the checkout button report to this fragment, which onCheckedChanged and
        // onClick dispatch on by view id.
        mCheckAll.setOnCheckedChangeListener(this);
        CommonTextView v = (CommonTextView) bottomLayout.findViewById(R.id.delete_goods);
        v.setOnClickListener(this);
        List<StoreItem> storeItemList = new ArrayList<>();
        // 创建店铺数据
        {
            StoreItem tmpStore;
            int size = cartItemList.size();
            for (int i = 0; i < size; i++) {
                GoodsShopCartItem cartItem = cartItemList.get(i);
                if (cartItem == null) {
                    continue;
                }
                // Linear search over the stores found so far, so grouping costs items times stores
                // comparisons.
                boolean addNewStore = true;
                if (storeItemList != null) {
                    for (int j = 0; j < storeItemList.size(); j++) {
                        tmpStore = storeItemList.get(j);
                        if (tmpStore != null && cartItem.getStoreId() == tmpStore.getStoreId()) {
                            addNewStore = false;
                            break;
                        }
                    }
                }
                if (addNewStore) {
                    tmpStore = new StoreItem();
                    tmpStore.setCheckedChangeListener(this);
                    tmpStore.setStoreId(cartItem.getStoreId());
                    tmpStore.setStoreName(cartItem.getStoreName());
                    storeItemList.add(tmpStore);
                }
            }
        }
        // Second pass: the goods list is scanned once per store, so each goods row lands right
        // after its store's header.
        if (storeItemList != null && storeItemList.size() > 0) {
            ArrayList<ListItem> dataSource = new ArrayList<ListItem>();
            int tmpSize = 0;
            int size = storeItemList.size();
            for (int i = 0; i < size && cartItemList != null; i++) {
                StoreItem storeItem = storeItemList.get(i);
                if (storeItem != null) {
                    storeItem.setCheckedChangeListener(this);
                }
                else {
                    continue;
                }
                dataSource.add(storeItem);
                tmpSize = cartItemList.size();
                for (int j = 0; j < tmpSize; j++) {
                    GoodsShopCartItem cartItem = cartItemList.get(j);
                    if (cartItem == null) {
                        continue;
                    }
                    if (storeItem.getStoreId() == cartItem.getStoreId()) {
                        // Each goods row reports its check and click events back to this fragment.
                        cartItem.setListener(this);
                        dataSource.add(cartItem);
                    }
                }
            }
            // A new adapter is set on every load, so a reload replaces the whole list with the
            // freshly fetched models.
            ModeAdapter adapter = new ModeAdapter(getActivity(), dataSource);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The page id passed here is the one onErrorBtnClick checks, so this page's button closes the
     * screen.
     */
    public void showEmptyCart() {
        int mewErrorPage = 12312;
        int icon = R.drawable.img_shopcar;
        String hint = "购物车竟然为空?";
        String button = "快去挑选商品";
        showErrorLayer(mewErrorPage, icon, hint, button, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The button labelled for settlement submits the checked goods rather than deleting them.
        if (id == R.id.delete_goods) {
            submitOrder();
        }
        else if (id == R.id.increase_goods_Num) {
            GoodsShopCartItem increaseBean = (GoodsShopCartItem) view.getTag(com.android.base.R.id.view_tag5);
            String increaseId = (String) view.getTag(com.android.base.R.id.view_tag6);
        }
        else if (id == R.id.reduce_goodsNum) {
            GoodsShopCartItem reduceBean = (GoodsShopCartItem) view.getTag(com.android.base.R.id.view_tag3);
            String reduceId = (String) view.getTag(com.android.base.R.id.view_tag4);
        }
    }

    @Override
    public void onErrorBtnClick(int errorView) {
        super.onErrorBtnClick(errorView);
        // Matches the id used by showEmptyCart; other error pages fall through to the base class
        // only.
        if (errorView == 12312) {
            delayFinish();
        }
    }

    /**
     * A quantity change from a row is sent to the server first; the list changes only if the
     * update succeeds.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartCountEvent event) {
        updateCartCount(event.getId(), event.getCount());
    }

    /**
     * POST of the cart line id and count; id and count are final so the success callback can pass
     * the same values to refreshItemCount.
     */
    private void updateCartCount(final long id, final int count) {
        final String requestUrl = AppConfig.sAppName + "/cart/updateCountById";
        PostRequest request = OkGo.<CommonResponse<Void>>post(requestUrl).tag(this).cacheKey("selectCartList")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("id", id);
        request.params("count", count);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                refreshItemCount(id, count);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Updates the model first, then the matching row among the views the ListView currently holds,
     * since only on-screen rows exist as children; each pass stops at the first id match. A goods
     * row is expected to carry its GoodsShopCartItem under view_tag next to its view holder. The
     * total is re-fetched last because the quantity changes the price.
     */
    private void refreshItemCount(long id, int newCount) {
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        Object obj;
        for (int i = 0; i < count; i++) {
            obj = adapter.getItem(i);
            if (obj != null && obj instanceof GoodsShopCartItem) {
                GoodsShopCartItem cartItem = (GoodsShopCartItem) obj;
                if (cartItem.getId() == id) {
                    cartItem.setCount(newCount);
                    break;
                }
            }
        }
        GoodsShopCartItem holderObj;
        ListView listVg = listView;
        int childCnt = listVg.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View goodsItemView = listVg.getChildAt(i);
            Object viewHolder = goodsItemView.getTag(R.id.view_tag_viewholder);
            if (viewHolder != null && viewHolder instanceof GoodsShopCartItem.GoodsViewHolder) {
                GoodsShopCartItem.GoodsViewHolder goodsViewHolder = (GoodsShopCartItem.GoodsViewHolder) viewHolder;
                holderObj = (GoodsShopCartItem) goodsItemView.getTag(R.id.view_tag);
                if (holderObj.getId() == id) {
                    goodsViewHolder.setGoodsNumber(newCount);
                    break;
                }
            }
        }
        refreshTotal();
    }

    private void submitOrder() {
        // Checkout goes on only when userId is non-blank and equals the id UserInfo.findUserId
        // returns for this activity; otherwise a toast is shown.
        if (FormatUtils.isBlank(userId) || !userId.equals(UserInfo.findUserId(getActivity()))) {
            ToastUtils.showToast(getActivity(), "不能在自己店铺下单哦", Toast.LENGTH_LONG);
            return;
        }
        View childAtView;
        Object goodsViewTag;
        ListView listViewG = listView;
        ListAdapter adapterG = listViewG.getAdapter();
        int childCnt = adapterG == null ? 0 : adapterG.getCount();
        String cartIds = "";
        String storeIds = "";
        // Collects comma-joined ids of checked goods and their store ids in list order. Example:
        // checked items 11 and 12, both in store 5, give "11,12" and "5,5".
        for (int i = 0; i < childCnt; i++) {
            goodsViewTag = adapterG.getItem(i);
            if (goodsViewTag != null && goodsViewTag instanceof GoodsShopCartItem) {
                GoodsShopCartItem goodsItem2 = (GoodsShopCartItem) goodsViewTag;
                if (goodsItem2.isChecked) {
                    // The blank check keeps a leading comma off the first value.
                    cartIds = (FormatUtils.isBlank(cartIds) ? "" : cartIds + ",") + goodsItem2.getId();
                    storeIds = (FormatUtils.isBlank(storeIds) ? "" : storeIds + ",") + goodsItem2.getStoreId();
                }
            }
        }
        if (FormatUtils.isBlank(cartIds)) {
            ToastUtils.showToast(getActivity(), "请先选择商品哦", Toast.LENGTH_LONG);
            return;
        }
        if (FormatUtils.isBlank(storeIds)) {
            ToastUtils.showToast(getActivity(), "请先选择商品哦", Toast.LENGTH_LONG);
            return;
        }
        // Every store id is compared with the first; "5,5" passes and launches
        // ConfirmOrderFragment with "11,12", while "5,6" stops with a toast.
        List<String> storeIdList = FormatUtils.splitToList(storeIds, ",");
        if (storeIdList.size() > 1) {
            String tmp = storeIdList.get(0);
            for (int i = 1; i < storeIdList.size(); i++) {
                if (!tmp.equals(storeIdList.get(i))) {
                    ToastUtils.showToast(getActivity(), "暂时不能在多家店铺下单哦", Toast.LENGTH_LONG);
                    return;
                }
            }

        }
        BaseFragmentActivity.launch(getActivity(), ConfirmOrderFragment.class, ConfirmOrderFragment.createArguments(cartIds));
    }

    /**
     * Applies the store's new state to every goods model of that store, then repaints only the
     * visible goods rows of that store; the store's own row is not repainted, as its check box
     * raised the change. Select-all and the total are brought in line afterwards.
     */
    public void setStoreChecked(StoreItem storeItem, boolean isChecked) {
        storeItem.checked = isChecked;
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        Object obj;
        for (int i = 0; i < count; i++) {
            obj = adapter.getItem(i);
            if (obj != null && obj instanceof GoodsShopCartItem) {
                GoodsShopCartItem tmpItem = (GoodsShopCartItem) obj;
                if (storeItem.getStoreId() == tmpItem.getStoreId()) {
                    tmpItem.isChecked = isChecked;
                }
            }
        }
        GoodsShopCartItem holderObj;
        ListView listVg = listView;
        int childCnt = listVg.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View goodsItemView = listVg.getChildAt(i);
            Object viewHolder = goodsItemView.getTag(R.id.view_tag_viewholder);
            if (viewHolder != null && viewHolder instanceof GoodsShopCartItem.GoodsViewHolder) {
                GoodsShopCartItem.GoodsViewHolder goodsViewHolder = (GoodsShopCartItem.GoodsViewHolder) viewHolder;
                holderObj = (GoodsShopCartItem) goodsItemView.getTag(R.id.view_tag);
                if (holderObj.getStoreId() == storeItem.getStoreId()) {
                    goodsViewHolder.setCheckState(this, holderObj.isChecked);
                }
            }
        }
        syncCheckAll();
        refreshTotal();
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
        // Select-all is told apart by its view id; every other box names its row model under the
        // view_tag2 tag, and untagged boxes are ignored.
        if (compoundButton.getId() == R.id.id_check_all) {
            setAllChecked(isChecked);
            return;
        }
        Object viewTagObj = compoundButton.getTag(R.id.view_tag2);
        if (viewTagObj == null) {
            return;
        }
        if (viewTagObj instanceof StoreItem) {
            setStoreChecked((StoreItem) viewTagObj, isChecked);
        }
        else if (viewTagObj instanceof GoodsShopCartItem) {
            setItemChecked((GoodsShopCartItem) viewTagObj, isChecked);
        }
    }

    /**
     * Returns early before any cart is bound. Sets both goods and store models, then repaints
     * visible goods and store rows from those models; the select-all box itself is left to the
     * caller.
     */
    private void setAllChecked(boolean checked) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object obj = adapter.getItem(i);
            if (obj == null) {
                continue;
            }
            if (obj instanceof GoodsShopCartItem) {
                ((GoodsShopCartItem) obj).isChecked = checked;
            }
            else if (obj instanceof StoreItem) {
                ((StoreItem) obj).checked = checked;
            }
        }
        GoodsShopCartItem holderObj;
        ListView listVg = listView;
        int childCnt = listVg.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View itemView = listVg.getChildAt(i);
            Object viewHolderTag = itemView.getTag(R.id.view_tag_viewholder);
            if (viewHolderTag != null) {
                if (viewHolderTag instanceof GoodsShopCartItem.GoodsViewHolder) {
                    GoodsShopCartItem.GoodsViewHolder goodsViewHolder = (GoodsShopCartItem.GoodsViewHolder) viewHolderTag;
                    holderObj = (GoodsShopCartItem) itemView.getTag(R.id.view_tag);
                    goodsViewHolder.setCheckState(this, holderObj.isChecked);
                }
                else if (viewHolderTag instanceof StoreItem.StoreViewHolder) {
                    StoreItem.StoreViewHolder storeViewHolder = (StoreItem.StoreViewHolder) viewHolderTag;
                    StoreItem storeObj = (StoreItem) itemView.getTag(R.id.view_tag);
                    storeViewHolder.bindCheckState(this, storeObj.checked);
                }
            }
        }
        refreshTotal();
    }

    /**
     * A store row counts as checked only when every goods item of that store is checked; the scan
     * stops at the first unchecked one. Example: store 5 holds A and B; checking A while B is
     * unchecked leaves store 5 unchecked, and checking B then checks it. Only visible store rows
     * of that store are repainted, since the goods row's own box raised the change.
     */
    public void setItemChecked(GoodsShopCartItem goodsItem, boolean isChecked) {
        goodsItem.isChecked = isChecked;
        ListAdapter adapter = listView.getAdapter();
        final int count = adapter.getCount();
        Object obj;
        boolean allStoreIsChecked = true;
        for (int i = 0; i < count; i++) {
            obj = adapter.getItem(i);
            if (obj == null || !(obj instanceof GoodsShopCartItem)) {
                continue;
            }
            GoodsShopCartItem tmpItem = (GoodsShopCartItem) obj;
            if (goodsItem.getStoreId() == tmpItem.getStoreId()) {
                if (!tmpItem.isChecked) {
                    allStoreIsChecked = false;
                    break;
                }
            }
        }

        for (int i = 0; i < count; i++) {
            obj = adapter.getItem(i);
            if (obj == null || !(obj instanceof StoreItem)) {
                continue;
            }
            StoreItem storeItem = (StoreItem) obj;
            if (storeItem.getStoreId() == goodsItem.getStoreId()) {
                storeItem.checked = allStoreIsChecked;
            }
        }
        ListView listVg = listView;
        int childCnt = listVg.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View goodsItemView = listVg.getChildAt(i);
            Object viewHolder = goodsItemView.getTag(R.id.view_tag_viewholder);
            if (viewHolder == null || !(viewHolder instanceof StoreItem.StoreViewHolder)) {
                continue;
            }
            StoreItem.StoreViewHolder storeViewHolder = (StoreItem.StoreViewHolder) viewHolder;
            StoreItem storeObj = (StoreItem) goodsItemView.getTag(R.id.view_tag);
            if (goodsItem.getStoreId() == storeObj.getStoreId()) {
                storeViewHolder.bindCheckState(this, storeObj.checked);
            }
        }
        syncCheckAll();
        refreshTotal();
    }

    /**
     * Select-all becomes checked only when every goods model is checked; a list with no goods
     * leaves it checked. The listener is detached around setChecked so this sync does not trigger
     * setAllChecked.
     */
    public void syncCheckAll() {
        ListAdapter adapter = listView.getAdapter();
        final int count = adapter.getCount();
        boolean allStoreIsChecked = true;
        for (int i = 0; i < count; i++) {
            Object obj = adapter.getItem(i);
            if (obj != null && obj instanceof GoodsShopCartItem) {
                GoodsShopCartItem goodsItem = (GoodsShopCartItem) obj;
                if (!goodsItem.isChecked) {
                    allStoreIsChecked = false;
                    break;
                }
            }
        }
        CheckBox view = (CheckBox) bottomLayout.findViewById(R.id.id_check_all);
        view.setOnCheckedChangeListener(null);
        view.setChecked(allStoreIsChecked);
        view.setOnCheckedChangeListener(this);
    }

    /**
     * Ids of checked goods joined by commas in list order, or the empty string when none is
     * checked.
     */
    public String getCheckedIds() {
        String ids = "";
        ListAdapter adapter = listView.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object obj = adapter.getItem(i);
            if (obj != null && obj instanceof GoodsShopCartItem) {
                GoodsShopCartItem goodsItem = (GoodsShopCartItem) obj;
                if (goodsItem.isChecked) {
                    ids = (FormatUtils.isBlank(ids) ? "" : ids + ",") + goodsItem.getId();
                }
            }
        }
        return ids;
    }

    /**
     * With nothing checked, zero is shown locally and no request is made; otherwise the server
     * prices the checked ids and applyTotal shows the result. Every check change ends up here, so
     * each one sends its own request.
     */
    public void refreshTotal() {
        String ids = getCheckedIds();
        if (FormatUtils.isBlank(ids)) {
            showTotal(0, 0);
            return;
        }
        final String requestUrl = AppConfig.sAppName + "/cart/selectCartTotalPrice";
        GetRequest request = OkGo.<CommonResponse<ShopCartPriceNumResult>>get(requestUrl).tag(this)
                .cacheKey("selectCartTotalPrice").cacheMode(CacheMode.NO_CACHE);
        request.params("cartIds", ids);
        request.execute(
                new JsonCallback<CommonResponse<ShopCartPriceNumResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<ShopCartPriceNumResult>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<ShopCartPriceNumResult>> response) {
                        if (!isStateOk()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        CommonResponse<ShopCartPriceNumResult> body = response.body();
                        ShopCartPriceNumResult result = body.data;
                        applyTotal(result);
                    }

                    @Override
                    public void onError(Response<CommonResponse<ShopCartPriceNumResult>> response) {
                        if (!isStateOk()) {
                            return;
                        }
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    private void applyTotal(ShopCartPriceNumResult result) {
        // A missing result leaves the shown total unchanged.
        if (result == null) {
            return;
        }
        showTotal(result.getTotalPrice(), result.getNum());
    }

    /**
     * A non-positive price shows "0.00", any other is formatted by FormatUtils.doubleFenToYuan;
     * the checkout label gets the count only when it is above zero, e.g. 3 gives "结算(3)".
     */
    public void showTotal(long totalPrice, long num) {
        ((CommonTextView) bottomLayout.findViewById(R.id.pay_money))
                .setText(totalPrice > 0 ? FormatUtils.doubleFenToYuan((double) totalPrice) : "0.00");
        ((CommonTextView) bottomLayout.findViewById(R.id.delete_goods))
                .setText(num > 0 ? "结算(" + num + ")" : "结算");
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartChangedEvent2 longEvent) {
        // The reload runs asynchronously, so setEditMode clears the checks on the current list
        // before the new data is bound.
        requestCartInfo();
        setEditMode(false);
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseEvent longEvent) {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
