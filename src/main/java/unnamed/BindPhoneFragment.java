/*
 * Binds a phone number to an account identified by an open id. The open id, avatar URL and
 * nickname come from the arguments or from saved state, and the avatar and nickname are shown
 * above a form of captcha, password and agreement items. The form is posted to the bind endpoint.
 * The same form item list is built once in onCreate and then laid out in onCreateMyView, checked
 * on the next button, and asked for request parameters in submitBind. A contact picker can fill
 * the inviter phone field with the chosen contact's numbers. While the bind request runs, a Gson
 * deserializer for TextSource is configured, and it is reset when the request finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.R;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonImageView;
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
import java.util.Map;

/**
 * 第三方登录绑定手机号
 *
 */
public class BindPhoneFragment extends BaseBindFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newArguments, onCreate and onSaveInstanceState. Changing one breaks
     * restoring from both arguments and saved state.
     */
    private static String OPEN_ID_KEY = "openId";
    private static String USER_IMAGE_KEY = "user_image";
    private static String NICK_NAME_KEY = "nickName";

    /**
     * Kept from the inflated layout so that a picked contact's numbers can be written into its
     * inviter phone field.
     */
    ViewGroup registerInputPanel;


    /**
     * Each stays null when newArguments skipped a blank value. A null openId is then left out of
     * the bind request.
     */
    String openId = null;
    String userImage = null;
    String nickName = null;


    /**
     * Fixed-size list from Arrays.asList. The same instance is laid out, validated and asked for
     * request parameters.
     */
    protected List<LayoutModel> formItems = null;

    @Override
    protected BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("绑定手机号");
        info.showBack = true;
        return info;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence. The arguments are read only on a first creation, when no
        // saved bundle exists.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            openId = savedInstanceState.getString(OPEN_ID_KEY);
            userImage = savedInstanceState.getString(USER_IMAGE_KEY);
            nickName = savedInstanceState.getString(NICK_NAME_KEY);
        }
        // This margin becomes the top margin of the first form item.
        int common_margin = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_margin);

        formItems = Arrays.asList(new LayoutModel[]{
                new CaptchaItem(CaptchaType.UPDATE_PWD, getActivity().getResources().getString(com.galmerio.android.R.string.register_mobile_hint), true).setMarginTop(common_margin),
                new PasswordInput("密码(最少六位)"),
                new RegisterAgreementItem("同意", AppConfig.sAppName + "/app/about?type=1", "服务协议", true)
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are written even when null, so the restored bundle reproduces the same null
        // fields.
        outState.putString(OPEN_ID_KEY, openId);
        outState.putString(USER_IMAGE_KEY, userImage);
        outState.putString(NICK_NAME_KEY, nickName);
    }

    /**
     * Blank values are not stored at all, so onCreate reads them back as null rather than as empty
     * strings.
     */
    public static Bundle newArguments(String openId, String userImage, String nickName) {
        Bundle args = new Bundle();
        if (!FormatUtils.isBlank(openId)) {
            args.putString(OPEN_ID_KEY, openId);
        }
        if (!FormatUtils.isBlank(userImage)) {
            args.putString(USER_IMAGE_KEY, userImage);
        }
        if (!FormatUtils.isBlank(nickName)) {
            args.putString(NICK_NAME_KEY, nickName);
        }
        return args;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The next button runs checkValid over every form item, and a false result stops the
        // submit.
        if (viewId == com.galmerio.android.R.id.btn) {
            if (!checkValid(formItems)) {
                return;
            }
            submitBind();
        } else if (viewId == R.id.id_address_list) {
            // onActivityResult ignores the request code and treats every OK result as a contact
            // pick.
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            handleContactPicked(data);
        }
    }

    public void handleContactPicked(Intent data) {

        try {
            ContentResolver reContentResolverol = getActivity().getContentResolver();
            // With a null data URI the field is left unchanged. Any exception during the lookup is
            // printed and swallowed before setText is reached, so the field also stays as it was.
            Uri contactData = data.getData();
            if (contactData != null) {
                @SuppressWarnings("deprecation")
                Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                // The contact's row id selects its rows in the phone data table.
                String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                //using contact id to get the contact's phone numbers
                Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactID}, null);
                // Every number is appended with a trailing comma, so numbers A and B give "A,B,".
                // A contact with no numbers yields an empty string, which clears the field.
                String phoneStr = "";

                try {
                    while (phones.moveToNext()) {
                        phoneStr += phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + ",";
                    }
                } finally {
                    if (phones != null) {
                        phones.close();
                    }
                }


                //set the inviter phones num by contact
                ((EditText) registerInputPanel.findViewById(R.id.id_inviter_phone)).setText(phoneStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The register layout is reused. Its top panel receives the avatar and greeting header,
        // and its inviter row is explicitly made visible for this screen.
        ViewGroup mainView = (ViewGroup) inflater.inflate(com.galmerio.android.R.layout.register, container, false);
        ViewGroup mainContent = (ViewGroup) mainView.findViewById(com.galmerio.android.R.id.main_content);

        ViewGroup topPanel = (ViewGroup) mainContent.findViewById(com.galmerio.android.R.id.main_top_panle);
        ViewGroup topView = (ViewGroup) inflater.inflate(com.galmerio.android.R.layout.bind_phone_top, topPanel, false);

        CommonImageView imageView = (CommonImageView) topView.findViewById(com.galmerio.android.R.id.user_image);
        imageView.loadImageUrl(false, userImage);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Width and height are set to the same scaled size, which keeps the avatar square.
        layoutParams.width = layoutParams.height = DisplayUtils.scaleToScreen(getActivity(), 250);

        TextView userView = (TextView) topView.findViewById(com.galmerio.android.R.id.user_name);
        // A blank nickname falls back to the greeting without a name prefix.
        if (!FormatUtils.isBlank(nickName)) {
            userView.setText(nickName + ",请完善资料");
        } else {
            userView.setText("请完善资料");
        }
        topPanel.addView(topView);

        registerInputPanel = (ViewGroup) mainContent.findViewById(com.galmerio.android.R.id.register_input_panel);
        registerInputPanel.findViewById(com.galmerio.android.R.id.inviter_row).setVisibility(View.VISIBLE);
        registerInputPanel.findViewById(R.id.id_address_list).setOnClickListener(this);
        // The saved state is passed along so the form items can restore their input.
        initModelLayout(inflater, registerInputPanel, savedInstanceState, formItems);

        // Clicks on the next button go through DebouncedClickListener back to onClick.
        addNextBtn(inflater, mainContent, new DebouncedClickListener(this));

        return mainView;
    }

    private void showBindError() {
        ToastUtils.showToast(getActivity(), "绑定失败", Toast.LENGTH_LONG);
    }

    private void submitBind() {
        // Caching is disabled, so each submit goes to the network. The tag ties the request to
        // this fragment.
        PostRequest request = OkGo.<CommonResponse<LoginResult>>post(AppConfig.sAppName + "/system/bind").tag(this).cacheKey("bind").cacheMode(CacheMode.NO_CACHE);
        // Each form item adds its own values to this map through obtainParam.
        HashMap<String, String> params = new HashMap<String, String>(5);
        for (LayoutModel layoutModel : formItems) {
            layoutModel.obtainParam(params);
        }
        request.params(params);

        // authType is always 1 here. openId is added only when one was supplied.
        request.params("authType", 1);
        if (openId != null) {
            request.params("openId", openId);
        }
        request.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);

                // Configuring the TextSource deserializer here is paired with GsonHelper.reset in
                // onFinish.
                registerResultDeserializer();
            }

            @Override
            public void onFinish() {
                GsonHelper.reset();
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                // A result that arrives after the fragment has left a usable state is dropped.
                if (!isStateOk()) {
                    return;
                }
                // A response without login data counts as a failed bind. With data, the login is
                // completed with an AvatarChangedEvent and the screen is closed after a delay.
                LoginResult userInfo = response.body().data;
                if (userInfo != null) {
                    userInfo.loginSuccess(getActivity(), new AvatarChangedEvent());
                    delayFinish();
                } else {
                    ToastUtils.showToast(getActivity(), "绑定失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                showBindError();
            }

            @Override
            public void onFail(int errCode, String reason) {
                showBindError();
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });
    }

    private void registerResultDeserializer() {
        // Every TextSource value is handed to parseImInfo on the object returned by
        // ImUtilProvider.getImUtil().
        JsonDeserializer<TextSource> defaultDeserializer = new JsonDeserializer<TextSource>() {
            @Override
            public TextSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return parseResult(json, typeOfT, context);
            }

            public TextSource parseResult(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return ImUtilProvider.getImUtil().parseImInfo(json);
            }
        };
        GsonHelper.configure(new Type[]{TextSource.class}, new Object[]{defaultDeserializer});
    }


    /**
     * 是否支持请求数据过程中显示动画
     *
     * @return true
     */
    @Override
    protected boolean isSupportProgress() {
        return true;
    }

}
