/*
 * Screen for editing the remark on one user, whose long id comes from the arguments or from saved
 * state. Once the view exists, it fetches the current remark and shows it in the edit field. The
 * labels row opens LabelsFragment for the same id. The toolbar save action posts the edited text
 * with the id, then shows a toast and closes the activity on success. Every callback returns early
 * when isStateOk() is false.
 */
package com.hyphenate.easeui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.JsonCallback;
import unnamed.ToastUtils;

public class RemarksAndLabelsFragment extends BaseFragment implements View.OnClickListener {

    CommonEditText common_text_no;
    CommonTextView labels;

    /**
     * Bundle key for the user id, shared by createId, onCreate and onSaveInstanceState.
     */
    public static String ID = "id";
    /**
     * Stays 0 when neither the arguments nor the saved state carry an id.
     */
    private long mId;

    /**
     * Toolbar action id, registered in createToolBarInfo and matched in onToolBarMenuClick.
     */
    private static final int save = 123;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("备注及标签");
        toolBarInfo.addNamedAction(save, "保存").setColor(R.color.btn_green_noraml);
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    public static Bundle createId(long id) {
        Bundle arguments = new Bundle();
        arguments.putLong(ID, id);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments; onSaveInstanceState writes the id back under
        // the same key, so it survives recreation.
        final Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (arguments != null) {
            mId = arguments.getLong(ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putLong(ID, mId);
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_edit_text_labels, container, false);
        common_text_no = (CommonEditText) rootView.findViewById(R.id.common_text_no);
        labels = (CommonTextView) rootView.findViewById(R.id.labels);
        labels.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.labels) {
            // Passes the same user id on, using LabelsFragment's own argument builder.
            BaseFragmentActivity.startFragment(getActivity(), LabelsFragment.class, LabelsFragment.createId(mId));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initLoad();
    }

    private void initLoad() {
        // NO_CACHE makes each visit go to the server, and the tag ties the request to this
        // fragment instance.
        GetRequest<CommonResponse<RemarksAndLabelsResult>> getRequest = OkGo.<CommonResponse<RemarksAndLabelsResult>>get(AppConfig.sAppName + "/label/updateRemark")
                .tag(this)
                .cacheKey("updateRemark")
                .cacheMode(CacheMode.NO_CACHE);

        // Sent as the userId parameter; it is 0 when no id was supplied.
        getRequest.params("userId", mId);
        getRequest.execute(new JsonCallback<CommonResponse<RemarksAndLabelsResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<RemarksAndLabelsResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<RemarksAndLabelsResult>> response) {
                if (!isStateOk()) return;
                if (response != null) {
                    // successLoad reads body().data directly, so it needs a non-null body and
                    // non-null data.
                    successLoad(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<RemarksAndLabelsResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after either success or error, so the progress view shown in
                // onStart is hidden in both cases.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void successLoad(RemarksAndLabelsResult result) {
        common_text_no.setText(result.getRemark());
        common_text_no.setTextColor(Color.parseColor("#ADADAD"));
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object value, View view) {
        super.onToolBarMenuClick(itemId, value, view);
        switch (itemId) {
            case save:
                save();
                break;
        }
    }

    private void save() {
        PostRequest<CommonResponse<Void>> postRequest = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/label/saveRemark")
                .tag(this)
                .cacheKey("saveRemark")
                .cacheMode(CacheMode.NO_CACHE);

        // Sends the field's current text unchanged; an empty field sends an empty remark.
        postRequest.params("remark", common_text_no.getEditableText().toString());
        // Uses the same userId as the load, so the save targets the user whose remark was shown.
        postRequest.params("userId", mId);
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                // showPoint shows a toast and finishes the activity, so the screen closes after a
                // successful save.
                showPoint();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    public void showPoint() {
        ToastUtils.showToast(getActivity(), "保存成功", Toast.LENGTH_LONG);
        // Finishes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

}
