/*
 * A bottom dialog that lists the markets of one region and reports the tapped one. setRegion must
 * be called before showing, because onViewCreated dismisses at once when there is no listener, and
 * the region fields are not saved across recreation. Otherwise it requests /store/searchMarket
 * with province, city and district, and each returned MarketItem inflates its own row with this
 * dialog as the click listener. Tapping a row sends its id and name to onPicked and dismisses the
 * dialog. Errors and an empty result are reported through onMessage, and the dialog then
 * dismisses.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.addstore.MarketResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class MarketPickerDialog extends BottomDialogFragment implements View.OnClickListener {

    ViewGroup mContainer;

    /**
     * Held only in memory; they are lost if the dialog is recreated.
     */
    String province, city, district;
    MarketPickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_scrollview, container, false);
        mContainer = (ViewGroup) v.findViewById(R.id.main_content);
        mContainer.setBackgroundColor(Color.WHITE);

        return v;
    }

    public void setRegion(String province, String city, String district, MarketPickListener listener) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (listener == null) {
            dismiss();
            return;
        }
        loadMarkets();
    }

    @Override
    public void onDestroyView() {
        // Requests are tagged with this dialog, so cancelling the tag stops callbacks that would
        // arrive after the view is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    private void loadMarkets() {
        GetRequest<CommonResponse<MarketResult>> request = OkGo.<CommonResponse<MarketResult>>get(AppConfig.sAppName + "/store/searchMarket")
                .tag(this)
                .cacheKey("searchMarket")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("province", province);
        request.params("city", city);
        request.params("district", district);
        request.execute(new JsonCallback<CommonResponse<MarketResult>>(getActivity()) {

            @Override
            public void onSuccess(Response<CommonResponse<MarketResult>> response) {
                // Unlike the fragments, this callback has no isStateOk guard.
                MarketResult data = response.body().data;
                showMarkets(data);
            }

            @Override
            public void onError(Response<CommonResponse<MarketResult>> response) {
                super.onError(response);

                String message = response.message();
                // Only a non-blank error message is passed on, but the dialog is dismissed either
                // way.
                if (!FormatUtils.isBlank(message)) {
                    listener.onMessage(message);
                }
                dismiss();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);

                listener.onMessage(message);
                dismiss();
            }
        });
    }

    /**
     * 显示市场列表
     */
    private void showMarkets(MarketResult data) {

        // A null result, a null list and an empty list are all treated as "no markets here".
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            listener.onMessage("此地区暂无市场，请选择其他地址");
            dismiss();
            return;
        }

        LayoutModel.ViewOptions options = new LayoutModel.ViewOptions();
        options.setClickListener(this);// 加载数据后，设置点击监听

        Resources res = getResources();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0, size = data.getList().size(); i < size; i++) {
            // Each item inflates its own row into mContainer; onClick expects every clickable row
            // to carry its item under the tag R.id.view_tag.
            data.getList().get(i).inflateView(res, inflater, mContainer, options);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Divider views with id line_h are ignored; any other clicked view must hold a MarketItem
        // tag, or the cast fails.
        if (id != com.android.base.R.id.line_h && listener != null) {
            MarketResult.MarketItem item = (MarketResult.MarketItem) v.getTag(R.id.view_tag);
            listener.onPicked(item.getId(), item.getMarketName());
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the BottomDialog theme on the host activity itself, after the base setup.
        getActivity().setTheme(R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog宽度铺满屏幕
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Only the width is forced to the screen width; the window keeps its current height.
        getDialog().getWindow().setLayout(metric.widthPixels, getDialog().getWindow().getAttributes().height);

        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);// 窗口外的触摸事件交给下面的窗口处理
    }

    /**
     * onPicked receives the market id and name; onMessage receives text that the host shows to the
     * user.
     */
    public interface MarketPickListener {
        // 选中市场
        void onPicked(int id, String market);

        void onMessage(String msg);
    }
}
