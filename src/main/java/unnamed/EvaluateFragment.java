/*
 * Lets the user rate and review one order from one store. The store and order ids arrive in the
 * argument bundle built by newArguments and are read once in onCreate. onCreateMyView looks up the
 * rating bar and text field, which the toolbar's publish action later validates. A valid
 * submission is POSTed to the comment endpoint; on success the fragment shows a toast, posts an
 * OrderUpdatedEvent so subscribed order lists reload, and closes itself.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.android.base.R;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import org.greenrobot.eventbus.EventBus;

public class EvaluateFragment extends BaseFragment  implements View.OnClickListener{

    /**
     * Key for the store id: newArguments stores its id argument here and onCreate reads it back
     * into storeId.
     */
    public static String ARG_ID = "id";
    public static String ARG_ORDER_ID = "order_id";

    private RatingBar ratingBar;
    private CommonEditText contentEditText;
    private long storeId;
    private long orderId;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("评价");
        // 9464548: id of the publish action
        info.addNamedAction(9464548, "发布").addColor(R.color.btn_green_noraml);
        info.showBack = true;
        return info;
    }

    /**
     * Builds the bundle this fragment reads in onCreate, with id as the store id and orderId as
     * the order id; for example, newArguments(5, 7) yields storeId 5 and orderId 7.
     */
    public static Bundle newArguments(long id,long orderId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putLong(ARG_ORDER_ID,orderId);
        return args;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved ids the arguments are used. A missing key leaves the id at 0.
        if (savedInstanceState == null || !savedInstanceState.containsKey(ARG_ID)) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong(ARG_ID);
            orderId = savedInstanceState.getLong(ARG_ORDER_ID);
        }
    }

    @Override
    public void onToolBarMenuClick(int id, Object tag, View v) {
        if (id == 9464548) {
            if(ratingBar.getRating() <= 0){
                ToastUtils.showToast(getActivity(),"请输入评分", 1);
            }else if (contentEditText.getText().toString().isEmpty()){
                ToastUtils.showToast(getActivity(),"请输入文字", 1);
            }else{
                submitComment();
            }
        }
    }

    private void submitComment() {
        PostRequest<CommonResponse<Void>> request = OkGo
                .<CommonResponse<Void>>post(AppConfig.sAppName + "/comment/addComment")
                .tag(this).cacheKey("addComment").cacheMode(CacheMode.NO_CACHE);
        request.params("storeId",storeId);
        request.params("orderId",orderId);
        request.params("score",ratingBar.getRating());
        request.params("comContent",contentEditText.getText().toString());
        // The score is sent as the rating bar's float value, and commentType is set to 1 for every
        // submission from this screen.
        request.params("commentType",1);

        request.execute(new JsonCallback<CommonResponse<Void>>(
                getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "评价成功", 1);
                // OrderListFragment2 subscribes to this event and calls loadOrders, so open order
                // lists fetch their orders again.
                EventBus.getDefault().post(new OrderUpdatedEvent());
                delayFinish();
            }

            @Override
            public void onError(
                    Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the progress view is hidden either way.
                hiddenProgressView(true);
            }
        });
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.galmerio.android.R.layout.evaluate, container, false);
        ratingBar = (RatingBar) root.findViewById(com.galmerio.android.R.id.evaluate_ratingbar);
        contentEditText = (CommonEditText) root.findViewById(com.galmerio.android.R.id.evaluate_text);
        return root;
    }
}
