/*
 * Shows the cart as one flat list, where each store header row is followed by that store's goods,
 * and drives a bottom bar that either checks out or deletes the checked goods. loadCartList
 * fetches the cart, and bindCartList groups it into the adapter. Every checkbox change goes
 * through onCheckedChanged into setAllChecked, setStoreChecked or setItemChecked. Each of those
 * updates the flags on the adapter's items, then the rows on screen through their view tags, then
 * the check-all box and the price fetched from the server. The editMode field is flipped by the
 * toolbar action and decides whether the bar button opens a delete dialog or the order screen.
 * EventBus events trigger count updates, reloads and closing.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.shoppingcart.GoodsShopCartItem;
import com.galmerio.android.shoppingcart.ShopCarResult;
import com.galmerio.android.shoppingcart.ShopCartPriceNumResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for every checkbox in the list and the bar, and as the callback for the
 * delete confirmation dialog.
 */
public class ShopCartFragment2 extends BaseFragment implements CompoundButton.OnCheckedChangeListener, ConfirmDialog.ConfirmCallback {

    ListView listView;
    LinearLayout bottomBar;
    /**
     * When true, the bar button deletes, the total is hidden and getCheckedIds returns null, so no
     * price request is sent.
     */
    boolean editMode=false;

    /**
     * Action id 3456 is the edit toggle. The same id is hidden while a load runs and shown again
     * only when the cart has goods.
     */
    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo=new ToolBarInfo("购物车");
        toolBarInfo.showBack=true;
        toolBarInfo.addColoredAction(3456,"编辑", R.color.color_home_list_describe);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object ob, View view) {
        // The mode is flipped before updateBottomBar runs, so the bar is laid out for the new
        // mode. The tapped view is cast to TextView so its label can follow the mode.
        if(id==3456){
            editMode=!editMode;
            updateBottomBar(editMode);
            ((TextView)view).setText(editMode?"完成":"编辑");
        }
    }

    /**
     * The parameter is the edit mode: true gives the delete layout with the total hidden, false
     * gives the checkout layout with the total shown at "0.00". The method does nothing while the
     * bar is hidden, which is the case before any goods have been bound. Switching modes always
     * clears every check.
     */
    private void updateBottomBar(boolean reset){
        if(bottomBar.getVisibility()!=View.VISIBLE){
            return;
        }
        CheckBox id_check_all=(CheckBox)bottomBar.findViewById(R.id.id_check_all);
        // The listener is removed while the box is unchecked, so onCheckedChanged does not fire
        // from this change; setAllChecked is then called directly instead.
        id_check_all.setOnCheckedChangeListener(null);
        id_check_all.setChecked(false);
        id_check_all.setOnCheckedChangeListener(this);

        // This call clears the items and then runs refreshTotalPrice. That can reset the button
        // text through showPrice, so the text below is set afterwards to win.
        setAllChecked(false);
        Resources resources=getResources();
        CommonTextView delete_goods=(CommonTextView)bottomBar.findViewById(R.id.delete_goods);
        delete_goods.setText(reset?"删除":"结算");
        delete_goods.setBackgroundColor(resources.getColor(reset? R.color.shopcart_delete: R.color.shopcart_settle_accounts));
        if(reset){
            bottomBar.findViewById(R.id.shop_cart_total).setVisibility(View.GONE);
        }else {
            bottomBar.findViewById(R.id.shop_cart_total).setVisibility(View.VISIBLE);
            CommonTextView pay_money=(CommonTextView)bottomBar.findViewById(R.id.pay_money);
            pay_money.setText("0.00");
        }
    }

    @Override
    public View onCreateMyView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's bar and list are assumed to sit inside a RelativeLayout, because their
        // layout params are cast to that type below.
        View view=inflater.inflate(R.layout.activity_shop_cart, container, false);
        listView=(ListView)view.findViewById(com.android.base.R.id.listview);
        bottomBar=(LinearLayout)view.findViewById(R.id.shop_cart_bottom);

        // Each size is converted from a design value with scaleToScreen and written into the bar's
        // layout params.
        int height = DisplayUtils.scaleToScreen(getActivity(), 142);
        int width = DisplayUtils.scaleToScreen(getActivity(), 1280);
        int margins = DisplayUtils.scaleToScreen(getActivity(), 43);
        RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        navParams.height = height;
        navParams.width=width;
        bottomBar.setLayoutParams(navParams);

        // The list gets a bottom margin so its last rows are not hidden behind the bar.
        margins = DisplayUtils.scaleToScreen(getActivity(), 185);
        RelativeLayout.LayoutParams navParams2 = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        navParams2.setMargins(0,0,0,margins);
        listView.setLayoutParams(navParams2);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cart is loaded once the view exists, because bindCartList writes into listView and
        // bottomBar.
        loadCartList();
    }

    private void loadCartList() {
        // Requests the cart with cartType 2. Tagging the request with this fragment ties it to the
        // fragment in OkGo, where requests can be cancelled by tag.
        OkGo.<CommonResponse<ShopCarResult>>get(AppConfig.sAppName + "/cart/selectCartList")
                .tag(this)
                .cacheKey("selectCartList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("cartType", 2)
                .execute(new JsonCallback<CommonResponse<ShopCarResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<ShopCarResult>, ? extends Request> request) {
                        super.onStart(request);
                        // The edit action stays hidden until bindCartList finds at least one item.
                        hiddenToolBarMenu(3456);
                        showProgressView(false, true);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<ShopCarResult>> response) {
                        // isStateOk is checked first, so a reply that arrives after the fragment
                        // has left its usable state touches no views.
                        if (!isStateOk() || response == null) {
                            return;
                        }
                        bindCartList(response.body().data);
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
                    public void onFail(int errorCode, String errorMessage) {
                        super.onFail(errorCode, errorMessage);
                    }

                });
    }

    /**
     * A null result and an empty list both show the empty cart layer. Otherwise the edit action
     * comes back, any error layer is removed and the bar becomes visible.
     */
    private void bindCartList(ShopCarResult cartResult) {
        if (cartResult == null) {
            showEmptyCart();
            return;
        }
        List<GoodsShopCartItem> allCartList = cartResult.getCartList();
        if (allCartList == null || allCartList.size() <= 0) {
            showEmptyCart();
            return;
        }
        showToolBarMenu(3456);
        removeErrorLayer(true);
        bottomBar.setVisibility(View.VISIBLE);

        //全选
        CheckBox id_check_all=(CheckBox)bottomBar.findViewById(R.id.id_check_all);
        id_check_all.setOnCheckedChangeListener(this);

        //结算、删除
        CommonTextView delete_goods=(CommonTextView)bottomBar.findViewById(R.id.delete_goods);
        // The bar button is wired to onClick. There it acts as delete or checkout, depending on
        // editMode at the time of the click.
        delete_goods.setOnClickListener(this);

        // The first pass keeps one StoreItem for each distinct store id, in the order the stores
        // first appear. For example, goods with store ids 7, 3 and 7 give the headers [7, 3].
        List<StoreItem> storeNames = new ArrayList<>();

        for (int i = 0, size = allCartList.size(); i < size; i++) {
            boolean addNewItem = true;
            GoodsShopCartItem entry = allCartList.get(i);
            if (entry == null)
                continue;

            if (storeNames != null) {
                for (int j = 0; j < storeNames.size(); j++) {
                    StoreItem storeItem = storeNames.get(j);
                    if (storeItem != null) {
                        if (entry.getStoreId() == storeItem.getStoreId()) {
                            addNewItem = false;
                            break;
                        }
                    }
                }
            }
            // A store already seen is skipped, so each header is created exactly once, whatever
            // the number of goods it has.
            if (!addNewItem) {
                continue;
            }
            StoreItem storeItem = new StoreItem();
            storeItem.setCheckedChangeListener(this);
            storeItem.setStoreId(entry.getStoreId());
            storeItem.setStoreName(entry.getStoreName());
            storeNames.add(storeItem);
        }
        // If every entry was null, no store exists and the method returns without setting an
        // adapter. Any earlier adapter stays in place.
        if (storeNames == null || storeNames.size() <= 0) {
            return;
        }

        // The second pass puts each header before all of its goods. With goods A(7), B(3) and
        // C(7), the list is [store 7, A, C, store 3, B]. Goods keep their server order within each
        // store.
        List<ListItem> result = new ArrayList<>();

        for (int i = 0, size = storeNames.size(); i < size; i++) {
            if (allCartList == null) {
                break;
            }
            StoreItem storeGoods = storeNames.get(i);
            if (storeGoods == null) {
                continue;
            }
            storeGoods.setCheckedChangeListener(this);
            result.add(storeGoods);
            for (int j = 0, sizeGoods = allCartList.size(); j < sizeGoods; j++) {
                GoodsShopCartItem goods = allCartList.get(j);
                if (goods == null) {
                    continue;
                }
                if (storeGoods.getStoreId() == goods.getStoreId()) {
                    // Each goods item gets this fragment as its listener, so its row's checkbox
                    // reports back to onCheckedChanged.
                    goods.setListener(this);
                    result.add(goods);
                }
            }
        }

        // The adapter holds the same objects that the check methods later mutate, so their flags
        // are the source of truth for what is checked.
        ModeAdapter listAdapter = new ModeAdapter(getActivity(), result);
        listView.setAdapter(listAdapter);
    }

    public void showEmptyCart() {
        // The type 12312 is matched in onErrorBtnClick, so the button on this layer closes the
        // screen.
        showErrorLayer(12312, R.drawable.img_shopcar, "购物车竟然为空?", "快去挑选商品", null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.reduce_goodsNum: {
                GoodsShopCartItem goods = (GoodsShopCartItem) view.getTag(com.android.base.R.id.view_tag3);
                String count = (String) view.getTag(com.android.base.R.id.view_tag4);
                break;
            }
            case R.id.increase_goods_Num: {
                GoodsShopCartItem goods = (GoodsShopCartItem) view.getTag(com.android.base.R.id.view_tag5);
                String count = (String) view.getTag(com.android.base.R.id.view_tag5);
                break;
            }
            // The same bar button serves both modes, and handleCheckout branches on editMode.
            case R.id.delete_goods: {
                handleCheckout();
                break;
            }
        }
    }

    @Override
    public void onErrorBtnClick(int errorType) {
        super.onErrorBtnClick(errorType);
        if(errorType==12312){
            // Only the empty-cart layer closes the screen. Other error types are left to the base
            // class.
            delayFinish();
        }
    }

    @Override
    protected boolean isSupportEventBus() {
        // Returning true lets the three onMessageEvent subscribers below receive events.
        return true;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartCountEvent event) {
        updateItemCount(event.getId(),event.getCount());
    }

    /**
     * Sends the new count for one cart id. The list changes only after the server accepts it,
     * through refreshItemCountInView on success.
     */
    private void updateItemCount(final long id, final int count) {
        OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/cart/updateCountById")
                .tag(this)
                .cacheKey("selectCartList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .params("count", count)
                .execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        if (!isStateOk() || response == null) {
                            return;
                        }

                        refreshItemCountInView(id,count);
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
     * The first loop updates the model item with the matching id and stops at the first match. The
     * second loop updates only the rows on screen. Rows off screen get no view update here and
     * only have the model count changed. The total is refreshed last, because a new count changes
     * the price.
     */
    private void refreshItemCountInView(long id, int count){
        ListAdapter listAdapter=listView.getAdapter();
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(goodsShopCartItem.getId()!=id){
                continue;
            }
            goodsShopCartItem.setCount(count);
            break;
        }
        ListView listView=this.listView;
        for(int i=0,sizeI = listView.getChildCount();i<sizeI;i++) {
            View view=listView.getChildAt(i);
            // A goods row carries its view holder under view_tag_viewholder and its item under
            // view_tag. The item's id is used to find the row being changed.
            Object object=view.getTag(R.id.view_tag_viewholder);
            if(object!=null&&object instanceof GoodsShopCartItem.GoodsViewHolder){
                GoodsShopCartItem.GoodsViewHolder goodsViewHolder=(GoodsShopCartItem.GoodsViewHolder)object;
                object=view.getTag(R.id.view_tag);
                GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
                if(goodsShopCartItem.getId()!=id){
                    continue;
                }
                goodsViewHolder.setGoodsNumber(count);
                break;
            }
        }
        refreshTotalPrice();
    }

    /**
     * Collects checked goods from the adapter, so rows off screen are counted too. The ids join
     * as "12,15". In edit mode this opens
     * the delete confirmation. Otherwise every selected item must share one store before the order
     * screen opens.
     */
    private void handleCheckout(){
        ListView listView=this.listView;
        ListAdapter listAdapter=listView.getAdapter();
        // Both strings grow in the same order, so the nth store id belongs to the nth cart id.
        String ids="";
        String storeIds="";
        for(int i=0,sizeI = listAdapter.getCount();i<sizeI;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(!goodsShopCartItem.isChecked){
                continue;
            }
            // The separator is added only when the string already has content. For example, ids 12
            // then 15 give "12", then "12,15".
            ids+=(FormatUtils.isBlank(ids)?"":",")+goodsShopCartItem.getId();
            storeIds+=(FormatUtils.isBlank(storeIds)?"":",")+goodsShopCartItem.getStoreId();
        }
        if(FormatUtils.isBlank(ids)){
            ToastUtils.showToast(getActivity(),"请先选择商品哦",Toast.LENGTH_LONG);
            return;
        }
        if(editMode){
            ConfirmDialog confirmDialog=new ConfirmDialog();
            // The request code 3 is the one onConfirm checks before it deletes.
            confirmDialog.init("提示","确定要删除商品吗？",this,3,true);
            confirmDialog.show(getFragmentManager(),"app-config-dialog");
        }else {
            if(FormatUtils.isBlank(storeIds)){
                ToastUtils.showToast(getActivity(),"请先选择商品哦",Toast.LENGTH_LONG);
                return;
            }
            // With store ids "4,4" every entry equals the first, so the order screen opens. With
            // "4,9" the loop finds a mismatch and shows the single-store hint. A single selected
            // item skips the check.
            List<String> storeIdList=FormatUtils.splitToList(storeIds,",");
            if(storeIdList.size()>1){
                String storeId=storeIdList.get(0);
                boolean flag=true;
                for(int i=1;i<storeIdList.size();i++){
                    if(!storeId.equals(storeIdList.get(i))){
                        flag=false;
                        break;
                    }
                }
                if(!flag){
                    ToastUtils.showToast(getActivity(),"暂时不能在多家店铺下单哦",Toast.LENGTH_LONG);
                    return;
                }
            }
            // Only the cart ids are passed to the order screen. The store ids are used just for
            // the check above.
            BaseFragmentActivity.startFragment(getActivity(),ConfirmOrderFragment.class,ConfirmOrderFragment.createArguments(ids));
        }
    }

    /**
     * Deletes every id in the comma-joined list with one request. The list is reloaded only from
     * onDeleteSuccess, so a failed delete leaves the list as it was.
     */
    private void deleteCartItems(String ids){
        OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/cart/deleteByCartIds")
                .tag(this)
                .cacheKey("selectCartList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("cartIds", ids)
                .execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        if (!isStateOk() || response == null) {
                            return;
                        }
                        // The toast shows response.message(), not a field of the body.
                        onDeleteSuccess(response.message());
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
                        hiddenProgressView(true, false);
                        super.onFinish();
                    }
                });

    }

    /**
     * The server's message is shown, the change is posted, and the list is reloaded with the bar
     * in the layout of the current mode.
     */
    private void onDeleteSuccess(String string){
        ToastUtils.showToast(getActivity(),string,Toast.LENGTH_LONG);
        CartChangedEvent2 cartChangedEvent2=new CartChangedEvent2();
        EventBus.getDefault().post(cartChangedEvent2);
        // The reload is asynchronous, so the bar update below runs at once against the list that
        // is still shown.
        loadCartList();
        updateBottomBar(editMode);
    }

    /**
     * The store's flag and every goods item with the same store id are set to the new state. Then
     * visible goods rows are redrawn, the check-all box is recomputed and the price is fetched
     * again. The store row's own checkbox is not redrawn here, because the tap already changed it.
     */
    public void setStoreChecked(StoreItem storeItem, boolean isChecked) {
        storeItem.checked=isChecked;

        ListAdapter listAdapter=listView.getAdapter();
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(storeItem.getStoreId()==goodsShopCartItem.getStoreId()){
                goodsShopCartItem.isChecked=isChecked;
            }
        }
        ListView listView=this.listView;
        for(int i=0,sizeI = listView.getChildCount();i<sizeI;i++){
            View view=listView.getChildAt(i);
            Object object=view.getTag(R.id.view_tag_viewholder);
            if(object==null||!(object instanceof GoodsShopCartItem.GoodsViewHolder)) {
                continue;
            }
            GoodsShopCartItem.GoodsViewHolder goodsViewHolder=(GoodsShopCartItem.GoodsViewHolder) object;
            object=view.getTag(R.id.view_tag);
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(goodsShopCartItem.getStoreId()!=storeItem.getStoreId()){
                continue;
            }
            // setCheckState receives this fragment, which suggests the holder reattaches it as the
            // listener while setting the state.
            goodsViewHolder.setCheckState(this, goodsShopCartItem.isChecked);
        }

        syncCheckAllBox();
        refreshTotalPrice();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The check-all box is told apart by its view id. Row checkboxes are dispatched by the
        // model object stored under view_tag2, and a box without that tag is ignored.
        if(buttonView.getId()==R.id.id_check_all){
            setAllChecked(isChecked);
        }else {
            Object object=buttonView.getTag(R.id.view_tag2);
            if(object==null){
                return;
            }
            if(object instanceof StoreItem){
                setStoreChecked((StoreItem)object,isChecked);
            }else if(object instanceof GoodsShopCartItem){
                setItemChecked((GoodsShopCartItem)object,isChecked);
            }
        }
    }

    /**
     * Returns early when no adapter is set yet, for example when the bar is reset before the first
     * load. Every store and goods flag is set, and then every visible row of either kind is
     * redrawn.
     */
    private void setAllChecked(boolean isChecked){
        ListAdapter listAdapter=listView.getAdapter();
        if(listAdapter==null){
            return;
        }
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null){
                continue;
            }
            if(object instanceof GoodsShopCartItem){
                ((GoodsShopCartItem)object).isChecked=isChecked;
            }else if(object instanceof StoreItem){
                ((StoreItem)object).checked=isChecked;
            }
        }
        ListView listView=this.listView;
        for(int i=0,sizeI = listView.getChildCount();i<sizeI;i++){
            View view=listView.getChildAt(i);
            Object object=view.getTag(R.id.view_tag_viewholder);
            if(object==null){
                continue;
            }
            if(object instanceof GoodsShopCartItem.GoodsViewHolder){
                GoodsShopCartItem.GoodsViewHolder goodsViewHolder=(GoodsShopCartItem.GoodsViewHolder)object;
                object=view.getTag(R.id.view_tag);
                GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
                goodsViewHolder.setCheckState(this, goodsShopCartItem.isChecked);
            }else if(object instanceof StoreItem.StoreViewHolder){
                StoreItem.StoreViewHolder storeViewHolder=(StoreItem.StoreViewHolder)object;
                object=view.getTag(R.id.view_tag);
                StoreItem storeItem=(StoreItem)object;
                storeViewHolder.bindCheckState(this, storeItem.checked);
            }
        }
        // The check-all box itself is not changed here. Callers either set it themselves or are
        // its own change.
        refreshTotalPrice();
    }

    /**
     * After the item flag is set, the store header is checked only if every goods item with that
     * store id is checked. For example, with store 7 holding A checked and B unchecked, the header
     * is unchecked. Checking B then checks it.
     */
    public void setItemChecked(GoodsShopCartItem item, boolean isChecked) {
        item.isChecked=isChecked;

        ListAdapter listAdapter=listView.getAdapter();
        boolean allCheck=true;
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(item.getStoreId()==goodsShopCartItem.getStoreId()&&!goodsShopCartItem.isChecked){
                allCheck=false;
                break;
            }
        }
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof StoreItem)){
                continue;
            }
            StoreItem storeItem=(StoreItem)object;
            if(item.getStoreId()==storeItem.getStoreId()){
                storeItem.checked=allCheck;
            }
        }

        // Only the visible header of this item's store is redrawn. Goods rows are left alone,
        // since their own checkbox already shows the change.
        ListView listView=this.listView;
        for(int i=0,sizeI = listView.getChildCount();i<sizeI;i++){
            View view=listView.getChildAt(i);
            Object object=view.getTag(R.id.view_tag_viewholder);
            if(object==null||!(object instanceof StoreItem.StoreViewHolder)) {
                continue;
            }
            StoreItem.StoreViewHolder storeViewHolder=(StoreItem.StoreViewHolder) object;
            object=view.getTag(R.id.view_tag);
            StoreItem storeItem=(StoreItem)object;
            if(item.getStoreId()!=storeItem.getStoreId()){
                continue;
            }
            storeViewHolder.bindCheckState(this, storeItem.checked);
        }
        syncCheckAllBox();
        refreshTotalPrice();
    }

    /**
     * The box is checked only when every goods item is checked. An adapter with no goods leaves it
     * checked, because nothing fails the test. The listener is removed while the box is set, so it
     * does not trigger setAllChecked and uncheck or check every item.
     */
    public void syncCheckAllBox() {
        ListAdapter listAdapter=listView.getAdapter();
        boolean allCheck=true;
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(!goodsShopCartItem.isChecked){
                allCheck=false;
                break;
            }
        }
        CheckBox id_check_all=(CheckBox)bottomBar.findViewById(R.id.id_check_all);
        id_check_all.setOnCheckedChangeListener(null);
        id_check_all.setChecked(allCheck);
        id_check_all.setOnCheckedChangeListener(this);
    }

    /**
     * Returns null in edit mode, so refreshTotalPrice shows zero instead of sending a request.
     * This scans the whole adapter, as the scans used for checkout and delete do.
     */
    public String getCheckedIds(){
        if(editMode){
            return null;
        }
        String ids="";
        ListAdapter listAdapter=listView.getAdapter();
        for(int i=0,size=listAdapter.getCount();i<size;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(!goodsShopCartItem.isChecked){
                continue;
            }
            ids+=(FormatUtils.isBlank(ids)?"":",")+goodsShopCartItem.getId();
        }
        return ids;
    }

    /**
     * No checked goods, or edit mode, shows zero without a request. Otherwise the server works out
     * the total and the count for the joined ids. A new request is sent on every change to the
     * checks.
     */
    public void refreshTotalPrice(){
        String ids=getCheckedIds();
        if(FormatUtils.isBlank(ids)){
            showPrice(0,0);
            return;
        }
        OkGo.<CommonResponse<ShopCartPriceNumResult>>get(AppConfig.sAppName + "/cart/selectCartTotalPrice")
                .tag(this)
                .cacheKey("selectCartTotalPrice")
                .cacheMode(CacheMode.NO_CACHE)
                .params("cartIds", ids)
                .execute(new JsonCallback<CommonResponse<ShopCartPriceNumResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<ShopCartPriceNumResult>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<ShopCartPriceNumResult>> response) {
                        if (!isStateOk() || response == null) {
                            return;
                        }
                        bindPriceResult(response.body().data);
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

    private void bindPriceResult(ShopCartPriceNumResult result){
        // A reply without data leaves the current price and label unchanged.
        if(result==null){
            return;
        }
        showPrice(result.getTotalPrice(),result.getNum());
    }

    /**
     * Does nothing in edit mode, where the total is hidden and the button reads delete. A price
     * above zero is formatted with doubleFenToYuan. The button label carries the count in
     * parentheses when it is above zero, for example a count of 3 gives "结算(3)".
     */
    public void showPrice(long price,long num) {
        if(editMode){
            return;
        }
        CommonTextView pay_money=(CommonTextView)bottomBar.findViewById(R.id.pay_money);
        pay_money.setText(price>0?FormatUtils.doubleFenToYuan((double) price) :"0.00");
        CommonTextView delete_goods=(CommonTextView)bottomBar.findViewById(R.id.delete_goods);
        delete_goods.setText(num>0?"结算("+num+")":"结算");
    }


    /**
     * Reloads the cart and puts the bar in its checkout layout. The onDeleteSuccess method posts
     * this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartChangedEvent2 event) {
        loadCartList();
        updateBottomBar(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseEvent event) {
        // Closes the hosting activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onConfirm(int code) {
        if(code==3){
            // The ids are read from the adapter again when the dialog is confirmed. A blank
            // result shows the same hint instead of sending a request.
            String ids=getCheckedIdsInView();
            if(FormatUtils.isBlank(ids)){
                ToastUtils.showToast(getActivity(),"请先选择商品哦",Toast.LENGTH_LONG);
                return;
            }
            deleteCartItems(ids);
        }
    }

    /**
     * Scans the whole adapter, not just the rows on screen. Unlike getCheckedIds, it also works in
     * edit mode, which the delete path needs because getCheckedIds returns null there.
     */
    private String getCheckedIdsInView(){
        String ids="";
        ListAdapter listAdapter=this.listView.getAdapter();
        for(int i=0,sizeI = listAdapter.getCount();i<sizeI;i++){
            Object object=listAdapter.getItem(i);
            if(object==null||!(object instanceof GoodsShopCartItem)){
                continue;
            }
            GoodsShopCartItem goodsShopCartItem=(GoodsShopCartItem)object;
            if(!goodsShopCartItem.isChecked){
                continue;
            }
            ids+=(FormatUtils.isBlank(ids)?"":",")+goodsShopCartItem.getId();
        }
        return ids;
    }

}
