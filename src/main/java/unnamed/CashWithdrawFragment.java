/*
 * Withdraw screen: after its view is created it fetches the account from /member/getWXAccount,
 * then either opens the binding page when no account comes back or builds the form from an account
 * row, an amount row and a provision row. The amount row's button routes back to this fragment's
 * onClick, which validates the form group, collects its parameters and posts them to
 * /withdraw/create_order. Both requests show the progress view on start and hide it on finish, and
 * their success and error callbacks return early when isStateOk() is false.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.bind.BindAliWxResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CashWithdrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until an account has loaded; it is created together with the amount button that calls
     * submitWithdraw, so that path never sees it unset.
     */
    ListContainerModel itemGroup;

    /**
     * Set in onCreateMyView, before onViewCreated starts the load that later fills it with the
     * form rows.
     */
    ViewGroup contentContainer;

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {

        return true;

    }

    @Override
    protected ToolBarInfo createToolBarInfo() {

        ToolBarInfo toolBarInfo = new ToolBarInfo("提现");

        toolBarInfo.showBack = true;

        return toolBarInfo;

    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.common_scrollview, container, false);

        contentContainer = view.findViewById(R.id.main_content);

        return view;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateMyView so contentContainer is already
        // assigned when the response arrives.
        loadWxAccount();
    }


    public void loadWxAccount() {

        GetRequest getRequest = OkGo.get(AppConfig.sAppName + "/member/getWXAccount");

        getRequest.tag(this);

        getRequest.cacheKey("getWXAccount");

        getRequest.cacheMode(CacheMode.NO_CACHE);

        getRequest.execute(new JsonCallback<CommonResponse<BindAliWxResult>>(getActivity()) {


            @Override
            public void onStart(Request<CommonResponse<BindAliWxResult>,? extends Request> request) {

                super.onStart(request);

                // Shown after the base onStart runs and hidden again in onFinish.
                CashWithdrawFragment.this.showProgressView(false, false);

            }


            @Override
            public void onSuccess(Response<CommonResponse<BindAliWxResult>> response) {

                if (!CashWithdrawFragment.this.isStateOk()) {

                    return;

                }

                if (response == null) {

                    return;

                }

                // Passes the data payload, which may be null; onAccountLoaded treats null the same
                // as having no account.
                CashWithdrawFragment.this.onAccountLoaded(response.body().data);

            }


            @Override
            public void onError(Response<CommonResponse<BindAliWxResult>> response) {

                if (!CashWithdrawFragment.this.isStateOk()) {

                    return;

                }

                super.onError(response);

            }


            @Override
            public void onFinish() {

                CashWithdrawFragment.this.hiddenProgressView(true);

                super.onFinish();

            }

        });

    }


    private void onAccountLoaded(BindAliWxResult result) {

        String wxAccount = null;

        // A null result and a null or empty account all lead to the binding page; for example,
        // data null becomes "" and opens BindWxFragment.
        if (result == null) {

            wxAccount = "";

        } else {

            wxAccount = result.getAccount();

        }

        if (wxAccount == null || wxAccount.isEmpty()) {

            // no bound account yet: open the binding page instead
            BaseFragmentActivity.startFragment(getActivity(), BindWxFragment.class);

        } else {

            // The amount row's key "amount" becomes the parameter name sent to create_order, and
            // setClickListener is called before binding so the button receives this fragment as
            // its listener.
            List<LayoutModel> inputFields = Arrays.asList(

                    new AccountInfoItem(result),

                    new CashAmountItem("amount").setClickListener(this),

                    new CashProvisionItem()

            );

            itemGroup = new ListContainerModel(inputFields);

            itemGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentContainer, null);

        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_tixian) {

            submitWithdraw();

        }

    }


    public void submitWithdraw() {

        PostRequest postRequest = OkGo.post(AppConfig.sAppName + "/withdraw/create_order");

        postRequest.tag(this);

        postRequest.cacheKey("create_order");

        postRequest.cacheMode(CacheMode.NO_CACHE);

        HashMap<String, String> params = new HashMap<>(3);

        // Validation comes after the request is built but before any parameters are gathered, so
        // an empty amount stops here with a toast asking for the amount and nothing is sent.
        if (!itemGroup.isValid(getActivity())) {

            ToastUtils.showToast(getActivity(), "请输入提现金额", Toast.LENGTH_SHORT);

            return;

        }

        // Of the three rows, only the amount row's obtainParam adds an entry, under "amount"; the
        // other two return the map unchanged.
        params = itemGroup.obtainParam(params);

        postRequest.params(params);

        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {


            @Override
            public void onStart(Request<CommonResponse<Void>,? extends Request> request) {

                super.onStart(request);

                CashWithdrawFragment.this.showProgressView(false, false);

            }


            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {

                if (!CashWithdrawFragment.this.isStateOk()) {

                    return;

                }

                if (response == null) {

                    return;

                }

                // Only a non-null response reaches the result toast and the event.
                CashWithdrawFragment.this.showWithdrawResult(response.message());

            }


            @Override
            public void onError(Response<CommonResponse<Void>> response) {

                if (!CashWithdrawFragment.this.isStateOk()) {

                    return;

                }

                super.onError(response);

            }


            @Override
            public void onFinish() {

                CashWithdrawFragment.this.hiddenProgressView(true);

                super.onFinish();

            }

        });

    }


    private void showWithdrawResult(String msg) {

        ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);

        // notify listeners that a withdraw order was created
        EventDispatcher.getInstance().post(new WithdrawCreatedEvent());

    }

}
