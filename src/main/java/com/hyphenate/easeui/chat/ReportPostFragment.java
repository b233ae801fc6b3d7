/*
 * Screen for filing a complaint. It loads the list of complaint reasons, shows one tappable row
 * per reason with a check mark, and submits the chosen reason for the id read from the arguments.
 * The current choice is kept in reportReasonListBean, which starts as a placeholder with id -1 and
 * is replaced by the bean tagged on whichever row was tapped. Submitting is refused while the id
 * is still -1. An empty reason list ends the screen with a toast, and a successful report shows a
 * toast and finishes the activity.
 */
package com.hyphenate.easeui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import unnamed.AppConfig;
import unnamed.BaseBindFragment;
import unnamed.BaseFragment;
import unnamed.JsonCallback;
import unnamed.ToastUtils;

public class ReportPostFragment extends BaseBindFragment implements View.OnClickListener {

    /**
     * Placeholder selection: id -1 means no reason has been chosen yet, and its remark is null.
     */
    ReportPostResult.ReportReasonListBean reportReasonListBean = new ReportPostResult.ReportReasonListBean(-1);

    public static String ID = "id";
    public static String TYPE = "type";
    public static String USERID = "user_id";
    private long mId;
    public int  postId;
    int type;

    public static Bundle create(long user_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong(ID, user_id);
        bundle.putInt(TYPE,type);
        return bundle;
    }

    /**
     * Builds arguments with the id under USERID, the key that onCreate reads into mId.
     */
    public static Bundle createId(long ids) {
        Bundle bundle = new Bundle();
        bundle.putLong(USERID, ids);
        return bundle;
    }



    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Writes mId under USERID and type under TYPE, the keys onCreate reads, so both survive
        // recreation.
        state.putLong(USERID, mId);
        state.putLong(ID,postId);
        state.putInt(TYPE,type);
    }

    @Override
    protected BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo("投诉");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (arguments != null) {
            // mId stays 0 when the key is missing, and reportGoods rejects that value.
            mId = arguments.getLong(USERID);
            type = arguments.getInt(TYPE);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        // mainView is the container that receives the reason rows, the dividers, the spacer and
        // the submit button.
        mainView = (ViewGroup) rootView.findViewById(R.id.main_content);
        mainView.setBackgroundColor(Color.WHITE);

        return rootView;
    }

    ViewGroup mainView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initLoad();
    }

    private void initLoad() {

        // NO_CACHE fetches the reasons fresh each time; no parameters are sent.
        GetRequest<CommonResponse<ReportPostResult>> getRequest = OkGo.<CommonResponse<ReportPostResult>>get(AppConfig.sAppName + "/complain/reason")
                .tag(this)
                .cacheKey("reason")
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<ReportPostResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ReportPostResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ReportPostResult>> response) {
                if (!isStateOk())return;
                if (response!=null){
                    // Builds the rows from the response data, so this needs a non-null body and
                    // non-null data.
                    reportPostReason(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<ReportPostResult>> response) {
                if (!isStateOk())return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });
    }

    private void reportPostReason(ReportPostResult reportPostResult){
        // An empty list leaves nothing to choose, so the screen closes.
        if (reportPostResult.getReportReasonList().size() <= 0) {
            ToastUtils.showToast(getActivity(), "暂无举报原因", Toast.LENGTH_LONG);
            getActivity().finish();
        } else {
            for (ReportPostResult.ReportReasonListBean reportReasonListBean : reportPostResult.getReportReasonList()) {
                // Each row is tagged with its bean by ReportReasonListBean.createView, and
                // selectView reads that tag back on tap.
                View view = reportReasonListBean.createView(getResources(), LayoutInflater.from(getActivity()), mainView, null);
                // onClick tells rows apart from the submit button by view id, so the row layout's
                // root must have the id pay_type.
                view.setOnClickListener(this);
                mainView.addView(view);
                // A divider line follows every row, including the last one.
                LayoutInflater.from(getActivity()).inflate(R.layout.common_h_line, mainView, true);
            }
            View placeView = new Space(getActivity());
            // A Space with height 1 and weight 1 takes the leftover height, which pushes the
            // submit button to the bottom when the content is short.
            mainView.addView(placeView, new LinearLayout.LayoutParams(0, 1, 1));
            // The submit button also uses this fragment as its listener; onClick matches it by the
            // id btn.
            addNextBtn(LayoutInflater.from(getActivity()), mainView, this, "提交", true);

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

        int viewId = v.getId();
        if (viewId == R.id.btn) {
            // Id -1 is still the placeholder from the field initialiser, which means no row has
            // been tapped.
            if (reportReasonListBean.getId() != -1) {
                // This path always sends type 2; the parameter shadows the type field read in
                // onCreate.
                reportGoods(2);
            } else
                ToastUtils.showToast(getActivity(),"您还未选择举报原因哦！", Toast.LENGTH_LONG);
        } else if (viewId == R.id.pay_type) {
            selectView(v);
        }
    }

    private void reportGoods(int type){
        // A missing or zero id stops the report before any network call is made.
        if (mId <= 0) {
            ToastUtils.showToast(getActivity(), "暂时不能举报哦", Toast.LENGTH_LONG);
            return;
        }
        PostRequest<CommonResponse<Void>> postRequest = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/complain/report")
                .tag(this)
                .cacheKey("report")
                .cacheMode(CacheMode.NO_CACHE);

        // complainId is the id from the arguments; the reason is sent both as its id and as its
        // display name.
        postRequest.params("complainId", mId);
        postRequest.params("reasonId", reportReasonListBean.getId());
        postRequest.params("remark", reportReasonListBean.getRemark());
        // This is the method's argument, not the field.
        postRequest.params("type", type);
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                if (response != null) {
                    successReport();
                }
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

    private void post(){
        // Posts to a different endpoint, keyed by postId, with the selected reason's id and name;
        // on success it shows the same toast and closes the same way as reportGoods.
        PostRequest<CommonResponse<Void>> postRequest = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/report/post")
                .tag(this)
                .cacheKey("post")
                .cacheMode(CacheMode.NO_CACHE);

        postRequest.params("postId", postId);
        postRequest.params("reasonId", reportReasonListBean.getId());
        postRequest.params("remark", reportReasonListBean.getRemark());
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                if (response != null) {
                    successReport();
                }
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

    private void successReport() {
        ToastUtils.showToast(getActivity(), "举报成功", Toast.LENGTH_LONG);
        getActivity().finish();
    }

    private void selectView(View view) {
        // Walks every child of mainView but only changes the reason rows, which it picks out by
        // the pay_type id.
        for (int i = 0; i < mainView.getChildCount(); i++) {
            View child = mainView.getChildAt(i);
            if (child.getId() == R.id.pay_type) {
                TextView checkIcon = (TextView) child.findViewById(R.id.pay_flag);
                // Only the tapped row's mark is shown. INVISIBLE, not GONE, keeps the mark's
                // space, so the row text does not shift.
                checkIcon.setVisibility((view == child) ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // The bean tagged in createView becomes the current selection; tapping the same row again
        // keeps it selected.
        reportReasonListBean = (ReportPostResult.ReportReasonListBean) view.getTag(R.id.view_tag10);
    }

}
