/*
 * Shows the system message list along with a mark-as-read toolbar action. Once the view exists,
 * loadMessages requests /news/selectListNews; at the start it hides that action and shows
 * progress. showMessages then does one of two things: it shows an empty-state layer, or it sorts
 * the messages by addTime in descending text order and sets them on the ListView through a
 * ModeAdapter. The action comes back only when at least one message arrives.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.systemmessage.SystemMessageResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息列表界面
 */
public class SystemMessageListFragment extends BaseFragment {

    ListView messageList;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo result = new ToolBarInfo("系统消息");
        // Registers the action under markReadMenuId, the same id that hiddenToolBarMenu and
        // showToolBarMenu use later.
        result.addColoredAction(markReadMenuId, "标记已读", R.color.xing_color);
        result.showBack = true;
        return result;
    }

    private int markReadMenuId = 123;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_listview, container, false);
        // Gives the common_listview layout a white background on this screen.
        rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        messageList = (ListView) rootView.findViewById(com.android.base.R.id.listview);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMessages();
    }

    /**
     * 获取消息
     */
    private void loadMessages() {
        GetRequest<CommonResponse<SystemMessageResult>> request = OkGo.get(AppConfig.sAppName + "/news/selectListNews");
        request.tag(this);
        request.cacheKey("selectListNews");
        request.cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<SystemMessageResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<SystemMessageResult>, ? extends Request> request) {
                super.onStart(request);

                // The action is hidden during loading. A null result, an empty list or an error
                // leaves it hidden.
                hiddenToolBarMenu(markReadMenuId);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<SystemMessageResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    showMessages(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<SystemMessageResult>> response) {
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
     * 展示消息列表
     */
    private void showMessages(SystemMessageResult result) {

        // A null payload returns without showing an error layer, and the list stays as it was.
        if (result == null) {
            return;
        }
        if (result.getList() == null || result.getList().size() <= 0) {

            // A missing or empty list shows the empty-state layer instead of the list.
            showErrorLayer(10455, R.drawable.img_message, "暂无消息", null, null);
            return;
        }
        showToolBarMenu(markReadMenuId);
        // Clears any empty-state layer left by an earlier load before the list is shown.
        removeErrorLayer(true);
        //对消息的内容按照时间进行排序
        ArrayList<ListItem> items = new ArrayList<>();
        if (result == null || result.getList() == null || result.getList().size() <= 0) {
            return;
        }
        // The response's own list is sorted in place before its items are copied.
        sortByTimeDescending(result.getList());
        for (int i = 0, size = result.getList().size(); i < size; i++) {
            // The cast needs every entry to be a SystemMessageItem; any other entry throws
            // ClassCastException here, and the sort before it casts the same way.
            SystemMessageItem item = (SystemMessageItem) result.getList().get(i);
            if (item != null) {
                items.add(item);
            }
        }

        ModeAdapter adapter = new ModeAdapter(getActivity(), items);
        messageList.setAdapter(adapter);
    }

    /**
     * 按照时间进行降序排序
     *
     * @param messageList 消息列表
     */
    private static void sortByTimeDescending(List messageList) {

        // Uses a raw Comparator, so each compare casts both objects to SystemMessageItem.
        Collections.sort(messageList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                return compareItems((SystemMessageItem) o1, (SystemMessageItem) o2);
            }
            public int compareItems(SystemMessageItem vi1, SystemMessageItem vi2) {
                // Times are compared as decimal strings with the arguments swapped, which gives
                // descending text order. When both times have the same number of digits this puts
                // the larger value first. A value of 9 against 10, however, compares '9' with '1',
                // so 9 is placed ahead of 10.
                return String.valueOf(vi2.getAddTime()).compareTo(String.valueOf(vi1.getAddTime()));
            }
        });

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
