/*
 * Once the view exists, it GETs the wallet detail, showing progress from onStart until onFinish,
 * and passes the reply to showBills. showBills shows the empty layer when there are no bills, and
 * otherwise puts the bills into billList through a ModeAdapter. Because billList is found in
 * onCreateMyView and loading starts in onViewCreated, the list exists before any reply arrives.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.wallet.DetailResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细: the user's wallet bills from /member/walletDetail, in the order the server sends them.
 */
public class WalletDetailFragment extends BaseFragment {

    /**
     * The tag passed to showErrorLayer for the no-bills layer.
     */
    private static final int EMPTY_LAYER_TAG = 10456;

    ListView billList;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("明细");
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallet_detail, container, false);
        billList = (ListView) rootView.findViewById(R.id.wallet_detail_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBills();
    }

    private void loadBills() {
        GetRequest<CommonResponse<DetailResult>> request = OkGo.get(AppConfig.sAppName + "/member/walletDetail");
        request.tag(this);
        request.cacheKey("walletDetail");
        // NO_CACHE: each opening fetches the bills again, and no stored reply is used.
        request.cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<DetailResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<DetailResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<DetailResult>> response) {
                // When isStateOk reports false, the reply is dropped and the view is not touched.
                if (!isStateOk()) {
                    return;
                }
                showBills(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<DetailResult>> response) {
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

    private void showBills(DetailResult result) {
        // With null data, nothing is shown, not even the empty layer.
        if (result == null) {
            return;
        }
        // A missing result or list counts the same as an empty one.
        List<WalletBillItem> bills = result.getResult() == null ? null : result.getResult().getList();
        if (bills == null || bills.size() <= 0) {
            showErrorLayer(EMPTY_LAYER_TAG, R.drawable.img_nodata, "暂无明细", null, null);
            return;
        }
        ArrayList<ListItem> items = new ArrayList<>();
        // Null entries are skipped; the copy is needed because ModeAdapter takes a list of
        // ListItem, and a List<WalletBillItem> cannot be passed as one.
        for (WalletBillItem bill : bills) {
            if (bill != null) {
                items.add(bill);
            }
        }
        // Each load sets a new adapter, replacing whatever the list showed before.
        billList.setAdapter(new ModeAdapter(getActivity(), items));
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
