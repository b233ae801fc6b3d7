/*
 * Shows the wallet balance with recharge, withdraw and detail entries. The view is built from
 * bank_card_view plus a one-item menu that links to WalletDetailFragment. After creation,
 * requestWallet GETs /member/wallet and writes the formatted balance into balanceText. Recharge
 * opens RechargeFragment, withdraw opens a ChooseCashModeFragment dialog, and an ExitEvent
 * received on the main thread reloads the balance.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.burse.BurseResult;
import com.hyphenate.util.DensityUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletFragment extends BaseFragment {
    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("钱包");
        info.showBack = true;
        return info;
    }

    /**
     * Menu container holding the single 明细 entry.
     */
    ListContainerModel adapter;
    TextView balanceText;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bank_card_view, parent, false);
        ViewGroup contentLayout = (ViewGroup) contentView.findViewById(R.id.bank_content);
        balanceText = (TextView) contentView.findViewById(R.id.bank_card_price);
        // The value DensityUtil.px2dip returns for 8.0 becomes the menu item's top margin.
        int topSize = DensityUtil.px2dip(getActivity(), 8.0F);
        adapter = new ListContainerModel(Arrays.asList(
                (LayoutModel) new SimpleMenuItem("明细", WalletDetailFragment.class)
                .setMarginTop(topSize)
        ));
        // Both buttons send their taps to onClick, which routes them by id.
        contentView.findViewById(R.id.recharge).setOnClickListener(this);
        contentView.findViewById(R.id.draw).setOnClickListener(this);
        adapter.createAndBindView(getResources(), inflater, contentLayout, null);
        return contentView;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestWallet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recharge:
                BaseFragmentActivity.startFragment(getActivity(), RechargeFragment.class);
                break;
            case R.id.draw:
                showCashDialog();
                break;
        }
    }

    private void showCashDialog() {
        ChooseCashModeFragment fragment = new ChooseCashModeFragment();
        fragment.show(getActivity().getFragmentManager(), "choose_cash_dialog");
    }

    private void requestWallet() {
        GetRequest request = OkGo.get(AppConfig.sAppName + "/member/wallet")
                .tag(this)
                .cacheKey("wallet")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<BurseResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<BurseResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BurseResult>> response) {
                if (!isStateOk()) return;
                // A null response is ignored after the state check.
                if (response == null) return;
                CommonResponse<BurseResult> body = response.body();
                BurseResult result = body.data;
                showBalance(result);
            }

            @Override
            public void onError(Response<CommonResponse<BurseResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showBalance(BurseResult result) {
        // A null result leaves the previous balance text in place.
        if (result == null) return;
        // getWallet goes through FormatUtils.fenToYuan before it is shown.
        balanceText.setText(FormatUtils.fenToYuan(result.getWallet()));
    }

    @Override
    protected boolean isSupportTopLine() {
        return false;
    }

    //----------------------- EventBus ----------------------------------------

    @Override
    protected boolean isSupportEventBus() {
        // Returns true so the base class's EventBus support is on for this fragment;
        // onMessageEvent below is the subscriber.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExitEvent exitEvent) {
        requestWallet();
    }
}
