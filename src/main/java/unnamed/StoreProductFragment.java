/*
 * Lists a store's products above a bottom bar with phone, chat and cart buttons. Creating the view
 * starts two independent requests. The product request also returns store contact data, which is
 * stored as tags on the bar buttons. The cart request fills the badge on the cart icon. Products
 * flagged special are wrapped in TopGoodsItem and placed ahead of the ordinary items in a single
 * ModeAdapter. Every click goes through onClick, which dispatches on view id and reads its data
 * from view tags. EventBus events trigger a new count request, or for LongHolder set the badge
 * directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.BadgeView;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreProductResult;
import com.galmerio.android.store.StoreShopCartResult;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreProductFragment extends BaseFragment {
    /**
     * Bottom bar; setupHeader and showProducts find the cart, phone and chat views inside it.
     */
    ViewGroup bottomContainer;
    ListView listView;
    /**
     * Created in setupHeader, so setCartBadge may only be called after onCreateMyView has run.
     */
    BadgeView cartBadge;

    private long storeId;


    @Override
    protected boolean isSupportEventBus() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are read, under the key shared with StoreDetailFragment; without
        // arguments the id is -1, and that value is still sent to the server.
        storeId = getArguments() == null ? -1L : getArguments().getLong(StoreDetailFragment.ARG_ID);

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.store_product, container, false);
        bottomContainer = (ViewGroup) main.findViewById(R.id.main_centent_bottom);
        listView = (ListView) main.findViewById(com.android.base.R.id.listview);
        // Must follow the two lookups above, because setupHeader uses both bottomContainer and
        // listView.
        setupHeader();
        return main;
    }

    private void setupHeader() {
        Activity activity = getActivity();
        ImageView shopCart = (ImageView) bottomContainer.findViewById(com.android.base.R.id.image);
        shopCart.setOnClickListener(this);

        // These casts require the cart image to sit in a LinearLayout and the bottom bar in a
        // RelativeLayout within store_product; the icon is 90 design units square and the bar is
        // 171 high.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shopCart.getLayoutParams();
        params.width = params.height = DisplayUtils.scaleToScreen(activity, 90);

        int height = DisplayUtils.scaleToScreen(activity, 171);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        params2.height = height;

        listView.setBottom(height);

        cartBadge = new BadgeView(getActivity());
        cartBadge.setTargetView(shopCart);
        cartBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        cartBadge.setId(com.android.base.R.id.view_tag12);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two requests are independent; only the product request drives the progress view.
        loadProducts();
        loadCartCount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The number comes from the tag set in showProducts from the store's manager mobile; a
            // blank number ends in a toast in callPhone.
            case R.id.phone_ask://电话咨询
                String phone = (String) v.getTag(com.android.base.R.id.view_tag5);
                callPhone(phone);
                break;
            case R.id.online_dialogue://在线交谈
                // The listener and this tag are both set in showProducts, so any click that
                // arrives here has the tag; the cast unboxes it to a primitive long.
                long receiver = (long) v.getTag(com.android.base.R.id.view_tag6);
                // A non-positive receiver does nothing; a blank token sends the user to
                // LoginFragment instead of the chat.
                if (receiver > 0) {
                    if (FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
                        BaseFragmentActivity.startFragment(getActivity(), LoginFragment.class);
                        return;
                    }
                    Bundle args = EaseChatFragment.createDataArgs(String.valueOf(receiver));
                    BaseFragmentActivity.startFragment(getActivity(), EaseChatFragment.class, args);
                }
                break;
            // The cart icon needs a login too; without a token the user goes to LoginFragment.
            case com.android.base.R.id.image://购物车
                if (FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
                    BaseFragmentActivity.startFragment(getActivity(), LoginFragment.class);
                    return;
                }
                BaseFragmentActivity.startFragment(getActivity(), ShopCartFragment2.class);
                break;
            // Rows keep their StoreProductItem under view_tag2 and avatars under view_tag, set in
            // the bindView of both item classes; either one opens the same dialog.
            case R.id.store_product_item:
                StoreProductItem item2 = (StoreProductItem) v.getTag(R.id.view_tag2);
                showProductDialog(item2);
                break;
            case R.id.shop:
                StoreProductItem item = (StoreProductItem) v.getTag(R.id.view_tag);
                showProductDialog(item);
                break;
            default:
                break;
        }
    }

    private void showProductDialog(StoreProductItem item) {
        GoodsDetailDialog dialog = new GoodsDetailDialog();
        dialog.setGoodsId(item.getId());
        // A new dialog is created and shown for each click.
        dialog.show(getFragmentManager(), "asfas");
    }

    /**
     * A blank number shows a toast.
     */
    private void callPhone(String phone) {
        if (!FormatUtils.isBlank(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is used.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "对不起，电话不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadProducts() {
        GetRequest request = OkGo.<CommonResponse<StoreProductResult>>get(AppConfig.sAppName + "/goods/goodsList").tag(this);
        request.cacheKey("goodsList").cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        JsonCallback<CommonResponse<StoreProductResult>> callback = new JsonCallback<CommonResponse<StoreProductResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreProductResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreProductResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                StoreProductResult result = response.body().data;
                showProducts(result);
            }

            @Override
            public void onError(Response<CommonResponse<StoreProductResult>> response) {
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

            @Override
            public boolean onTokenError() {
                return true;
            }
        };
        request.execute(callback);
    }

    private void showProducts(StoreProductResult result) {
        if (result == null) {
            return;
        }
        // Contact data is wired only when the store is present; otherwise the phone and chat
        // buttons get no listener.
        if (result.getStore() != null) {
            bottomContainer.findViewById(R.id.phone_ask).setOnClickListener(this);
            bottomContainer.findViewById(R.id.online_dialogue).setOnClickListener(this);
            bottomContainer.findViewById(R.id.phone_ask).setTag(com.android.base.R.id.view_tag5, result.getStore().getManagerMobile());
            bottomContainer.findViewById(R.id.online_dialogue).setTag(com.android.base.R.id.view_tag6, result.getStore().getUserId());
        }
        // An empty or missing list leaves the ListView without an adapter.
        if (result.getList() == null || result.getList().size() <= 0) {
            return;
        }
        List<ListItem> topItems = new ArrayList<>();
        List<StoreProductItem> items = new ArrayList<>();
        for (int i = 0; i < result.getList().size(); i++) {
            // The cast requires every list element to be a StoreProductItem; null entries are
            // skipped.
            StoreProductItem item = (StoreProductItem) result.getList().get(i);
            if (item == null) {
                continue;
            }
            // Only the value 1 counts as special. For example, [A(1), B(0), C(1)] becomes [Top(A),
            // Top(C), B], and each group keeps its original order.
            if (item.isSpecial() == 1) {
                topItems.add(new TopGoodsItem(item, this));
            } else {
                // Ordinary items get the fragment as listener here, while special items receive it
                // through the TopGoodsItem constructor.
                item.setClickListener(this);
                items.add(item);
            }
        }
        topItems.addAll(items);
        ModeAdapter adapter = new ModeAdapter(getActivity(), topItems);
        listView.setAdapter(adapter);
    }


    /**
     * Sets the badge straight from the posted value, without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LongHolder longHolder) {
        if (longHolder == null) {
            return;
        }
        setCartBadge(longHolder.getValue());
    }


    private void loadCartCount() {
        // With no token, the badge is cleared and no request is sent.
        if (FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
            setCartBadge(0L);
            return;
        }
        GetRequest request = OkGo.<CommonResponse<StoreShopCartResult>>get(AppConfig.sAppName + "/cart/selectCartNumByMemberId").tag(this);
        request.cacheKey("selectCartNumByMemberId").cacheMode(CacheMode.NO_CACHE);
        request.params("cartType", 2);
        JsonCallback<CommonResponse<StoreShopCartResult>> callback = new JsonCallback<CommonResponse<StoreShopCartResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreShopCartResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreShopCartResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                StoreShopCartResult result = response.body().data;
                showCartCount(result);
            }

            // Errors and failures leave the badge at its previous value with no message; the empty
            // onFail also replaces the base handling.
            @Override
            public void onError(Response<CommonResponse<StoreShopCartResult>> response) {
                if (!isStateOk()) {
                    return;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        };
        request.execute(callback);
    }

    private void showCartCount(StoreShopCartResult result) {
        if (result == null) {
            setCartBadge(0L);
            return;
        }
        setCartBadge(result.getNum());
    }

    public void setCartBadge(long count) {
        // The token is checked again, so being logged out hides the badge even when the count is
        // positive. A count of 3 with a token shows "3"; a count of 0, or no token, clears the
        // text and hides the badge.
        if (count > 0 && !FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(String.valueOf(count));
        } else {
            cartBadge.setText("");
            cartBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads from the arguments.
        outState.putLong(StoreDetailFragment.ARG_ID, storeId);
    }


    /**
     * This subscriber and the five below only re-request the cart count, so any of these six event
     * types refreshes the badge from the server.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(DriverStateEvent event) {
        loadCartCount();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(AvatarChangedEvent event) {
        loadCartCount();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(NicknameChangedEvent event) {
        loadCartCount();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(AddressChangedEvent event) {
        loadCartCount();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(CartChangedEvent event) {
        loadCartCount();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(CartChangedEvent2 event) {
        loadCartCount();
    }
}
