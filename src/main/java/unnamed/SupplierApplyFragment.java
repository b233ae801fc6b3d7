/*
 * Supplier application form. setupModels builds text fields, an address picker, a type picker, two
 * groups of image pickers and an agreement item inside one ListContainerModel, then binds them
 * with view options that carry the PhotoUploader and this fragment. The toolbar apply action
 * validates each model, shows progress and starts uploading all images. When the uploader reports
 * onFinish2, the collected parameters are posted to the become-supplier endpoint; onError2 just
 * hides the progress. Activity results are handed in turn to the uploader, the item that launched
 * the activity, and the map utility, and only then to the base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import unnamed.LayoutModel.ViewOptions;

public class SupplierApplyFragment extends BaseBindFragment
        implements FragmentCallback ,ActivityLauncher,PhotoUploader.UploadListener{
    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("供应商");
        info.showBack = true;
        // Action id 3029 ties this toolbar button to the case in onToolBarMenuClick.
        info.addColoredAction(3029,"申请", R.color.apply_for_store);
        return info;
    }

    /**
     * Set in setupModels and read by submission and parameter collection, so both depend on the
     * view having been created.
     */
    ListContainerModel models;

    @Override
    public void onToolBarMenuClick(int id, Object tag, View view) {
        switch (id) {
            case 3029:
                submitApplication();
                break;
        }
    }


    PhotoUploader submitHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader is created in onCreate because bindModelView puts it into the view options
        // when the view is built.
        submitHelper = new PhotoUploader(getActivity(),this);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview,container,false);
        ViewGroup mainContainer = (ViewGroup) rootView.findViewById(R.id.main_content);
        setupModels(mainContainer);
        return rootView;
    }

    public void setupModels(ViewGroup container) {

        // The keys here become request parameter names; the last image in the second group is
        // marked not required.
        List<LayoutModel> modelList = Arrays.asList(
                new EditTextItem("supplierName", "供应商名称"),
                new EditTextItem("supplierDesc", "描述"),
                new EditTextItem("managerMobile", "联系方式").setNumeric(true),
                new AddressSelector("lat", "lng", "supplierAddress","详细地址",this)
                        .setKeys("province",
                                "city",
                                "district",
                                "adcode"),
                new EditTextItem("supplierAddress", "详细地址"),
                new EditTextItem("storeAddress", "标签"), new EditTextItem("remark", "备注"),
                new ActivityPickItem("types", "类型").setTargetActivity(StoreTypeFragment.class),
                new GroupItem(Arrays.asList(
                        new ImageItem("licenseFile", R.drawable.add_image,
                                "请选择营业执照!").setTitle("营业执照"),
                        new ImageItem("photoFile", R.drawable.add_image, "请选择门头照!")
                                .setTitle("门头照"),
                        new ImageItem("goodsPhotoFile",R.drawable.add_image, "请选择店内照片!")
                                .setTitle("店内照片"),
                        new ImageItem("logoFile", R.drawable.add_image,
                                "请选择商标!").setTitle("商标"))),
                new GroupItem(Arrays.asList(
                        new ImageItem("cardHandFile", R.drawable.add_image,
                                "请选择手持身份证照片!").setTitle("手持身份证"),
                        new ImageItem("cardFrontFile",R.drawable.add_image, "请选择身份证正面!")
                                .setTitle("身份证正面"),
                        new ImageItem("cardBackFile",R.drawable.add_image, "请选择身份证反面!")
                                .setTitle("身份证反面"),
                        new ImageItem("specialQualifications",R.drawable.add_image, "特殊资质!")
                                .setTitle("特殊资质(选)").setRequired(false)
                )),
                new RegisterAgreementItem("同意", AppConfig.sAppName + "/app/about?type=2", "服务条款", true)
        );
        models = new ListContainerModel(modelList);

        bindModelView(container);
    }

    public void bindModelView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Items can reach the uploader through the tag and this fragment through host and extra;
        // this fragment implements ActivityLauncher, FragmentCallback and the upload listener.
        ViewOptions options = new ViewOptions().setTag(submitHelper);
        options.setHost(this);
        options.setExtra(this);
        models.createAndBindView(getResources(), inflater, container,
                options);
    }

    /**
     * The item that most recently launched an activity through startActivityForResult; it gets the
     * result if the uploader does not claim it.
     */
    LayoutModel pendingItem;

    @Override
    public void startActivityForResult(LayoutModel from, Intent intent,
                                       int requestCode) {
        pendingItem = from;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handler returns true when it has consumed the result, which stops the chain; the
        // pending item is asked only for RESULT_OK.
        if (submitHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode == Activity.RESULT_OK && pendingItem != null) {
            if (pendingItem.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        // Results not claimed above go to the shared map utility, and only then to the base class.
        if (MapUtilProvider.getMapUtil().handleActivityResult(requestCode,resultCode,data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void submitApplication() {
        // The first non-null item that fails isValid stops submission before any upload starts.
        for (LayoutModel item : models.getModelList()) {
            if (item != null && !item.isValid(getActivity())) {
                return ;
            }
        }
        // Progress is shown before uploading and stays up until onError2 or the request's onFinish
        // hides it.
        showProgressView(false,false);
        submitHelper.uploadAll();
    }

    private void requestBecomeSupplier() {
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(
                (AppConfig.sAppName + "/member/becomeSupplier")).tag(this)
                .cacheKey("becomeSupplier").cacheMode(CacheMode.NO_CACHE);
        // All models write into one map sized for about 30 entries, and the map returned by
        // obtainParam becomes the request parameters.
        HashMap<String,String> map = new HashMap<>(30);
        request.params(models.obtainParam(map));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()){

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // A success that arrives when the fragment is not in a usable state is ignored.
                if (!isStateOk()) { return; }
                CommonResponse<Void> result = response.body();
                // The server's message is shown, and the screen then closes after a delay.
                showMessageAndFinish(result.msg);

            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) { return; }
                super.onError(response);
            }
        });
    }


    private void showMessageAndFinish(String msg) {
        ToastUtils.showToast(getActivity(),msg,Toast.LENGTH_LONG);
        delayFinish();
    }

    @Override
    public void onError2() {
        hiddenProgressView(true);
    }

    @Override
    public void onFinish2() {
        // Completion of the upload is what triggers the actual application request.
        requestBecomeSupplier();
    }

    @Override
    public void onStart2() {}

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
