/*
 * Shows one system message. The message id arrives through createArgs. onCreate reads it from
 * saved state or from the arguments, and onSaveInstanceState stores it again, so it survives
 * recreation. Once the view exists, onViewCreated closes the screen for an id of 0 or less and
 * otherwise requests /news/selectById with that id. showDetail then writes the returned title,
 * time and content into the inflated layout.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.systemmessage.SystemMessageDetailResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class SystemMessageDetailFragment extends BaseFragment {
    /**
     * Builds the argument bundle that onCreate reads; SystemMessageItem passes its message id
     * here.
     */
    public static Bundle createArgs(long id) {
        Bundle result = new Bundle();
        result.putLong(ID_KEY, id);
        return result;
    }

    /**
     * Key shared by the arguments and the saved state. createArgs can use it even though it is
     * declared later, because static fields are set when the class initialises.
     */
    private static String ID_KEY = "id";
    private long newsId;
    /**
     * Kept from onCreateMyView so that showDetail can find its text views.
     */
    View rootView;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo result = new ToolBarInfo("消息详情");
        result.showBack = true;
        return result;
    }

    private int menuId = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments. On a first start there is none, so the
        // arguments are used.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            // A missing key reads as 0, which onViewCreated treats as no message.
            newsId = savedInstanceState.getLong(ID_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ID_KEY, newsId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.system_message_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ids of 0 or less, including an absent one, close the screen through delayFinish without
        // sending any request.
        if (newsId <= 0) {
            delayFinish();
            return;
        }
        loadDetail();
    }

    /**
     * 加载消息对详情
     */
    private void loadDetail() {
        GetRequest<CommonResponse<SystemMessageDetailResult>> request = OkGo.get(AppConfig.sAppName + "/news/selectById");
        request.tag(this);
        request.cacheKey("selectById");
        request.cacheMode(CacheMode.NO_CACHE);
        // The id is sent as the newsId query parameter.
        request.params("newsId", newsId);
        request.execute(new JsonCallback<CommonResponse<SystemMessageDetailResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<SystemMessageDetailResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<SystemMessageDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response != null) {
                    showDetail(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<SystemMessageDetailResult>> response) {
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

    /**
     * 显示消息详情
     *
     * @param result
     */
    private void showDetail(SystemMessageDetailResult result) {

        // Formatted with TimeFormatUtils.formatMinute, the same call the list rows use for their
        // time.
        String time = TimeFormatUtils.formatMinute(result.newsBean.getAddTime());

        // Views are looked up from rootView on each call rather than kept in fields.
        CommonTextView titleView = (CommonTextView) rootView.findViewById(R.id.message_detail_title);
        titleView.setText(result.newsBean.getTitle());

        CommonTextView timeView = (CommonTextView) rootView.findViewById(R.id.message_detail_time);
        timeView.setText(time);

        CommonTextView contentView = (CommonTextView) rootView.findViewById(R.id.message_detail_content);
        contentView.setText(result.newsBean.getContent());
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }
}
