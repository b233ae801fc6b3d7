/*
 * Builds the one-key delivery order form: a sender block and a receiver block, each with contact,
 * map address and detailed address, then goods, pickup time, a loading switch and the agreement.
 * The order button validates every item and, when all pass, posts the merged parameters of all
 * items and shows the reply message as a toast. The page acts as ActivityLauncher for the items it
 * hands itself to. It routes activity results first to the map helper and then to the item that
 * launched them.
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

/**
 * 一键配送界面
 */
public class OneKeyDistributionPage extends BaseBindFragment implements ActivityLauncher {

    private ListContainerModel itemGroup = null;
    /**
     * Set by startActivityForResult; both contact rows use request code 1000, so this field alone
     * tells which row the picked contact fills.
     */
    LayoutModel pendingItem;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo(getResources().getString(R.string.one_key_distribution));
        info.showBack = true;
        return info;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same top margin separates the sender, receiver, goods and loading sections.
        int distance = this.getResources().getDimensionPixelOffset(com.android.base.R.dimen.common_margin_top);
        Activity activity = getActivity();
        this.itemGroup = new ListContainerModel(Arrays.asList(
                new ContactPhoneItem(activity, "sendName", "sendMobile", "取货人").setMarginTop(distance),
                new AddressSelector("startLat", "startLng", "startAddress", "取货地址",this),
                new PasswordInputItem("startAddress", "详细取货地址"),
                new ContactPhoneItem(activity, "receiverName", "receiverMobile", "收货人").setMarginTop(distance),
                new AddressSelector("endLat", "endLng", "endAddress", "收货地址",this),
                new PasswordInputItem("endAddress", "详细收货地址"),
                new OrderInfoItem("goodsDesc", "填写配送物品").setMarginTop(distance),
                new DatePickerFormItem("createTime", getActivity(), "取货时间", "现在取货", true).setPickerMode(0),
                new SwitchItem2("isLoaded", "是否装卸").setSubtitle("费用与司机另议").setMarginTop(distance),
                new RegisterAgreementItem("我已阅读并同意", AppConfig.sAppName + "/app/about?type=3", "<<顺达货运托运服务协议>>", true)
        ));


    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_one_key_distribution, container, false);
        ViewGroup mainContent = (ViewGroup) view.findViewById(R.id.main_content);
        ViewGroup groupContent = (ViewGroup) mainContent.findViewById(R.id.main_centent2);
        // The page is the view options tag, which each contact row reads as its ActivityLauncher
        // to open the picker.
        itemGroup.createAndBindView(getResources(), inflater, groupContent, new LayoutModel.ViewOptions().setTag(this));

        //绑定
        View bottomView = inflater.inflate(R.layout.one_key_distribution_bottom, mainContent, false);
        mainContent.addView(bottomView);
        // Clicks reach this page's onClick, which matches the order id.
        bottomView.findViewById(R.id.order).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map helper is asked first. Other results go to the pending item only when they are
        // OK, and anything left is not forwarded to super.
        if (MapUtilProvider.getMapUtil().handleActivityResult(requestCode, resultCode, data)){
            return;
        }
        if (resultCode == Activity.RESULT_OK && pendingItem != null) {
            pendingItem.onActivityResult(requestCode, resultCode, data);
        }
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
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.order) {
            // The order is posted only when every item passes validation.
            if (validateForm()) {
                submitOrder();
            }
        }
    }

    private void submitOrder() {
        PostRequest postRequest = (PostRequest) OkGo.post(AppConfig.sAppName + "/deliveryOrder/deliveryOnKey").tag(this);
        postRequest.cacheKey("deliveryOnKey").cacheMode(CacheMode.NO_CACHE);
        // Initial capacity 30 for the keys the items write through obtainParam.
        HashMap<String, String> map = new HashMap<>(30);
        postRequest.params(itemGroup.obtainParam(map));
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                OneKeyDistributionPage.this.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!OneKeyDistributionPage.this.isStateOk()) {
                    return;
                }
                if (response == null){
                    return;
                }
                // The reply message is only shown; the page stays open after success.
                OneKeyDistributionPage.this.showMessage(response.message());
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!OneKeyDistributionPage.this.isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // Hides progress on every outcome, before the default finish handling.
                OneKeyDistributionPage.this.hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showMessage(String message) {
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_LONG);
    }

    private boolean validateForm() {
        // Each of the shown form items toasts its own prompt when it fails, so nothing more is
        // shown here.
        if (!itemGroup.isValid(getActivity())) {
            return false;
        }
        return true;
    }

    @Override
    public void startActivityForResult(LayoutModel formItem, Intent intent, int requestCode) {
        // Remembers the launching item before starting the activity, so the result can be returned
        // to it.
        this.pendingItem = formItem;
        this.startActivityForResult(intent, requestCode);
    }
}
