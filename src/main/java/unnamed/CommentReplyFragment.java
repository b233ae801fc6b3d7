/*
 * Lists the replies for one store and lets the user answer a comment. The store id comes from the
 * arguments built by createArguments, and nothing is loaded if it is missing or not positive.
 * requestReplyList GETs /comment/replyList and passes the result to the inherited showComments,
 * with this fragment as the send listener. Tapping a comment row opens a CommentDialog. Its send
 * callback POSTs /comment/addReply, and on success the fragment shows a toast, closes the dialog
 * and fetches the list again.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreCommentItem;
import com.galmerio.android.store.StoreCommentResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class CommentReplyFragment extends StoreCommentFragment implements CommentDialog.OnCommentSendListener{
    /**
     * Set to -1 when there are no arguments; only a positive value triggers loading.
     */
    private long storeId;

    public static Bundle createArguments(long storeId){
        Bundle bundle = new Bundle();
        bundle.putLong(StoreDetailFragment.ARG_ID, storeId);
        return bundle;
    }
    @Override
    protected boolean isSupportTopLine() {
        return true;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("评论");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeId = getArguments() == null? -1: getArguments().getLong(StoreDetailFragment.ARG_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a valid store id, no request is made.
        if (storeId > 0){
            requestReplyList();
        }
    }

    private void requestReplyList(){
        GetRequest request = OkGo.get(AppConfig.sAppName + "/comment/replyList")
                .tag(this)
                .cacheKey("replyList")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        // Every list request sends the fixed commentType 1.
        request.params("commentType", 1);
        request.execute(new JsonCallback<CommonResponse<StoreCommentResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreCommentResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreCommentResult>> response) {
                if (!isStateOk())return;
                // A null response is ignored after the state check.
                if (response == null) return;
                CommonResponse<StoreCommentResult> body = response.body();
                StoreCommentResult data = body.data;
                showReplies(data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreCommentResult>> response) {
                if (!isStateOk())return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void showReplies(StoreCommentResult data) {
        showComments(data, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that the arguments use.
        outState.putLong(StoreDetailFragment.ARG_ID, storeId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment_relative:
                onReplyClicked(v);
                break;
        }
    }

    private void onReplyClicked(View v) {
        // The row carries its StoreCommentItem as a view tag; a row without one, or with a
        // non-positive id, opens nothing.
        StoreCommentItem comment = (StoreCommentItem) v.getTag(R.id.view_tag1);
        if (comment != null && comment.getId() > 0){
            // Each tap replaces the field with a new dialog, so showSubmitResult dismisses the
            // most recently opened one.
            commentDialog = new CommentDialog();
            commentDialog.setTarget(comment.getId(), comment.getName(), this);
            commentDialog.show(getFragmentManager(), "comment_store");
        }
    }

    CommentDialog commentDialog;
    @Override
    public void onCommentSend(long targetId, String content) {
        PostRequest request = OkGo.post(AppConfig.sAppName + "/comment/addReply")
                .tag(this)
                .cacheKey("addReply")
                .cacheMode(CacheMode.NO_CACHE);
        // targetId is sent as id, and the trimmed dialog text is sent as comContent.
        request.params("id", targetId);
        request.params("comContent", content);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk())return;
                if (response == null) return;
                // Only a successful post closes the dialog; on error it stays open.
                showSubmitResult(response.message());
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    private void showSubmitResult(String result) {
        ToastUtils.showToast(getActivity(), result, Toast.LENGTH_LONG);
        if (commentDialog != null){
            commentDialog.dismiss();
        }
        // Fetches the list again so the new reply appears.
        requestReplyList();
    }
}
