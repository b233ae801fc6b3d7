/*
 * Collects feedback text and optional images and posts them to the "/feedback/add" endpoint.
 * onCreate builds a PhotoUploader and a list of two models: a text input keyed "content" and an
 * image item keyed "images". onCreateMyView renders them through renderItems. The toolbar submit
 * action validates the items, shows progress and starts imagePicker.uploadAll. This fragment is
 * the upload listener given to PhotoUploader, so it is called back on onFinish2, which posts the
 * form, or on onError2, which hides progress. On success the server message is toasted, an
 * AddressChangedEvent2 is posted and the screen finishes after a delay.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, PhotoUploader.UploadListener {

    ListContainerModel itemList;
    ViewGroup contentView;
    LayoutModel resultItem;
    PhotoUploader imagePicker;

    /**
     * Toolbar action id. onToolBarMenuClick compares against it, so it has to differ from the
     * other action ids in the toolbar.
     */
    private static final int MENU_SUBMIT_ID = 123456;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("");
        info.showBack = true;
        info.addNamedAction(MENU_SUBMIT_ID, "");
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, because renderItems hands it to the items as the
        // ViewOptions tag and onActivityResult offers each result to it first.
        imagePicker = new PhotoUploader(getActivity(), this);
        itemList = new ListContainerModel(Arrays.asList(new LayoutModel[]{
                new FeedbackInputItem("content", ""),
                new ImageItem("images", R.drawable.add_image, "").setTitle("")
        }));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        View scroll = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup) scroll.findViewById(R.id.main_content);
        contentView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        LayoutModel.ViewOptions options = new LayoutModel.ViewOptions().setTag(imagePicker);
        options.setClickListener(this);
        options.setExtra(this);

        renderItems(contentView);
        return scroll;
    }

    /**
     * Binds every model in itemList into itemContainer. The items get the uploader as tag and this
     * fragment as both click listener and extra, so they can reach both.
     */
    public void renderItems(ViewGroup itemContainer) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LayoutModel.ViewOptions options = new LayoutModel.ViewOptions().setTag(imagePicker);
        options.setClickListener(this);
        options.setExtra(this);
        itemList.createAndBindView(getResources(), inflater, itemContainer, options);
    }

    @Override
    public void onToolBarMenuClick(int id, Object ii, View itemView) {
        super.onToolBarMenuClick(id, ii, itemView);
        if (id == MENU_SUBMIT_ID) {
            submit();
        }
    }

    /**
     * Null entries are skipped, and the loop stops at the first item that fails isValid;
     * FeedbackInputItem shows its own toast when that happens. Only when every item passes are
     * progress and the image upload started. The form itself is sent later, from onFinish2.
     */
    public void submit() {
        List<LayoutModel> list = itemList.getModelList();
        for (LayoutModel item : list) {
            if (item == null) {
                continue;
            }
            if (!item.isValid(getActivity())) {
                return;
            }
        }

        showProgressView(false, false);
        imagePicker.uploadAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Order matters. The uploader claims its own request codes first. resultItem is asked only
        // for RESULT_OK, then the map utility is asked, and only a result nobody claims reaches
        // super.
        if (imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (resultItem != null && resultItem.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }

        if (MapUtilProvider.getMapUtil().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    private void submitFeedback() {
        // The request is tagged with this fragment, and CacheMode.NO_CACHE makes every submit go
        // to the network.
        PostRequest request = ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(AppConfig.sAppName + "/feedback/add").tag(this)).cacheKey("feedBack")).cacheMode(CacheMode.NO_CACHE));
        // Each item writes its own key into params. For example, the input item adds "content"
        // mapped to its trimmed text.
        HashMap<String, String> params = new HashMap<>(20);
        request.params(itemList.obtainParam(params));

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> r) {
                // The reply arrives asynchronously, so isStateOk keeps it from touching a fragment
                // that is no longer usable.
                if (!isStateOk()) {
                    return;
                }
                // The toast shows the msg field returned by the server.
                onFeedbackDone(r.body().msg);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }
        });
    }

    private void onFeedbackDone(String result) {
        ToastUtils.showToast(getActivity(),result, Toast.LENGTH_LONG);
        EventDispatcher.getInstance().post(new AddressChangedEvent2());
        delayFinish();
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    /**
     * Nothing to do here, because submit already showed progress before the upload began.
     */
    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {
        // A failed upload only hides progress; submitFeedback is not called, so no feedback is
        // posted.
        hiddenProgressView(true);
    }

    @Override
    public void onFinish2() {
        // The form is posted only after the upload step completes, which ties the feedback request
        // to the images.
        submitFeedback();
    }
}
