/*
 * Shows the comments for one store by reusing StoreCommentFragment's display. It fetches
 * /comment/commentInfo with commentType 1 and passes the data to showComments with null as the
 * second argument. The store id comes from the arguments under StoreDetailFragment.ARG_ID. Without
 * arguments it is -1, and nothing is requested. Progress is shown when the request starts and
 * hidden in onFinish.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.android.base.model.CommonResponse;
import com.galmerio.android.store.StoreCommentResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class StoreCommentFragment2 extends StoreCommentFragment {

    private long storeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the arguments are read here; the value saved in onSaveInstanceState is not read
        // back.
        storeId = getArguments() == null ? -1 : getArguments().getLong(StoreDetailFragment.ARG_ID);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {


        // A missing or non-positive id leaves the list empty and shows no progress.
        if(storeId > 0){
            loadComments();
        }
    }

    private void loadComments(){
        GetRequest request = OkGo.<CommonResponse<StoreCommentResult>>get(AppConfig.sAppName + "/comment/commentInfo")
                .tag(this)
                .cacheKey("commentInfo")
                .cacheMode(CacheMode.NO_CACHE)
                .params("storeId", storeId)
                .params("commentType", 1);

        request.execute(new JsonCallback<CommonResponse<StoreCommentResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreCommentResult>, ? extends Request> request) {
                super.onStart(request);

                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreCommentResult>> response) {
                // The result is dropped when isStateOk reports false.
                if(!isStateOk()){
                    return;
                }

                if(response == null){
                    return;
                }

                onCommentsLoaded(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreCommentResult>> response) {
                if(!isStateOk()){
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFinish() {
                // Runs after success and after error, so the progress from onStart is always
                // hidden.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void onCommentsLoaded(StoreCommentResult result){
        showComments(result, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written under the same key the arguments use.
        outState.putLong(StoreDetailFragment.ARG_ID, storeId);
    }
}
