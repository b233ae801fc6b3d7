/*
 * Form screen that either adds goods to a store or edits existing goods; a positive goodsId means
 * edit. After the view is created, it loads either the goods record or the store record. buildForm
 * then fills contentLayout with photo slots, name, description, a type picker, a special switch
 * and a specification editor. Publishing validates every form model, then uploads the photos
 * through PhotoUploader. The uploader's onFinish2 callback posts the form, and success broadcasts
 * GoodsSavedEvent. Activity results go first to the uploader and then to the form item that
 * launched the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.addmerchandise.GoodsMesResult;
import com.galmerio.android.store.StoreResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class GoodsEditFragment extends BaseFragment implements ActivityLauncher,
        PhotoUploader.UploadListener {

    /**
     * Keys shared by goodsArgs, storeArgs, onCreate and onSaveInstanceState for both arguments and
     * saved state.
     */
    public static String goodsIdKey = "goods_id";
    public static String storeIdKey = "store_id";
    PhotoUploader mediaHelper;
    ListContainerModel specForm;
    ViewGroup contentLayout;
    /**
     * Form item that most recently launched an activity; onActivityResult passes the result back
     * to it.
     */
    LayoutModel pendingItem;
    long storeId = -1;
    /**
     * onCreate overwrites both ids whenever a bundle exists, and a missing key reads as 0.
     * Example: storeArgs(5) gives goodsId 0 and storeId 5, so the screen adds goods to store 5.
     */
    long goodsId = 1;

    public static Bundle goodsArgs(long goodsId) {
        Bundle args = new Bundle();
        args.putLong(goodsIdKey, goodsId);
        return args;
    }

    public static Bundle storeArgs(long storeId) {
        Bundle args = new Bundle();
        args.putLong(storeIdKey, storeId);
        return args;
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
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo bar = new ToolBarInfo(isEditMode() ? "修改商品" : "添加商品");
        bar.showBack = true;
        // The action id registered here is the one onToolBarMenuClick compares against to trigger
        // publish.
        bar.addColoredAction(10343, "发布", R.color.real_name_auth);
        return bar;
    }

    @Override
    public void onToolBarMenuClick(int action, Object data, View v) {
        if (action == 10343) {
            publish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mediaHelper = new PhotoUploader(getActivity(), this);

        // Saved state takes priority over the arguments, so the ids survive recreation.
        // onSaveInstanceState writes the same two keys.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            this.goodsId = bundle.getLong(goodsIdKey);
            this.storeId = bundle.getLong(storeIdKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(goodsIdKey, goodsId);
        outState.putLong(storeIdKey, storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);

        contentLayout = (ViewGroup) rootView.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Edit mode loads the goods record. Add mode loads the store only to get its store type
        // for the type picker.
        if (this.isEditMode()) {
            loadGoods();
        } else {
            loadStore();
        }
    }

    private void showStoreInfo(StoreResult data) {
        if (data == null) {
            return;
        }

        // Builds an empty form: no photos, blank text, no selected type (-1), special 0 and no
        // specifications. Only the store type is taken from the response.
        buildForm(null, "", "", data.getStore().getStoreType(),
                -1, "", 0, "");
    }

    private void showGoodsInfo(GoodsMesResult data) {
        if (data == null) {
            return;
        }

        // Both the goods and its specification list must be present, otherwise no form is built.
        if (data.getGood() == null || data.getSpeList() == null) {
            return;
        }

        GoodsMesResult.Goods goods = data.getGood();
        List<String> goodsPhotos = FormatUtils.splitToList(
                data.getGood().getGoodsPhoto(),
                ",");

        List spes = data.getSpeList();
        int size = spes.size();
        String specifications = "";

        for (int i = 0; i < size; i++) {
            GoodsMesResult.Specification spec = (GoodsMesResult.Specification) spes.get(i);
            if (spec == null) {
                continue;
            }
            // Each specification becomes "name#price,". Example: two entries give "S#100,M#120,",
            // which SpecEditorItem.setValue receives.
            specifications = specifications + spec.getSpecification() + "#" +
                    spec.getNowPrice() + ",";
        }

        this.buildForm(goodsPhotos, goods.getGoodsName(), goods.getGoodsDesc(),
                goods.getStoreType(), goods.getSmallTypeId(), goods.getXtypeName(), goods.getSpecial(),
                specifications);

    }

    private void buildForm(List<String> goodsPhotos, String goodsName,
                           String goodsDesc, int storeType, int smallTypeId,
                           String xtypeName, int special, String specifications) {

        LayoutInflater mInflater = LayoutInflater.from(this.getActivity());
        Resources res = getResources();
        // Form items receive the uploader as the tag and this fragment as host and extra.
        LayoutModel.ViewOptions viewOptions = new LayoutModel.ViewOptions()
                .setTag(this.mediaHelper);
        viewOptions.setHost(this);
        viewOptions.setExtra(this);

        // Four photo slots. The stored photo list must hold at most four URLs to fit, and slots
        // beyond it keep a null URL.
        String[] photoUrls = new String[4];
        if (goodsPhotos != null) {
            for (int i = 0; i < goodsPhotos.size(); i++) {
                photoUrls[i] = goodsPhotos.get(i);
            }
        }

        List<ImageItem> photoItems = new ArrayList<ImageItem>(photoUrls.length);
        for (int i = 0; i < photoUrls.length; i++) {
            photoItems.add(new ImageItem("goodsPhpto",
                    R.drawable.add_image, "").setShowWarning(false).setImageUrl(photoUrls[i]));
        }

        // The models are listed in display order, which is also the order publish validates them.
        this.specForm = new ListContainerModel(Arrays.asList(
                (LayoutModel) new GroupItem(photoItems).setWarning("请选择商品图片", false),
                new EditTextItem("goodsName", goodsName, "商品名称").setTextSize(16),
                new EditTextItem("goodsDesc", goodsDesc,
                        "商品简介：如：橙黄色橙黄色橙黄色橙黄色橙黄色橙黄色橙黄色橙黄色")
                        .setSingleLine(false),
                new ActivityPickItem("smallTypeid", "类型").setTargetActivity(GoodsTypeFragment.class)
                        .setExtraId(storeType).setSelected(smallTypeId, xtypeName),
                new SwitchItem2("isSpecial", "是否为特色产品")
                        .setCheckedValue(special),
                new SpecEditorItem(getActivity(), "specifications", "规格")
                        .setValue(specifications)
        ));

        // After this call specForm is non-null, which publish requires before it does anything.
        specForm.createAndBindView(res, mInflater, contentLayout, viewOptions);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onError2() {
        // An upload failure only hides the progress shown by publish; nothing is submitted.
        hiddenProgressView(true);
    }

    @Override
    public void onFinish2() {
        // Called by PhotoUploader after the uploads, so the form is posted only once photo
        // uploading has completed.
        submitGoods();
    }

    private void submitGoods() {
        String url = AppConfig.sAppName + "/goods/";
        url += this.isEditMode() ? "updateGoods" : "addGoods";

        PostRequest request;
        request = OkGo.post(url)
                .tag(this)
                .cacheKey(this.isEditMode() ? "updateGoods" : "addGoods")
                .cacheMode(CacheMode.NO_CACHE);

        HashMap<String, String> specParams = new HashMap<String, String>(30);
        // obtainParam receives specParams to fill. Both its return value and specParams are added
        // to the request.
        request.params(specForm.obtainParam(specParams));
        request.params(specParams);

        // Edit mode sends the goods id; add mode sends the target store id.
        if (this.isEditMode()) {
            request.params("id", goodsId);
        } else {
            request.params("storeId", storeId);
        }

        request.execute(new JsonCallback<CommonResponse<Void>>
                (this.getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                // Hides the progress started in publish, whether the post succeeded or not.
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Shows the server's message, notifies subscribers through GoodsSavedEvent, then
                // closes the screen with delayFinish.
                onSubmitSuccess(response.body().msg);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }
        });
    }

    private void onSubmitSuccess(String msg) {
        ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
        EventBus.getDefault().post(new GoodsSavedEvent());
        delayFinish();
    }

    private void loadGoods() {
        GetRequest request;
        request = OkGo.get(AppConfig.sAppName + "/goods/searchByGoodsId")
                .tag(this)
                .cacheKey("searchByGoodsId")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("goodsId", goodsId);

        request.execute(new JsonCallback<CommonResponse<GoodsMesResult>>
                (this.getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<GoodsMesResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<GoodsMesResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Fills the form from the loaded goods; null data builds nothing.
                showGoodsInfo(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<GoodsMesResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }
        });
    }

    private void loadStore() {
        GetRequest request;
        request = OkGo.get(AppConfig.sAppName + "/store/searchStoreById")
                .tag(this)
                .cacheKey("searchStoreById")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);

        request.execute(new JsonCallback<CommonResponse<StoreResult>>
                (this.getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Only the store type from this response is used, as the picker's extra id.
                showStoreInfo(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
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
        });
    }

    /**
     * Does nothing until buildForm has run. Stops at the first model whose isValid returns false,
     * before any progress is shown or any upload starts.
     */
    public void publish() {
        if (this.specForm == null) {
            return;
        }
        List<LayoutModel> validateItems = this.specForm.getModelList();
        for (LayoutModel model : validateItems) {
            if (!model.isValid(getActivity())) {
                return;
            }
        }

        // Progress stays up through upload and submission. onError2 or the submit callback's
        // onFinish hides it.
        showProgressView(false, false);
        mediaHelper.uploadAll();
    }

    @Override
    public void startActivityForResult(LayoutModel item, Intent intent, int requestCode) {
        // Stores the requesting item before launching, so onActivityResult can route the result
        // back to it.
        pendingItem = item;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results the uploader handles stop here. Other results go to the pending item only when
        // they are RESULT_OK, and anything left passes to the superclass.
        if (mediaHelper.onActivityResult(requestCode, resultCode, intent)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && pendingItem != null &&
                pendingItem.onActivityResult(requestCode, resultCode, intent)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public boolean isEditMode() {
        // Any positive goodsId means edit mode; 0 or a negative value means add mode.
        return this.goodsId > 0;
    }
}
