/*
 * Builds a settings screen from a fixed list of menu items plus a logout button, and performs
 * logout. onCreate builds the ListContainerModel, and onCreateMyView binds it into the scroll
 * container and appends the button, hidden when no token is stored. Clicking the button posts to
 * the logout endpoint; on success, clearUserData wipes the local session, notifies subscribers and
 * closes the screen. Several EventBus events make the button visible again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.galmerio.android.R;
import com.galmerio.android.myinfo.MyInfo;
import com.galmerio.android.storemanage.StoreOrderInfo;
import com.hyphenate.util.DensityUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseBindFragment implements View.OnClickListener{

    TextView logoutButton;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("设置");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The value px2dip returns for 8 pixels becomes the top margin of every item except the
        // last link item.
        int margin = DensityUtil.px2dip(getActivity(), 8);
        // Built in onCreate, before onCreateMyView, so settingAdapter is set when it is bound; the
        // list order is the display order.
        settingAdapter = new ListContainerModel(Arrays.asList(
                (LayoutModel)new SimpleMenuItem("收货地址", AddressListFragment.class).setNeedLogin(true).setMarginTop(margin),
                new SimpleMenuItem("账户安全", PayPwdFragment.class).setShowDivider(true).setNeedLogin(true).setMarginTop(margin),
                new SwitchItem("语音播报", "voice_set").setMarginTop(margin),
                new SimpleMenuItem("反馈", FeedbackFragment.class).setShowDivider(true).setNeedLogin(true).setMarginTop(margin),
                new LinkItem(getActivity(), "关于我们", "关于示例商城", AppConfig.sAppName + "/app/about", "about_bitukuai", true)
        ));
    }

    ListContainerModel settingAdapter;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.main_content);
        settingAdapter.createAndBindView(getResources(), inflater, parent, null);

        // The button added here is looked up by R.id.btn, the same id onClick matches.
        addNextBtn(LayoutInflater.from(getActivity()), parent, this, "退出登录", true);
        logoutButton = (TextView)parent.findViewById(R.id.btn);
        // Visibility is decided only when the view is created: a blank stored token hides the
        // button.
        if(FormatUtils.isBlank(UserInfo.findToken(getActivity()))){
            logoutButton.setVisibility(View.GONE);
        }else{
            logoutButton.setVisibility(View.VISIBLE);
        }
        return rootView;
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
        if (v.getId() == R.id.btn) {
            logout();
        }
    }

    private void logout() {
        PostRequest<CommonResponse<Void>> post = OkGo.post(AppConfig.sAppName + "/system/logout");
        post.tag(this);
        post.cacheKey("logout");
        // NO_CACHE makes every logout attempt reach the server.
        post.cacheMode(CacheMode.NO_CACHE);
        post.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if(!isStateOk()){
                    return;
                }
                // Local data is cleared only after a successful logout.
                clearUserData();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                // On failure nothing is cleared and the screen stays open, so the user remains
                // logged in locally.
                if(!isStateOk()){
                    return;
                }
            }

            @Override
            public void onFinish() {
                // The progress view is hidden on both success and failure.
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    /**
     * This handler and the four after it only show the logout button. They run on the main thread
     * because they touch the view, which must already exist, since logoutButton is set in
     * onCreateMyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriverStateEvent event) {
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NicknameChangedEvent event) {
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressChangedEvent event) {
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartChangedEvent event) {
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AvatarChangedEvent event) {
        logoutButton.setVisibility(View.VISIBLE);
    }

    private void clearUserData() {
        // MyInfo and StoreOrderInfo are saved before the token and store ids are removed. Login
        // headers are then dropped, so later requests go without them. IM and push sessions are
        // logged out and a DriverOrderEvent is posted before the toast and delayed finish.
        MyInfo.saveAll(getActivity());
        StoreOrderInfo.saveAll(getActivity());
        UserInfo.clearToken(getActivity());
        UserInfo.clearStoreIds(getActivity());
        HttpSetup.clearLoginHeaders();
        ImUtilProvider.getImUtil().logout();
        EventBus.getDefault().post(new DriverOrderEvent());
        PushManager.getPushUtil().logout(getActivity());
        Toast.makeText(getActivity(), "退出登录成功", Toast.LENGTH_SHORT).show();
        delayFinish();
    }
}
