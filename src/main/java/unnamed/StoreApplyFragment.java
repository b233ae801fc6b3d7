/*
 * Shows a store application form, either blank for a new store or filled in for editing an
 * existing one, and submits it. A positive storeId selects edit mode. The flow begins by loading
 * the member's real-name status. Only a verified member gets a form, built by showAddStoreForm, or
 * by showStoreForm after fetching the store and any review reason. Other statuses get an error
 * layer whose button opens real-name verification. Submitting validates every form model, uploads
 * the pending photos through PhotoUploader, and posts the form parameters once the onFinish2
 * callback reports the upload done.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.addstore.StoreMessageResult;
import com.galmerio.android.personal_data.PersonalResult;
import com.galmerio.android.personal_data.RzztType;
import com.galmerio.android.store.StoreResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreApplyFragment extends BaseBindFragment implements FragmentCallback,
  ActivityLauncher, PhotoUploader.UploadListener {
  /**
   * Shared uploader; attachForm hands it to the image items, and submitForm runs its upload before
   * posting.
   */
  PhotoUploader presenter;
  /**
   * 0 means a new store, since getLong returns 0 when the key is absent; any positive value
   * switches the title, the reason lookup and the post endpoint to edit mode.
   */
  private long         storeId;
  ViewGroup          contentLayout;
  ListContainerModel formAdapter;
  /**
   * The form model that last launched an activity, so its result can be routed back to it.
   */
  LayoutModel        pendingModel;

  @Override
  protected ToolBarInfo createToolBarInfo() {
    ToolBarInfo info = new ToolBarInfo(storeId > 0 ? "修改店铺信息" : "申请店铺");
    info.showBack = true;
    // Action id 9090 is the submit button; it stays hidden until a form has been built.
    info.addColoredAction(9090, "申请", R.color.apply_for_store);
    return info;
  }

  @Override
  public void onToolBarMenuClick(int i, Object o, View view) {
    if (i == 9090) {
      submitForm();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new PhotoUploader(this.getActivity(), this);
    // Saved state wins over arguments, so the id written in onSaveInstanceState survives the
    // fragment being recreated.
    Bundle bundle = savedInstanceState;
    if (bundle == null) {
      bundle = getArguments();
    }

    if (bundle != null) {
      storeId = bundle.getLong("store_id");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("store_id", storeId);
  }

  @Override
  public View onCreateMyView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View contentView = layoutInflater.inflate(R.layout.common_scrollview, viewGroup, false);
    contentLayout = (ViewGroup) contentView.findViewById(R.id.main_content);
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Every time the view is created, the status check runs first; the form is never built before
    // the answer arrives.
    loadMemberInfo();
  }

  private void loadMemberInfo() {
    GetRequest request = OkGo.get(AppConfig.sAppName + "/member/memberInfo").tag(this);
    request.cacheKey("memberInfo").cacheMode(CacheMode.NO_CACHE);
    request.execute(new JsonCallback<CommonResponse<PersonalResult>>(getActivity()) {
      @Override
      public void onStart(Request<CommonResponse<PersonalResult>, ? extends Request> request) {
        super.onStart(request);
        // Hiding the submit action here means a reload, such as after CertificationSuccessEvent,
        // can't submit while the status is unknown.
        hiddenToolBarMenu(9090);
        showProgressView(false, true);
      }

      @Override
      public void onSuccess(Response<CommonResponse<PersonalResult>> response) {
        if (!isStateOk()) return;
        // Replies are ignored unless isStateOk() holds; a null data body returns early in
        // handleMemberInfo.
        handleMemberInfo(response.body().data);
      }

      @Override
      public void onError(Response<CommonResponse<PersonalResult>> response) {
        if (!isStateOk()) return;
        super.onError(response);
      }

      @Override
      public void onFail(int i, String s) {
        super.onFail(i, s);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        hiddenProgressView(false, false);
      }
    });
  }

  private void handleMemberInfo(PersonalResult personalResult) {
    if (personalResult == null || personalResult.getMemberInfo() == null) return;
    RzztType rzztType = personalResult.getMemberInfo().getAuthentication();
    if (rzztType == null) {
      showErrorLayer(1920, -1, "您还未实名认证哦", "快去实名认证吧", null);
    } else {
      // Only SUCCESS leads to a form. NO and a missing status share error 1920, and in-progress
      // verification uses 1232. Every other status uses 1923.
      if (RzztType.SUCCESS == rzztType) {
        removeErrorLayer(true);
        // Editing first fetches the stored data and review reason; a new store shows the blank
        // form right away.
        if (storeId > 0) {
          loadStoreReason();
        } else {
          showToolBarMenu(9090);
          showAddStoreForm();
        }

      } else if (RzztType.NO == rzztType) {
        showErrorLayer(1920, -1, "您还未实名认证哦", "快去实名认证吧", null);

      } else if (RzztType.RENZHENGZHONG == rzztType) {
        showErrorLayer(1232, -1, "实名认证中", "未实名认证入驻平台哦", null);

      } else {
        showErrorLayer(1923, -1, "认证失败", "快去实名认证吧", null);
      }
    }
  }

  private void loadStoreReason() {
    GetRequest request = OkGo.get(AppConfig.sAppName + "/store/storeReviewReason").tag(this);
    request.cacheKey("storeReviewReason").cacheMode(CacheMode.NO_CACHE);
    // Look up the store's review record by the current id.
    request.params("storeId", storeId);
    request.execute(new JsonCallback<CommonResponse<StoreMessageResult>>(getActivity()) {
      @Override
      public void onStart(Request<CommonResponse<StoreMessageResult>, ? extends Request> request) {
        super.onStart(request);
        showProgressView(false, false);
      }

      @Override
      public void onSuccess(Response<CommonResponse<StoreMessageResult>> response) {
        if (!isStateOk()) return;
        showStoreForm(response.body().data);
      }

      @Override
      public void onError(Response<CommonResponse<StoreMessageResult>> response) {
        if (!isStateOk()) return;
        super.onError(response);
        // Without the store data the edit form can't be built, so both error paths close the
        // screen.
        delayFinish();
      }

      @Override
      public void onFail(int i, String s) {
        super.onFail(i, s);
        delayFinish();
      }

      @Override
      public void onFinish() {
        super.onFinish();
        hiddenProgressView(false);
      }
    });
  }

  public void showStoreForm(StoreMessageResult result) {
    if (result == null) {
      delayFinish();
      return;
    }
    StoreResult.StoreInfo storeInfo = result.getStore();
    if (result.getStore() == null) {
      delayFinish();
      return;
    }
    showToolBarMenu(9090);
    // The interior photos are stored as one comma-separated string. Both slots are filled only
    // when it holds at least two entries: "a.jpg,b.jpg" fills both, while a lone "a.jpg" leaves
    // both empty.
    List<String> goodsPhotos = FormatUtils.splitToList(storeInfo.getGoodsPhoto(), ",");
    String goodsPhoto1 = "";
    String goodsPhoto2 = "";
    if (goodsPhotos != null && goodsPhotos.size() > 1) {
      goodsPhoto1 = goodsPhotos.get(0);
      goodsPhoto2 = goodsPhotos.get(1);
    }
    StoreMessageResult.ReviewReason reason = result.getReviewStoreReason();
    AuditFailedItem auditFailedItem = null;
    if (reason != null && !FormatUtils.isBlank(reason.getReason())) {
      String content = reason.getReason();
      // The rejection reason item exists only when a non-blank reason came back; otherwise the
      // list below holds a null in its first slot, which submitForm skips.
      auditFailedItem = new AuditFailedItem(content);
    }
    List<LayoutModel> storeFormViewAdapter = Arrays.asList(
	    auditFailedItem,
      new EditTextItem("storeName", storeInfo.getStoreName(), "店铺名称"),
      new EditTextItem("storeDesc", storeInfo.getStoreDesc(), "店铺描述"),
      new EditTextItem("managerName", storeInfo.getManagerName(), "店铺负责人"),
      new EditTextItem("managerMobile", storeInfo.getManagerMobile(), "联系方式")
	      .setNumeric(true),
      new MarketPickItem(this, "所在市场")
        .setParamKey("marketId")
        .setSelected(storeInfo.getMarketId(), storeInfo.getFullAddress())
        .setTopLine(true).setBottomLine(true),
      new AddressSelector("storeLat", "storeLng", "storeAddress",
        "详细地址", this)
        .setLocation(storeInfo.getStoreLat(), storeInfo.getStoreLng(),
                     storeInfo.getStoreAddress()),
      new EditTextItem("storeAddress", storeInfo.getStoreAddress(), "详细地址"),
      new ActivityPickItem("storeType", "店铺类型")
        .setTargetActivity(StoreTypeFragment.class)
        .setSelected(storeInfo.getStoreType(), storeInfo.getTypeName())
        .setTopLine(true),
      new GroupItem(Arrays.asList(
        new ImageItem("storeLicense", R.drawable.add_image,
                      "请选择营业执照!")
          .setTitle("营业执照")
          .setImageUrl(storeInfo.getStoreLicense()),
        new ImageItem("storePhoto", R.drawable.add_image,
                      "请选择店铺招牌!")
          .setTitle("店铺招牌")
          .setImageUrl(storeInfo.getStorePhoto()),
        new ImageItem("goodsPhoto", R.drawable.add_image,
                      "请选择店内照片!")
          .setTitle("店内照片")
          .setImageUrl(goodsPhoto1),
        new ImageItem("goodsPhoto", R.drawable.add_image,
                      "请选择店内照片!")
          .setTitle("店内照片")
          .setImageUrl(goodsPhoto2)
      )),
      new GroupItem(Arrays.asList(
        new ImageItem("cardHandImg", R.drawable.add_image,
                      "请选择手持身份证照片!")
          .setTitle("手持身份证")
          .setImageUrl(storeInfo.getCardHandImg()),
        new ImageItem("cardHeaderImg", R.drawable.add_image,
                      "请选择身份证正面!")
          .setTitle("身份证正面")
          .setImageUrl(storeInfo.getCardHeaderImg()),
        new ImageItem("cardBackImg", R.drawable.add_image,
                      "请选择身份证反面!")
          .setTitle("身份证反面")
          .setImageUrl(storeInfo.getCardBackImg()),
        new ImageItem("specialQualifications", R.drawable.add_image,
                      "特殊资质!")
          .setTitle("特殊资质（选）")
          .setImageUrl(storeInfo.getSpecialQualifications())
          .setRequired(false)
      )),
      new RegisterAgreementItem("同意", AppConfig.sAppName + "/app/about?type=2", "服务条款", true)
    );
    // The wrapper model renders the whole list and later collects its parameters in postStore.
    formAdapter = new ListContainerModel(storeFormViewAdapter);
    attachForm(contentLayout);
  }

  @Override
  public void onErrorBtnClick(int errorCode) {
    super.onErrorBtnClick(errorCode);
    // Error 1232, for verification in progress, has no case here, so its button only triggers the
    // base behaviour.
    switch (errorCode) {
      case 1920: {
        BaseFragmentActivity.startFragment(getActivity(), RealNameAuthFragment.class);
        delayFinish();
        break;
      }
      case 1923: {
        BaseFragmentActivity.startFragment(getActivity(), RealNameAuthFragment.class,
                               RealNameAuthFragment.newInstance(RzztType.FAIL.getCode().intValue()));
        delayFinish();
        break;
      }
    }
  }

  /**
   * Same fields as the edit form, minus the review reason and prefilled values.
   */
  public void showAddStoreForm() {
    List<LayoutModel> storeFormViewAdapter = Arrays.asList(
      new EditTextItem("storeName", "店铺名称"),
      new EditTextItem("storeDesc", "店铺描述"),
      new EditTextItem("managerName", "店铺负责人"),
      new EditTextItem("managerMobile", "联系方式").setNumeric(true),
      new MarketPickItem(this, "所在市场")
        .setParamKey("marketId")
        .setTopLine(true).setBottomLine(true),
      new AddressSelector("storeLat", "storeLng", "storeAddress",
	      "详细地址", this),
      new EditTextItem("storeAddress", "详细地址"),
      new ActivityPickItem("storeType", "店铺类型")
        .setTargetActivity(StoreTypeFragment.class),
      new GroupItem(Arrays.asList(
        new ImageItem("storeLicense", R.drawable.add_image,
                      "请选择营业执照!")
          .setTitle("营业执照"),
        new ImageItem("storePhoto", R.drawable.add_image,
                      "请选择店铺招牌!")
          .setTitle("店铺招牌"),
        new ImageItem("goodsPhoto", R.drawable.add_image,
                      "请选择店内照片!")
          .setTitle("店内照片"),
        new ImageItem("goodsPhoto", R.drawable.add_image,
                      "请选择店内照片!")
          .setTitle("店内照片")
      )),
      new GroupItem(Arrays.asList(
        new ImageItem("cardHandImg", R.drawable.add_image,
                      "请选择手持身份证照片!")
          .setTitle("手持身份证"),
        new ImageItem("cardHeaderImg", R.drawable.add_image,
                      "请选择身份证正面!")
          .setTitle("身份证正面"),
        new ImageItem("cardBackImg", R.drawable.add_image,
                      "请选择身份证反面!")
          .setTitle("身份证反面"),
        new ImageItem("specialQualifications", R.drawable.add_image,
                      "特殊资质!")
          .setTitle("特殊资质(选)")
          .setRequired(false)
      )),
      new RegisterAgreementItem("同意", AppConfig.sAppName + "/app/about?type=2", "服务条款", true)
    );
    formAdapter = new ListContainerModel(storeFormViewAdapter);
    attachForm(contentLayout);
  }

  public void attachForm(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // Image items upload through the shared presenter, and this fragment is passed as both host and
    // extra.
    LayoutModel.ViewOptions options = new LayoutModel.ViewOptions().setPhotoUploader(presenter);
    options.setHost(this);
    options.setExtra(this);
    // Renders every model into the scroll content created in onCreateMyView.
    formAdapter.createAndBindView(getResources(), inflater, parent, options);
  }

  public void submitForm() {
    // check model
    for (LayoutModel model : formAdapter.getModelList()) {
      // Null entries come from the optional review item in showStoreForm.
      if (model == null)
        continue;
      // Validation stops at the first invalid model, which shows its own message, so nothing is
      // uploaded.
      if (!model.isValid(getActivity()))
        return;
    }
    showProgressView(false, false);
    // The post happens only after the upload succeeds, through onFinish2; on failure onError2
    // hides the progress view.
    presenter.uploadAll();
  }

  @Override
  public void startActivityForResult(LayoutModel model, Intent intent, int requestCode) {
    // Remembered so onActivityResult can hand the result back; it is not cleared afterwards.
    this.pendingModel = model;
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (presenter.onActivityResult(requestCode, resultCode, data)) {
      // 如果上传图片已经处理完毕
      return;
    }
    // Results are offered in a fixed order: the photo uploader, then the model that launched the
    // activity (only on RESULT_OK), then the map helper, then the default handling. The first one
    // that claims a result stops the chain.
    if (resultCode == Activity.RESULT_OK && pendingModel != null
        && pendingModel.onActivityResult(requestCode, resultCode, data)) {
      // 如果在具体子View中已经处理完毕
      return;
    }
    if (MapUtilProvider.getMapUtil().onActivityResult(requestCode, resultCode, data)) {
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void postStore() {
    // The same id decides the endpoint, the cache key and whether "id" is sent.
    boolean hasStoreId = storeId > 0;
    PostRequest request = OkGo.post(AppConfig.sAppName + (hasStoreId ? "/store/updateStoreReview" : "/store/addStore")).tag(this);
    request.cacheKey(hasStoreId ? "updateStoreReview" : "addStore").cacheMode(CacheMode.NO_CACHE);
    HashMap<String, String> params = new HashMap<String, String>(20);
    // Each form model adds its own fields to this map; for example, SpecEditorItem-style items add
    // nothing when empty.
    request.params(formAdapter.obtainParam(params));
    if (hasStoreId) {
      // The edit endpoint also needs the store id, which the form itself doesn't provide.
      request.params("id", storeId);
    }
    request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
      @Override
      public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
        super.onStart(request);
        showProgressView(false, false);
      }

      @Override
      public void onFinish() {
        hiddenProgressView(true);
        super.onFinish();
      }

      @Override
      public void onSuccess(Response<CommonResponse<Void>> response) {
        if (!isStateOk()) return;
        // The server's message is shown to the user as the confirmation text.
        onStoreSaved(response.body().msg);
      }

      @Override
      public void onError(Response<CommonResponse<Void>> response) {
        if (!isStateOk()) return;
        super.onError(response);
      }
    });
  }

  @Override
  public void onStart2() {
  }

  @Override
  public void onFinish2() {
    // Called by the uploader once all photos are uploaded, so the post sees the uploaded image
    // values.
    postStore();
  }

  @Override
  public void onError2() {
    // Upload failed: drop the progress view started in submitForm and stay on the form.
    hiddenProgressView(true);
  }

  private void onStoreSaved(String msg) {
    ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
    // Tells other screens the data changed, then closes this one.
    EventBus.getDefault().post(new AddressChangedEvent2());
    this.delayFinish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CertificationSuccessEvent event) {
    // After verification succeeds elsewhere, the status is checked again so the form can appear
    // without reopening the screen.
    loadMemberInfo();
  }

  @Override
  protected boolean isSupportContainerPadding() {
    return false;
  }

  @Override
  protected boolean isSupportProgress() {
    return true;
  }

  @Override
  protected boolean isSupportEventBus() {
    // Returning true turns on the base fragment's event-bus support, which onMessageEvent relies
    // on.
    return true;
  }
}
