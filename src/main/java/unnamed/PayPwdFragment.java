/*
 * Builds the payment-password settings screen. Once the view exists, it asks
 * "/member/selectPasswordPayExist" whether a payment password is set and builds three rows from
 * the answer. The first row opens ResetPwdFragment. The second opens SetPayPasswordFragment,
 * labelled "change" or "set" depending on the result. The third shows the bind-account dialog.
 * Rows are added only after a successful reply with data, so the content area stays empty while
 * loading or after a failure.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.pay.PayPwdResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

public class PayPwdFragment extends BaseFragment {

    /**
     * Filled by buildItems. It is assigned in onCreateMyView, and the request starts in
     * onViewCreated, so it is non-null by the time a response arrives.
     */
    ViewGroup contentView;
    ListContainerModel itemList;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("");
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup)layout.findViewById(R.id.main_content);
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreate so that contentView already exists when buildItems
        // runs.
        loadPayPwdStatus();
    }

    private void loadPayPwdStatus() {
        // NO_CACHE forces a fresh server check every time the screen is built.
        GetRequest request = ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(AppConfig.sAppName + "/member/selectPasswordPayExist").tag(this)).cacheKey("selectPasswordPayExist")).cacheMode(CacheMode.NO_CACHE));


        request.execute(new JsonCallback<CommonResponse<PayPwdResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PayPwdResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PayPwdResult>> response) {
                // Skips UI work once isStateOk reports the fragment is no longer usable.
                if (!isStateOk()) {
                    return;
                }
                // The data may be null, in which case buildItems returns without adding rows.
                buildItems(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PayPwdResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFail(int status, String reason) {
                if (!isStateOk()) {
                    return;
                }
                super.onFail(status, reason);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so progress is hidden on every
                // outcome.
                hiddenProgressView(true);
            }
        });
    }

    private void buildItems(PayPwdResult info) {
        if (info == null) {
            return;
        }
        Resources res = getResources();
        // Only 1 counts as existing. Any other value, such as 0, selects the "set" label.
        boolean isExist = (1 == info.getIsExist());
        itemList = new ListContainerModel(Arrays.asList(new LayoutModel[]{
                new FragmentLinkItem("",ResetPwdFragment.class).setShowDivider(true).setNeedLogin(true),
                new ActivityLinkItem(getActivity(), res.getString(isExist ? R.string.pay_pwd_change : R.string.pay_pwd_set), SetPayPasswordFragment.class, true),
                new BindAccountItem(getActivity(), "", false)

        }));
        // Options are null here. The ActivityLinkItem and BindAccountItem shown never read them.
        itemList.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentView, null);
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
