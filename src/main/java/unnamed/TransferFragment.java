/*
 * Holds the chat peer's id, turns the typed amount into fen, POSTs it to /member/transfer and, on
 * a confirmed reply, posts the chat event and closes. The peer id reaches toUserId in onCreate,
 * from saved state or arguments, before onViewCreated checks it. The submit button sends its
 * clicks to this fragment's onClick. submitTransfer runs the check, requestTransfer sends the
 * request, and its callback passes the reply to onTransferResult together with the amount that was
 * sent.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.pay.ZhuanZhuangResult;
import com.hyphenate.easeui.ui.ChatPayEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 转账: sends money from the wallet to a chat peer. After the server confirms, a ChatPayEvent with
 * the amount in yuan is posted so the chat sends the pay message.
 */
public class TransferFragment extends BaseFragment {

    /**
     * The chat id of the peer, as a String in the arguments PayActivity passes on.
     */
    public static final String USER_ID = "user_id";

    /**
     * ZhuanZhuangResult.status of a transfer that went through.
     */
    private static final int STATUS_DONE = 1;

    private String toUserId;
    EditText amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated screen keeps its peer; when both are
        // null, toUserId stays null and onViewCreated closes the screen.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            toUserId = args.getString(USER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads, so one read serves both the first start
        // and a recreation.
        outState.putString(USER_ID, toUserId);
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("转账");
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.transfer, container, false);
        amountInput = (EditText) rootView.findViewById(R.id.transfer_amount);
        // A decimal number keyboard without the signed flag, so no minus sign can be typed.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rootView.findViewById(R.id.transfer_submit).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a peer there is no one to transfer to, so the screen closes.
        if (FormatUtils.isBlank(toUserId)) {
            delayFinish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_submit) {
            submitTransfer();
        }
    }

    private void submitTransfer() {
        String content = amountInput.getText().toString().trim();
        long amount;
        try {
            // The text is read as yuan and becomes fen, which is the unit the server's amount
            // parameter takes.
            amount = FormatUtils.yuanToFen(content); // 单位分
        } catch (NumberFormatException e) {
            // A lone "." passes the decimal keyboard but is no number.
            amount = 0;
        }
        // Empty, zero and negative amounts, and the lone "." caught above, all stop here with a
        // toast, and no request is made.
        if (amount <= 0) {
            ToastUtils.showToast(getActivity(), "请输入转账金额", Toast.LENGTH_LONG);
            return;
        }
        requestTransfer(amount);
    }

    private void requestTransfer(final long amount) {
        PostRequest<CommonResponse<ZhuanZhuangResult>> request = OkGo.post(AppConfig.sAppName + "/member/transfer");
        request.tag(this);
        // NO_CACHE: every transfer goes to the server, and no stored reply is ever used in its
        // place.
        request.cacheKey("transfer");
        request.cacheMode(CacheMode.NO_CACHE);
        request.params("toId", toUserId);
        request.params("amount", amount);
        request.execute(new JsonCallback<CommonResponse<ZhuanZhuangResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ZhuanZhuangResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view stays up until onFinish hides it.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ZhuanZhuangResult>> response) {
                // When isStateOk reports false, the reply is dropped and the screen is not
                // touched.
                if (!isStateOk()) {
                    return;
                }
                // The amount comes from the closure, not from the reply, so the event carries
                // exactly what was sent.
                onTransferResult(response.body().data, amount);
            }

            @Override
            public void onError(Response<CommonResponse<ZhuanZhuangResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the progress view is hidden either way.
                hiddenProgressView(false);
            }
        });
    }

    private void onTransferResult(ZhuanZhuangResult result, long amount) {
        // Null data, or any status other than 1, counts as a failure; the screen stays open so the
        // user can try again.
        if (result == null || result.getStatus() != STATUS_DONE) {
            ToastUtils.showToast(getActivity(), "转账失败", Toast.LENGTH_LONG);
            return;
        }
        // Posted before the screen closes, with the fen amount turned back into yuan for the chat
        // message.
        EventDispatcher.getDefault().post(new ChatPayEvent(FormatUtils.fenToYuan(amount)));
        ToastUtils.showToast(getActivity(), "转账成功", Toast.LENGTH_SHORT);
        delayFinish();
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
