package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.captcha.CaptchaType;
import com.galmerio.android.login.LoginResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registration screen that builds a form from a phone-and-captcha item, a password pair and an
 * agreement item, posts it as a registration request, and logs the user in from the result.
 * formItems is created in onCreate and bound into inputPanel in onCreateMyView, and the same list
 * is used for validation and for collecting parameters. A contacts picker writes all phone numbers
 * of the chosen contact into the inviter phone field. While the request runs, a Gson deserializer
 * for TextSource is configured through GsonHelper; onFinish resets it.
 */
public class RegisterFragment extends BaseBindFragment implements View.OnClickListener {

    /**
     * List order is kept by checkValid and by parameter collection in submitRegister.
     */
    protected List<LayoutModel> formItems = null;
    ViewGroup inputPanel;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolbarInfo = new ToolBarInfo(getActivity().getString(R.string.register_title));
        toolbarInfo.showBack = true;
        return toolbarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arrays.asList gives a fixed-size list, so items cannot be added or removed later.
        formItems = Arrays.<LayoutModel>asList(
                new CaptchaItem(CaptchaType.REGISTER, "phone", getActivity().getResources().getString(R.string.register_mobile_hint), true),
                new LoginPasswordGroup(getActivity().getResources().getString(R.string.pwd_input_hint),
                        getActivity().getResources().getString(R.string.pwd_input_again)),

                //同意协议模块
                new RegisterAgreementItem("同意", AppConfig.sAppName + "/app/about?type=1", "<<服务协议>>", true)
        );
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateMyView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.register, container, false);

        ViewGroup loginPanel = (ViewGroup) view.findViewById(R.id.main_content);
        loginPanel.setBackgroundColor(Color.parseColor("#ffffff"));

        inputPanel = (ViewGroup) loginPanel.findViewById(R.id.register_input_panel);
        // The inviter row is forced visible, and a tap on id_address_list starts the contacts
        // picker in onClick.
        inputPanel.findViewById(R.id.inviter_row).setVisibility(View.VISIBLE);
        inputPanel.findViewById(R.id.id_address_list).setOnClickListener(this);
        initModelLayout(inflater, inputPanel, savedInstanceState, formItems);
        //绑定事件
        addNextBtn(inflater, loginPanel, new DebouncedClickListener(this), "立即注册", true);

        return view;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Submission happens only when every form item passes checkValid.
                if (!checkValid(formItems)) {
                    return;
                }
                submitRegister();
                break;

            case com.android.base.R.id.id_address_list:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1000 is matched again in onActivityResult.
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, and a cancelled pick, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            handleContactResult(data);
        }
    }

    /**
     * Looks up the picked contact's _id, then queries the Phone table for rows with that
     * CONTACT_ID. All numbers found are joined into one string, for example two numbers 123 and
     * 456 give "123,456," with a trailing comma. Any exception is caught and printed, which leaves
     * the field unchanged.
     */
    public void handleContactResult(Intent intent) {
        try {
            ContentResolver reContentResolverol = getActivity().getContentResolver();
            Uri contactData = intent.getData();
            if (contactData != null) {

                // managedQuery returns a cursor that the activity manages, so only the phone
                // cursor is closed below.
                Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                try {
                String phoneString = "";
                // With no phone rows the loop never runs, and the field is set to an empty string.
                while (phone.moveToNext()) {
                    String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneString += strPhoneNumber + ",";
                }
                EditText et = (EditText) inputPanel.findViewById(com.android.base.R.id.id_inviter_phone);
                et.setText(phoneString);
                } finally {
                    // The finally block closes the phone cursor even if reading it or setting the
                    // field throws.
                    if (phone != null) {
                        phone.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void submitRegister(){
        String registerPath = AppConfig.sAppName + "/system/register";
        PostRequest request = OkGo.<CommonResponse<LoginResult>> post(registerPath)
                .tag(this)
                .cacheKey("register")
                .cacheMode(CacheMode.NO_CACHE);

        // Each item writes its own values into this map; the capacity of 5 allows for the items'
        // entries.
        HashMap<String,String> params = new HashMap<>(5);
        for(LayoutModel model : formItems){
            model.obtainParam(params);
        }

        // A fixed accountType of 3 is sent along with the form values.
        request.params("accountType",3);
        request.params(params);

        request.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                // 开始请求服务器之前调用
                super.onStart(request);
                showProgressView(false, false);
                // GsonHelper is configured before the response is parsed, and onFinish resets it,
                // so the TextSource adapter is in place only while this request runs.
                registerTypeAdapters();
            }

            @Override
            public void onSuccess(Response<CommonResponse <LoginResult> > response) {
                if (!isStateOk()) {
                    return;
                }
                // A non-null result logs the user in straight away, passes an AddressChangedEvent
                // to loginSuccess, and closes the page after a delay.
                LoginResult loginResult = response.body().data;
                //注册完成之后直接登录
                if(loginResult!=null){

                    loginResult.loginSuccess(getActivity(),new AddressChangedEvent());
                    ToastUtils.showToast(getActivity(),"注册成功",1);
                    delayFinish();
                }else{
                    ToastUtils.showToast(getActivity(),"注册失败",1);
                }
            }


            @Override
            public void onError(Response<CommonResponse <LoginResult> > response) {
                if(!isStateOk()) {
                    return ;
                }
                super.onError(response);
            }
            @Override
            public boolean onTokenError() {
                return true;
            }

            @Override
            public void onFinish() {
                // 结束请求服务器之后调用
                GsonHelper.reset();
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void registerTypeAdapters(){
        // Maps the TextSource type to a deserializer that hands each JSON element to
        // ImUtilProvider's parseImInfo; the untyped deserialize simply forwards to
        // deserializeResult.
        GsonHelper.configure(new Type[] {TextSource.class},new Object[] {
                new JsonDeserializer(){
                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context)
                            throws JsonParseException {
                        return deserializeResult(json, typeOfT, context);
                    }
                    public TextSource deserializeResult(JsonElement json, Type typeOfT,
                                                        JsonDeserializationContext context)
                            throws JsonParseException {
                        return ImUtilProvider.getImUtil().parseImInfo(json);
                    }
                }
        });
    }
}
