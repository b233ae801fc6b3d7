/*
 * Shows a form to add a new address or edit an existing one, and posts it to the server. The
 * address id comes in through createArguments and is kept across recreation by
 * onSaveInstanceState. Any id above zero selects edit mode, which changes the toolbar title, loads
 * the stored address before the form is built, and switches the save endpoint. The toolbar save
 * action validates the form, collects each item's parameters and posts them. On success it shows
 * the server message as a toast, posts an AddressRefreshEvent on EventHub, and finishes the page
 * after a delay.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.setting.ArressDetailResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import unnamed.LayoutModel.ViewOptions;

/**
 * 新增或修改地址页面
 */
public class AddressEditFragment extends BaseFragment {


    ViewGroup contentPanel;
    /**
     * -1 means no address; isEditMode treats any value of 0 or below as add mode, including the 0
     * a Bundle returns when the key is absent.
     */
    private long addressId = -1;
    /**
     * One key serves both the launch arguments and the saved state, so onCreate can read the id
     * from either bundle in the same way.
     */
    private static String addressIdArg = "address_id";

    /**
     * Null until showForm runs; while it is null, saveAddress returns at once, so saving before
     * the detail has loaded does nothing.
     */
    ListContainerModel formContainer;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo(isEditMode()?"修改地址":"新增地址");
        toolBarInfo.showBack =true;
        // 1234 is the item id that onToolBarMenuClick matches, so the two values must change
        // together.
        toolBarInfo.addNamedAction(1234,"保存");
        return toolBarInfo;
    }


    @Override
    public void onToolBarMenuClick(int itemId, Object item, View view) {
        switch (itemId){
            case 1234:
                saveAddress();
                break;
        }
    }

    /**
     * Example: createArguments(42) opens the page in edit mode for address 42, while 0 or a
     * negative id opens it in add mode.
     */
    public static Bundle createArguments(long id){
        Bundle args = new Bundle();
        args.putLong(addressIdArg,id);
        return args;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes precedence over the launch arguments, so after recreation the id
        // comes from onSaveInstanceState.
        Bundle args = savedInstanceState != null? savedInstanceState:getArguments();
        if(args!=null){
            addressId = args.getLong(addressIdArg);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(addressIdArg, addressId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        contentPanel = (ViewGroup) rootView.findViewById(R.id.main_content);
        contentPanel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In edit mode no form is built here; it appears only when fillDetail receives a non-null
        // detail.
        if(isEditMode()){
            loadAddress();
        }else{
            showForm("","","",0);
        }
    }

    /**
     * Each call builds a new ListContainerModel from the four values, replaces formContainer, and
     * binds its item views into contentPanel with null view options.
     */
    public void showForm(String receiveName, String receiveMobile, String receiveAddress,int type){
        formContainer = new ListContainerModel(Arrays.<LayoutModel>asList(
                new InputItem("receiveName","姓名").setText(receiveName).setDivider(true),
                new InputItem("receiveMobile","手机号码").setText(receiveMobile).setDivider(true).setValidate(true),
                new InputItem("receiveAddress","地址").setText(receiveAddress).setDivider(true),
                new SwitchItem2("type","设置默认地址").setCheckedValue(type)
        ));
        formContainer.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentPanel, null);

    }

    public boolean isEditMode(){
        return addressId>0;
    }


    private void loadAddress() {
        String selectPath = AppConfig.sAppName + "/address/selectAddressById";
        GetRequest request = OkGo.<CommonResponse <ArressDetailResult> >get(selectPath)
                .tag(this)
                .cacheKey("selectAddressById")
                .cacheMode(CacheMode.NO_CACHE);
        // The address id is sent as the "id" query parameter of the GET request.
        request.params("id",addressId);

        request.execute(new JsonCallback<CommonResponse<ArressDetailResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ArressDetailResult>, ? extends Request> request) {
                // 开始请求服务器之前调用
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse <ArressDetailResult> > response) {
                // Responses that arrive while isStateOk reports false are dropped before any view
                // is touched.
                if(!isStateOk()){
                    return;
                }
                if(response != null){
                     // The data may be null; fillDetail returns early in that case, so no form is
                     // shown.
                     ArressDetailResult result = response.body().data;
                     fillDetail(result);
                }


            }

            @Override
            public void onError(Response<CommonResponse <ArressDetailResult> > response) {
                if(!isStateOk()) {
                    return ;
                }
                super.onError(response);
            }


            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the progress view started in
                // onStart is always hidden here.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void fillDetail(ArressDetailResult result){
        // With no result or no detail the page stays without a form, and saveAddress then has
        // nothing to submit.
        if(result == null || result.getAddressDetail() == null){
            return;
        }
        ArressDetailResult.AddressDetail detail = result.getAddressDetail();
        showForm(detail.getReceiveName(),detail.getReceiveMobile(),detail.getReceiveAddress(),detail.getType()
        );
    }

    private void saveAddress(){
        if(formContainer == null || !formContainer.isValid(getActivity())){
            return;
        }
        // The same form posts to the update endpoint in edit mode and to the add endpoint
        // otherwise.
        String selectPath = AppConfig.sAppName + (isEditMode()?"/address/updateAddress":"/address/addAddress");
        PostRequest request = OkGo.<CommonResponse <Void> >post(selectPath)
                .tag(this)
                .cacheKey("address")
                .cacheMode(CacheMode.NO_CACHE);
        if(isEditMode()){
            // Only updates carry the id, so the server can tell which address to change.
            request.params("id",addressId);
        }

        // Each form item writes its own entries into this map; the initial capacity of 4 matches
        // the four items.
        HashMap<String,String> params = new HashMap<>(4);
        for(LayoutModel model : formContainer.getModelList()){
            model.obtainParam(params);
        }
        // Form values are added after the id, so one request carries both.
        request.params(params);

        request.execute(new JsonCallback<CommonResponse <Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void> , ? extends com.lzy.okgo.request.base.Request>  request) {
                // 开始请求服务器之前调用
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse <Void> > response) {
                if(!isStateOk()){
                    return;
                }
                if(response != null){
                    // The server's message text becomes the toast shown by onSaveSuccess.
                    onSaveSuccess(response.message());
                }

            }

            @Override
            public void onError(Response<CommonResponse <Void> > response) {
                if(!isStateOk()) {
                    return ;
                }
                super.onError(response);
            }


            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void onSaveSuccess(String message){
        ToastUtils.showToast(getActivity(),message,1);
        // Posted before the page closes, so EventHub subscribers are told that the address data
        // changed.
        EventHub.getDefault().post(new AddressRefreshEvent());
        delayFinish();
    }

}
