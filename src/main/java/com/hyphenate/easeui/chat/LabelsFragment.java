/*
 * Lets the user pick one label for the friend mId and add the friend to it. initLoad GETs
 * /label/getFriendLabel, and successLoad fills labels_all with every label and labels_friends with
 * the friend's current labels, tagging each view with its label. A click recolours the labels_all
 * entries and stores the clicked label in labelsList. The Save action then runs saveLabels, which
 * reads that label's members from /label/selectInfo and passes them, plus the friend, to
 * saveMembers. saveMembers writes /label/saveInfo and closes the activity.
 */
package com.hyphenate.easeui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.JsonCallback;
import unnamed.ToastUtils;

public class LabelsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Friend's user id; 0 when neither bundle holds it.
     */
    private long mId;
    View rootView;
    /**
     * Label chosen by the last click; saveLabels does nothing while it is still null.
     */
    LabelsResult.labelsList labelsList;

    public static String ID= "id";
    /**
     * Id of the Save toolbar action; onToolBarMenuClick matches on it.
     */
    private static final int save=12458;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo temp = new ToolBarInfo("标签");
        temp.addNamedAction(save,"保存").setColorRes(R.color.common_background);
        temp.showBack = true;
        return temp;
    }

    public static Bundle createId(long id) {
        Bundle args = new Bundle();
        args.putLong(ID, id);
        return args;
    }

    @Override
    public void onToolBarMenuClick(int id, Object namedAction, View view) {
        if (id == save){
            saveLabels();
        }
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onClick(View v) {
        //标签
        if (v.getId() == R.id.labels_choose) {
            // Only labels_all children are recoloured, including when the clicked label sits in
            // labels_friends.
            ViewGroup viewGroup = rootView.findViewById(R.id.labels_all);
            if (viewGroup == null || viewGroup.getChildCount() <= 0) {
                return;
            }
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view != null) {
                    CommonTextView textView = view.findViewById(R.id.labels_choose);
                    // The clicked view gets input_round6 with white text and every other view gets
                    // input_round8 with black text. With three labels and the second clicked, only
                    // the second turns white.
                    textView.setBackgroundResource(v == view ? R.drawable.input_round6 : R.drawable.input_round8);
                    textView.setTextColor(v == view ? Color.WHITE : Color.BLACK);
                }
            }
            // Reads the label that showAllLables stored under view_tag9.
            labelsList = (LabelsResult.labelsList) v.getTag(R.id.view_tag9);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same fallback as in ChatSettingFragment: arguments when nothing was saved, the saved
        // value after recreation.
        if (savedInstanceState == null) {
            savedInstanceState = this.getArguments();
        }
        if (savedInstanceState != null){
            this.mId = savedInstanceState.getLong(ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ID,this.mId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.labels, container, false);
        rootView=root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //进入加载数据
        initLoad();
    }

    /**
     * GETs the full label list and the friend's labels for mId without caching; it runs once, from
     * onViewCreated.
     */
    private void initLoad() {
        GetRequest getRequest = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<LabelsResult>>get(AppConfig.sAppName+"/label/getFriendLabel")
                .tag(this))
                .cacheKey("getFriendLabel"))
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.params("userId", mId);
        getRequest.execute(new JsonCallback<CommonResponse<LabelsResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LabelsResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<LabelsResult>> response) {
                if (!isStateOk()){
                    return;
                }
                if (response == null){
                    return;
                }

                successLoad(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<LabelsResult>> response) {
                if (!isStateOk()){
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

    private void successLoad(LabelsResult result) {
        // Without the full list nothing is drawn, not even the friend's labels.
        if (result == null || result.getList_all() == null || result.getList_all().size() <= 0) {
            return;
        }

        List<LabelsResult.labelsList> all_labels = result.getList_all();
        showAllLables((LinearLayout) rootView.findViewById(R.id.labels_all), all_labels);

        // The friend's labels are optional; when there are none, only labels_all is filled.
        if (result.getList_one() == null || result.getList_one().size() <= 0) {
            return;
        }
        List<LabelsResult.labelsList> friend_labels = result.getList_one();
        showAllLables((LinearLayout) rootView.findViewById(R.id.labels_friends), friend_labels);
    }

    /**
     * Appends one view per non-null label without clearing the parent first. Each view carries its
     * label under view_tag9 and uses this fragment as its click listener.
     */
    private void showAllLables(LinearLayout parent, List<LabelsResult.labelsList> list) {
        LayoutInflater from = LayoutInflater.from(getActivity());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LabelsResult.labelsList item = list.get(i);
            if (item != null) {
                CommonTextView title = (CommonTextView) from.inflate(R.layout.labels_list,parent,false);
                title.setText(item.getLabelName());
                title.setTag(R.id.view_tag9,item);
                title.setOnClickListener(this);
                parent.addView(title);
            }
        }
    }

    /*保存*/
    private void saveLabels() {
        if (labelsList == null) {
            return;
        }
        // Copied into a final local, so the callback saves the label that was selected when Save
        // was tapped.
        final LabelsResult.labelsList label = labelsList;
        // The label keeps its other members: they are read first, and the friend joins them.
        GetRequest request = OkGo.<CommonResponse<AddToLabelsResult>>get(AppConfig.sAppName + "/label/selectInfo")
                .tag(this).cacheKey("selectInfo").cacheMode(CacheMode.NO_CACHE);
        request.params("labelId", label.getLabelId());
        // Only onSuccess is overridden here, so no progress view is shown for this request.
        request.execute(new JsonCallback<CommonResponse<AddToLabelsResult>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<AddToLabelsResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Builds a comma-separated id list with the friend first and skips the friend if
                // already a member. For example, with mId 7 and members 3, 7, 9 the list becomes
                // "7,3,9".
                String userIds = String.valueOf(mId);
                List<AddToLabelsItem> members = response.body().data.getList();
                // When the label has no member list, only the friend's id is sent.
                if (members != null) {
                    for (AddToLabelsItem member : members) {
                        if (member.getFriendId() != mId) {
                            userIds += "," + member.getFriendId();
                        }
                    }
                }
                saveMembers(label, userIds);
            }
        });
    }

    /**
     * Sends the label's id and unchanged name together with the full member list.
     */
    private void saveMembers(LabelsResult.labelsList label, String userIds) {
        GetRequest request = OkGo.<CommonResponse<Void>>get(AppConfig.sAppName + "/label/saveInfo")
                .tag(this).cacheKey("saveInfo").cacheMode(CacheMode.NO_CACHE);
        request.params("labelId", label.getLabelId());
        request.params("userIds", userIds);
        request.params("labelName", label.getLabelName());
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Shows the server's message and then finishes the hosting activity.
                ToastUtils.showToast(getActivity(), response.body().msg, Toast.LENGTH_LONG);
                getActivity().finish();
            }
        });
    }
}
