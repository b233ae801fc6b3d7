/*
 * Screen that shows the user's profile area, rebuilt from server data. On view creation it checks
 * for a stored token: with one it fetches the profile, without one it opens LoginFragment and
 * fills the page with placeholder data. A successful response is bound as a model tree into
 * contentContainer, and avatar loads queued by nested items run 300 ms later; errors fall back to
 * the placeholder. Many EventBus events trigger a reload on the main thread, and clicks on the
 * my_code view open the QR code dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.galmerio.android.R;
import com.galmerio.android.myinfo.MyInfoResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.LayoutModel.ViewOptions;

public class MyInfoFragment extends BaseBindFragment {
    /**
     * Set in onCreateMyView; both bind paths clear and refill it.
     */
    ViewGroup contentContainer = null;
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootV = inflater.inflate(R.layout.activity_my_info, container, false);
        contentContainer = (ViewGroup)rootV.findViewById(R.id.main_centent);
        return rootV;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInfo();
    }

    public void loadInfo(){
        // A blank or missing token counts as logged out.
        if(!FormatUtils.isBlank(UserInfo.findToken(getActivity()))){
            requestMyInfo();
        } else {
            BaseFragmentActivity.start(getActivity(), LoginFragment.class);
            // Placeholder content is drawn behind the login screen so the page has content when
            // shown again.
            showFakeData();
        }
    }

    private void requestMyInfo(){
        final String url = AppConfig.sAppName+"/app/personal";
        String cacheKey = "personal";
        // Tagged with this fragment; with CacheMode.NO_CACHE every call goes to the network.
        OkGo.<CommonResponse<MyInfoResult>>get(url).tag(this)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<MyInfoResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<MyInfoResult>, ? extends Request> request) {
                        super.onStart(request);
                        // onFinish hides this progress view whether the request succeeded or
                        // failed.
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<MyInfoResult>> response) {
                        // Skips binding when isStateOk reports false.
                        if(!isStateOk())
                            return;
                        if(response != null){
                            bindInfo(response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<MyInfoResult>> response) {
                        if(!isStateOk())
                            return;
                        showFakeData();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showFakeData();
                    }

                    @Override
                    public void onFinish() {
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    /**
     * Builds placeholder data from resources and renders it with this fragment as click listener.
     * No runnable list is passed, so AccountPhotoItem never queues an avatar load here.
     */
    private void showFakeData() {
        MyInfoResult myInfoResult = new MyInfoResult();
        myInfoResult.createFakeData(getResources());
        // Clears earlier content so repeated calls do not stack copies.
        if(contentContainer != null && contentContainer.getChildCount() > 0)
            contentContainer.removeAllViews();
        ViewOptions viewOptions = new ViewOptions();
        viewOptions.setClickListener(this);
        myInfoResult.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentContainer, viewOptions);
    }

    private void bindInfo(MyInfoResult infoResult) {
        contentContainer.removeAllViews();
        // Nested AccountPhotoItem instances add their image loads to this list during
        // createAndBindView.
        final ArrayList<Runnable> runnables = new ArrayList<>();
        final ViewOptions viewOptions = new ViewOptions().setTag(runnables);
        viewOptions.setClickListener(this);
        infoResult.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentContainer, viewOptions);
        if(!runnables.isEmpty()){
            // Runs the queued loads 300 ms later on the main looper, after the new views are in
            // place.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    for(Runnable run : runnables){
                        run.run();
                    }
                }
            }, 300);
        }
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportTopLine() {
        return false;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the my_code id then opens the QR code dialog.
        super.onClick(v);
        if(v.getId() == R.id.my_code){
            MyCodeDialog myCodeDialog = new MyCodeDialog();
            myCodeDialog.show(getFragmentManager(), "my_code");
        }
    }

    /**
     * Every subscriber below refetches the profile, except DriverOrderEvent, which shows
     * placeholder data instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriverStateEvent event) {
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartChangedEvent event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AvatarChangedEvent event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NicknameChangedEvent event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressChangedEvent event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriverOrderEvent event){
        showFakeData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderUpdatedEvent event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CertificationSuccessEvent event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressChangedEvent2 event){
        requestMyInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartChangedEvent2 event){
        requestMyInfo();
    }
}
