/*
 * Loads the chosen stores and lets the user send one typed text to each store as a chat message.
 * createId has to run before the fragment is created, because onCreate starts the GET to
 * /im/comparePrice and that request reads mId as storeIds. When the request succeeds, successLoad
 * keeps the store list, shows the count on the send button and adds a thumbnail for each store
 * photo, five to a row. On send, onClick checks that the text is not blank and sends the messages
 * through the EMClient chat manager. It then posts RatioPriceEvent on EventBus so the store-picker
 * page can close, and dismisses the dialog after a delay.
 */
package com.hyphenate.easeui.ratio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import unnamed.JsonCallback;
import unnamed.AppConfig;
import unnamed.BottomDialogFragment;
import unnamed.DisplayUtils;
import unnamed.FormatUtils;

public class RatioPriceDialogFragment extends unnamed.BottomDialogFragment implements View.OnClickListener {
    /**
     * Design size passed through DisplayUtils.scaleToScreen for both the width and the height of
     * each thumbnail, so the thumbnails come out square.
     */
    private static final int DESIGNHIGH = 142;
    public static String ID = "id";
    Context context;
    AlertDialog dialog;
    CommonEditText content;
    CommonTextView cancel, commit;
    ViewGroup contentView;
    LinearLayout image;

    /**
     * Stores from the compare-price response. onClick sends one message per entry, using the
     * entry's owner (userId) as the recipient.
     */
    List<RatioPriceDialogResult.storeList> result;

    /**
     * Comma-joined store ids such as "7,9", as built by RatioPriceFragment.commit; sent unchanged
     * as the storeIds query parameter.
     */
    private String mId;
    private String mParamKey;
    private int black;
    private String mLabel;
    protected EaseUserUtils easeUserUtils;

    /**
     * Has to be called before the dialog is shown, since onCreate reads mId right away through
     * initLoad.
     */
    public void createId(String id) {
        mId = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request starts here, but its success path writes into commit and image, which are
        // assigned in onCreateDialog.
        initLoad();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.ratio_price_dialog, null);

        cancel = (CommonTextView) view.findViewById(R.id.ratio_price_dialog_cancel);
        cancel.setOnClickListener(this);
        commit = (CommonTextView) view.findViewById(R.id.ratio_price_dialog_send);
        commit.setOnClickListener(this);
        content = (CommonEditText) view.findViewById(R.id.ratio_price_dialog_content);
        image = (LinearLayout) view.findViewById(R.id.ratio_price_dialog_image);

        dialog = new AlertDialog.Builder(getActivity()).create();
        // The view is set with pixel spacing of left 13, top 56, right 13 and bottom 0 around the
        // dialog content.
        dialog.setView(view, 13, 56, 13, 0);
        return dialog;
    }


    /**
     * 获取数据
     */
    private void initLoad() {
        // Tagging with this fragment lets OkGo find the request by tag, for example to cancel it.
        GetRequest getRequest = (GetRequest) OkGo.get(AppConfig.sAppName + "/im/comparePrice").tag(this);


        ((GetRequest) getRequest.cacheKey("comparePrice"))
                .cacheMode(CacheMode.NO_CACHE);

        // mId is only read here, so any later call to createId does not change a request that has
        // already started.
        getRequest.params("storeIds", mId);

        getRequest.execute(new JsonCallback<CommonResponse<RatioPriceDialogResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<RatioPriceDialogResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<RatioPriceDialogResult>> response) {
                // A null response stops here; otherwise response.body().data is handed straight to
                // successLoad, which ignores a null result.
                if (response == null) {
                    return;
                }
                successLoad(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<RatioPriceDialogResult>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 成功加载数据
     */
    private void successLoad(RatioPriceDialogResult result) {
        if (result == null) {
            return;
        }
        // The count includes stores without a photo, so three stores where one has a blank photo
        // still read "发送(3)" but show two thumbnails.
        int size = result.getList().size();
        commit.setText("发送(" + size + ")");

        this.result = result.getList();

        int hight = DisplayUtils.scaleToScreen(getActivity(), DESIGNHIGH);
        int width = DisplayUtils.scaleToScreen(getActivity(), DESIGNHIGH);
        int margins = DisplayUtils.scaleToScreen(getActivity(), 43);

        LinearLayout.LayoutParams lp;

        // Rows begin every fifth store. With 12 stores, rows start at 0, 5 and 10, and the last
        // row stops at index 11 through the h >= j break. Blank photos are skipped, so a row can
        // hold fewer than five thumbnails, or none, and is still added.
        for (int i = 0, j = result.getList().size(); i < j; i += 5) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int h = i; h < i + 5; h++) {
                if (h >= j) {
                    break;
                }
                String image = result.getList().get(h).getStorePhoto();
                if (FormatUtils.isBlank(image)) {
                    continue;
                }
                show(layout, image, hight, width, margins);
            }
            image.addView(layout);
            // The params are read only after addView, because adding a child with no params makes
            // the LinearLayout parent generate LinearLayout.LayoutParams for it; the row is then
            // widened to match the parent.
            lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ratio_price_dialog_cancel) {
            // Cancel closes the dialog without sending anything.
            dialog.dismiss();
        } else if (id == R.id.ratio_price_dialog_send) {
            String msg = content.getText().toString();
            if (FormatUtils.isBlank(msg)) {
                Toast.makeText(getActivity(), "请输入要发送的内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // result stays null until the load succeeds; until then, send does nothing and the
            // typed text stays in the box.
            if (result == null) {
                return;
            }
            // Every store gets the same text. The recipient is the store owner's user id as a
            // string, e.g. userId 12 goes to "12".
            for (int i = 0; i < result.size(); i++) {
                EMMessage ratioMsg = EMMessage.createTxtSendMessage(msg, String.valueOf(result.get(i).getUserId()));
                //发送消息
                EMClient.getInstance().chatManager().sendMessage(ratioMsg);
            }
            // RatioPriceFragment subscribes to this event and closes its page. It is posted once,
            // after the loop has handed every message to sendMessage.
            EventBus.getDefault().post(new RatioPriceEvent());
            delayDismiss();
        }
    }


    /**
     * 展示信息
     */
    public void show(LinearLayout layout, String url, int hight, int width, int margins) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ratio_price_image, layout, false);
        CommonImageView specifications = (CommonImageView) view.findViewById(R.id.ratio_price_specifications);
        if (!FormatUtils.isBlank(url)) {
            specifications.loadImageUrl(false, url);
        }
        layout.addView(view);
        // The cast holds because inflating with the row as parent, even without attaching, gives
        // the view LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                view.getLayoutParams();
        lp.width = width;
        lp.height = hight;
        lp.setMargins(0, 0, margins, 0);
        view.setLayoutParams(lp);
    }
}
