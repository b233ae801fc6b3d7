/*
 * Shows one store's header and two tabs for its products and its reviews, all keyed by a store id
 * taken from the arguments or from saved state. Once the view exists it fetches the store from
 * /store/searchStoreById and fills the header views. When a login token exists it then sends the
 * id to /store/addVisitor_store. The toolbar's share action fetches content from /store/share and
 * passes it to the IShareUtil from ShareManager, whose outcome returns through the ShareCallback
 * methods as toasts. Tapping the header opens StoreDetailFragment2 for the same id.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.BaseApp;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.share.IShareUtil;
import com.android.base.user.UserInfo;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreResult;
import com.galmerio.android.store.StoreTustedStoreState;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class StoreDetailFragment extends BaseTabFragment implements View.OnClickListener, ShareCallback {

    /**
     * Key for the store id in argument, saved-state and tab bundles; newInstance, getTabs and
     * onSaveInstanceState write it and onCreate reads it.
     */
    public static String ARG_ID = "ID";
    /**
     * Stays 0 when no bundle supplies an id. getTabs treats 0 or below as absent, while the
     * network requests send the value unchanged.
     */
    private long storeId;


    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("");
        info.showBack = true;
        // Action id 456 must match the check in onToolBarMenuClick, which starts shareStore.
        info.addNamedAction(456, "分享");
        return info;
    }

    /**
     * Builds only the argument bundle, not the fragment, so callers pass the result together with
     * the fragment class to a start-fragment helper.
     */
    public static Bundle newInstance(long storeId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, storeId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareUtil = ShareManager.getShareUtil();
        // Saved state takes priority over the arguments, so after recreation the id comes from
        // onSaveInstanceState; getLong yields 0 when the key is missing.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            storeId = args.getLong(ARG_ID);
        }
    }

    @Override
    protected TabInfo[] getTabs() {
        Resources res = getResources();
        Bundle args = null;
        // With no valid id both tabs get null arguments instead of a bundle holding 0; otherwise
        // both tabs are given the same bundle object.
        if (storeId > 0) {
            args = new Bundle();
            args.putLong(ARG_ID, storeId);
        }
        return new TabInfo[] {
                new TabInfo(res, "产品", StoreProductFragment.class, "sdas").withArguments(args),
                new TabInfo(res, "评价", StoreCommentFragment2.class, "sfsf").withArguments(args) };
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.store_detail_top, parent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The store request starts only after the content layout exists, because its success path
        // looks up views under getContentLayout.
        initContent();
    }

    /**
     * Reached only from bindStore when a token is present. It sends the store id and uses no part
     * of the response, so neither success nor failure changes the screen.
     */
    private void initDockBar() {

        GetRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>get(AppConfig.sAppName + "/store/addVisitor_store")
                .tag(this)
                .cacheKey("addVisitor_store")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("storeId", storeId);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });

    }

    private void initContent() {

        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(AppConfig.sAppName + "/store/searchStoreById")
                .tag(this)
                .cacheKey("searchStoreById")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("storeId", storeId);

        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
                // data may be null; showStore drops a null result or one without a store, so the
                // header keeps its layout defaults.
                showStore(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });

    }

    private void showStore(StoreResult storeResult) {
        if (storeResult == null || storeResult.getStore() == null) {
            return;
        }
        bindStore(storeResult);
    }

    /**
     * Callers must pass a result whose getStore() is non-null, which showStore checks first. Every
     * view is found under getContentLayout() and filled from getStore().
     */
    protected void bindStore(StoreResult storeResult) {
        if (storeResult == null) {
            return;
        }
        View parent = getContentLayout();

        CommonImageView storeImage = parent.findViewById(com.android.base.R.id.image);
        storeImage.loadImageUrl(false, storeResult.getStore().getStorePhoto());

        CommonTextView storeName = parent.findViewById(R.id.user_name);
        storeName.setText(storeResult.getStore().getStoreName());

        CircleImageView chengxinView = parent.<CircleImageView>findViewById(R.id.connect_text);
        StoreTustedStoreState result = storeResult.getStore().getTrustedStoreState();
        // The trusted badge shows only for the SUCCESS state; null or any other state hides it
        // with GONE, so it takes no space.
        if (result == null || StoreTustedStoreState.SUCCESS != result) {
            chengxinView.setVisibility(View.GONE);
        } else {
            chengxinView.setVisibility(View.VISIBLE);
            chengxinView.setImageResource(R.drawable.store_chengxin);
        }
        TextView storeDesc = parent.<TextView>findViewById(R.id.desc);
        storeDesc.setText(storeResult.getStore().getStoreDesc());

        // Makes the whole top area clickable; onClick below turns that click into the second
        // detail screen.
        parent.findViewById(R.id.store_top).setOnClickListener(this);


        // Visits are only recorded for logged-in users
        if (FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
            return;
        }

        initDockBar();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base class sees the click first; only the store_top view starts
        // StoreDetailFragment2, and it passes the current storeId.
        if (view.getId() == R.id.store_top) {
            BaseFragmentActivity.startFragment(getActivity(), StoreDetailFragment2.class, StoreDetailFragment2.newInstance(storeId));
        }
    }

    @Override
    public void onToolBarMenuClick(int id, Object item, View actionView) {
        super.onToolBarMenuClick(id, item, actionView);

        if (id == 456) {
            shareStore();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pairs with onCreate so that the id survives recreation even without arguments.
        outState.putLong(ARG_ID, storeId);
    }

    /**
     * Shows a progress view on start, stores the returned content in shareInfo on success and then
     * calls doShare.
     */
    private void shareStore() {
        GetRequest<CommonResponse<ShareContent>> request = OkGo.<CommonResponse<ShareContent>>get(AppConfig.sAppName + "/store/share")
                .tag(this)
                .cacheKey("share")
                .cacheMode(CacheMode.NO_CACHE);


        request.execute(new JsonCallback<CommonResponse<ShareContent>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<ShareContent>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ShareContent>> response) {
                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
                // Overwrites any earlier content, so each tap shares the latest response; null
                // data makes doShare return without sharing.
                shareInfo = response.body().data;

                doShare();
            }

            @Override
            public void onError(Response<CommonResponse<ShareContent>> response) {
                if (!isStateOk()) return;
                super.onError(response);

            }

            // OkGo calls onFinish after both success and error, so the progress view shown in
            // onStart is cleared either way.
            @Override
            public void onFinish() {
                //隐藏进度条
                hiddenProgressView(true);
                super.onFinish();

            }
        });

    }

    /**
     * Written by the share request's success path and read by doShare; null means there is nothing
     * to share.
     */
    ShareContent shareInfo;

    /**
     * Order matters: the SDK is initialised with the app's share key and channel, then bound to
     * the activity, then given the content, with this fragment as the callback for onSuccess2,
     * onFailure or onCancel.
     */
    private void doShare() {
        if (shareInfo == null) {
            return;
        }
        // The cast requires the application class to extend BaseApp so that shareConfig is
        // reachable.
        BaseApp baseApp = (BaseApp) getActivity().getApplication();
        String channelId = ChannelUtil.readValue(getActivity(), "CHANNEL");
        if (shareUtil == null) {
            return;
        }
        shareUtil.initShareSdk(getActivity().getApplication(), baseApp.shareConfig.appKey, channelId);
        shareUtil.shareFromActivity(getActivity(), baseApp.shareConfig.appKey, channelId);
        shareUtil.shareContent(getActivity(), shareInfo.title, shareInfo.titleUrl, shareInfo.text, shareInfo.imgUrl, shareInfo.url, shareInfo.promoteCode, "", shareInfo.site, shareInfo.siteUrl, this);

    }

    /**
     * Obtained in onCreate from ShareManager; when it is null, doShare stops silently after the
     * content has already been fetched.
     */
    protected IShareUtil shareUtil;

    /**
     * All three ShareCallback methods only show a toast and ignore the string they receive.
     */
    @Override
    public void onSuccess2(String str) {
        showToast("分享成功");
    }


    @Override
    public void onFailure(String str) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(String str) {
        showToast("分享取消");
    }
}
