/*
 * Edits an existing store: it fetches the store by id, builds a form from the result, and later
 * submits the changed values. The store id comes from the arguments or from saved state, and the
 * fetch in onViewCreated runs only when that id is positive. The toolbar action 1232 calls submit,
 * which validates every form item, shows progress and starts PhotoUploader.uploadAll. The uploader
 * then calls back through UploadListener: onFinish2 posts the form to /store/updateStore, and
 * onError2 hides the progress. A successful update shows a toast, posts a RefreshEvent and
 * finishes the screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class EditStoreFragment extends BaseFragment implements PhotoUploader.UploadListener{

    /**
     * The same key is used for the arguments built by newInstance and for the saved instance
     * state.
     */
    public static String STORE_ID = "store_id";
    /**
     * Stays 0 when no bundle carries the key. Any value that is not positive skips loadStore.
     */
    private long storeId;
    ViewGroup contentView;
    /**
     * Null until bindStore succeeds, so submit does nothing before the store has loaded.
     */
    ListContainerModel form;
    /**
     * Created in onCreateMyView. It is the tag on every form view, receives activity results
     * first, and reports upload results back to this fragment.
     */
    PhotoUploader presenter;

    /**
     * Returns only the arguments Bundle; the caller has to attach it to the fragment.
     */
    public static Bundle newInstance(long storeId) {
        Bundle args = new Bundle();
        args.putLong(STORE_ID, storeId);
        return args;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("编辑店铺");
        info.showBack = true;
        // The action id 1232 must match the case in onToolBarMenuClick, or the "完成" button does
        // nothing.
        info.addColoredAction(1232, "完成", R.color.real_name_auth);
        return info;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onToolBarMenuClick(int idRes, Object tag, View v) {
        super.onToolBarMenuClick(idRes, tag, v);

        switch (idRes){
            case 1232:{
                submit();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved state wins over the arguments. onSaveInstanceState writes the
        // same key, so the id survives.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;

        if(args != null){
            storeId = args.getLong(STORE_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STORE_ID, storeId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = rootView.findViewById(R.id.main_content);
        contentView.setBackgroundColor(android.graphics.Color.WHITE);

        presenter = new PhotoUploader(getActivity(), this);

        return rootView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        if(storeId > 0){
            loadStore();
        }
    }

    private void loadStore(){
        // The request is tagged with this fragment. NO_CACHE means every call goes to the network.
        GetRequest request = OkGo.<CommonResponse<StoreResult>>get(AppConfig.sAppName + "/store/searchStoreById")
                .tag(this)
                .cacheKey("searchStoreById")
                .cacheMode(CacheMode.NO_CACHE)
                .params("storeId", storeId);
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // The result is dropped when isStateOk reports false, so bindStore never touches a
                // view that is no longer valid.
                if (!isStateOk()){
                    return;
                }

                if(response == null){
                    return;
                }

                bindStore(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()){
                    return;
                }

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

    /**
     * A missing result or store leaves form null, so the submit action stays inert.
     */
    private void bindStore(StoreResult result){
        if(result == null || result.getStore() == null){
            return;
        }

        StoreResult.StoreInfo info = result.getStore();
        // The market label is built by joining province, city, district and market name with no
        // separator. It is shown beside marketId in the market picker.
        String market = info.getProvince() + info.getCity() + info.getDistrict() + info.getMarketName();

        // Each item is built with its key, such as "storeDesc", or with setParamKey("marketId"),
        // and is pre-filled from the loaded store. form.obtainParam later gathers the request
        // values from these items.
        form = new ListContainerModel(Arrays.asList(
                new SimpleImageItem("storePhoto", R.drawable.add_image, "门头照", "")
                        .setImageUrl(info.getStorePhoto()),
                new StoreFormField("storeName", "店铺名称", "storeLogo", "请选择店铺logo")
                        .setPlaceholderRes(R.drawable.add_logo)
                        .setInitialValue(info.getStoreName(), info.getStoreLogo()),
                new EditTextItem("storeDesc", info.getStoreDesc(), "编辑店铺介绍，让更多的人了解店铺，比如商铺的特色产品，产品来源等。")
                        .setSingleLine(false),
                new MarketPickItem(this, "所在市场")
                        .setParamKey("marketId")
                        .setTopLine(true)
                        .setBottomLine(true)
                        .setSelected(info.getMarketId(), market)
                        .setPadding(43),
                new EditTextItem("storeAddress", info.getStoreAddress(), "联系地址"),
                new EditTextItem("managerMobile", info.getManagerMobile(), "联系电话")
                        .setNumeric(true)
        ));

        // Every view the form creates gets presenter as its tag and this fragment as its click
        // listener.
        LayoutModel.ViewOptions options = new LayoutModel.ViewOptions()
                .setTag(presenter);
        options.setClickListener(this);
        form.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentView, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The uploader gets the result first. When it consumes the result, the base class never
        // sees it.
        if(presenter.onActivityResult(requestCode, resultCode, data)){
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void submit(){

        if(form == null){
            return;
        }

        // Validation stops at the first item that fails, and in that case no progress is shown and
        // no upload starts.
        for(LayoutModel model : form.getModelList()){
            if(!model.isValid(getActivity())){
                return;
            }
        }

        // The progress stays up until onError2 runs or the update request ends.
        showProgressView(false, false);
        // The result arrives asynchronously through UploadListener, so the update happens in
        // onFinish2 and not here.
        presenter.uploadAll();
    }

    @Override
    public void onError2() {
        hiddenProgressView(true);
    }

    @Override
    public void onFinish2() {
        // The update is posted only after the uploads finish.
        updateStore();
    }

    @Override
    public void onStart2() {

    }

    private void updateStore(){
        // The request reuses the cache key "searchStoreById", but NO_CACHE keeps it from reading
        // or writing cached data.
        PostRequest request = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/store/updateStore")
                .tag(this)
                .cacheKey("searchStoreById")
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", storeId);

        // This is only the map's initial capacity; obtainParam fills it with the form values.
        int size = 20;
        HashMap<String, String> map = new HashMap<>(size);

        // The form values are added after "id", so the body carries the store id plus every value
        // the form supplies.
        request.params(form.obtainParam(map));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()){
                    return;
                }

                if(response == null){
                    return;
                }

                // response.message() is passed on to onUpdateSuccess, which shows it as a toast.
                onUpdateSuccess(response.message());
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()){
                    return;
                }

                // Hides the progress that submit showed; a successful update instead leaves the
                // screen through delayFinish.
                hiddenProgressView(true);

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

    private void onUpdateSuccess(String message){
        ToastUtils.showToast(getActivity(), message,  Toast.LENGTH_LONG);

        // Subscribers to RefreshEvent on the default EventBus are told to reload before this
        // screen finishes.
        EventBus.getDefault().post(new RefreshEvent());
        delayFinish();
    }
}
