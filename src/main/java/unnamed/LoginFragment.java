/*
 * Password login screen with links to code login, registration, password reset and a third-party
 * app login. onCreate builds two input models, phone and password, and onCreateMyView lays each
 * one into the login panel followed by a divider line. Pressing login first asks every model to
 * validate, then lets each model add its own request parameters, and posts them. During that
 * request a custom JSON deserializer for TextSource is registered, and GsonHelper is reset when
 * the request finishes. A successful login hands the result to loginSuccess with a
 * DriverStateEvent and closes the screen after a delay, as several change events also do.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.login.LoginResult;
import com.galmerio.android.login.WXLoginActivity;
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
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	Resources resources;
	private final String wechatPackage = "com.tencent.mm";
	/**
	 * Input models in display order; the same array drives layout, validation and parameter
	 * collection, so adding a model here adds it to all three.
	 */
	LayoutModel[] loginItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getActivity().getResources();
		String mobile_hint = resources.getString(R.string.login_mobile_hint);
		String pwd_hint = resources.getString(R.string.login_pwd_hint);
		loginItems = new LayoutModel[] { new PhoneInputItem(mobile_hint), new PasswordInput(pwd_hint, true) };
	}

	/**
	 * 注册JSON序列化对象
	 */
	private void registerJsonDeserializer() {
		// Registers one deserializer for TextSource that hands the raw JSON to the IM utility's
		// parseImInfo; GsonHelper.reset in onFinish undoes the registration once the login request
		// ends.
		GsonHelper.configure(new Type[] { TextSource.class }, new Object[] { new JsonDeserializer() {
			@Override
			public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				return parseLogin(json, typeOfT, context);
			}

			public TextSource parseLogin(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				return ImUtilProvider.getImUtil().parseImInfo(json);
			}

		} });
	}

	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login_panel1, container, false);
		ViewGroup loginContent = (ViewGroup) rootView.findViewById(R.id.login_panel);
		// Each model inflates and binds its own view into loginContent, and a divider is added
		// after every one, including the last.
		for (int index = 0, size = loginItems.length; index < size; index++) {
			loginItems[index].createAndBindView(getActivity().getResources(), inflater, loginContent, null);
			inflater.inflate(R.layout.common_h_line, loginContent, true); // 分割线
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView submitButton = (TextView) view.findViewById(R.id.login_btn);
		submitButton.setText(R.string.login_submit);
		submitButton.setOnClickListener(this);
		// 注册
		TextView registerButton = (TextView) view.findViewById(R.id.register_now);
		registerButton.setText(R.string.register_now);
		registerButton.setOnClickListener(this);
		ImageView codeLogin = (ImageView) view.findViewById(R.id.code_login);
		codeLogin.setOnClickListener(this);
		TextView forgetPwdButton = (TextView) view.findViewById(R.id.forget_pwd);
		forgetPwdButton.setText(R.string.login_forget_pwd);
		forgetPwdButton.setOnClickListener(this);
		ImageView weChat = (ImageView) view.findViewById(R.id.wechat);
		weChat.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			// Validation stops at the first invalid model, so no request is sent until every input
			// passes.
			if (validateInputs()) {
				submitLogin();
			}
			break;

		case R.id.code_login:
			BaseFragmentActivity.startFragment(getActivity(), CodeLoginActivity.class);
			break;

		case R.id.register_now:
			BaseFragmentActivity.startFragment(getActivity(), RegisterFragment.class);
			break;

		case R.id.forget_pwd:
			BaseFragmentActivity.startFragment(getActivity(), ResetPasswordFragment.class, ResetPasswordFragment.createArguments("忘记密码"));
			break;
		case R.id.wechat:
			// If the package named by wechatPackage is absent, the user is sent to install it;
			// otherwise that app's login activity is started directly.
			if (!ChannelUtil.isAppInstalled(getActivity(), wechatPackage)) {
				openWechatInstall();
			} else {
				startActivity(new Intent(getActivity(), WXLoginActivity.class));
			}
			break;
		}

	}

	private void showLoginFailed() {
		ToastUtils.showToast(getActivity(), "登录失败", Toast.LENGTH_LONG);
	}

	/**
	 * 打开应用市场安装微信，失败时打开微信网页
	 */

	private void openWechatInstall() {
		ToastUtils.showToast(getActivity(), "请安装微信", Toast.LENGTH_SHORT);
		Uri uri = null;
		// Starting the market intent throws when no app can handle it, which falls through to the
		// web fallback; a failure there is swallowed by openWechatWeb.
		try {
			uri = Uri.parse("market://details?id=" + wechatPackage);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception ex) {
			openWechatWeb();
		}
	}

	private void openWechatWeb() {

		try {
			Uri uri = Uri.parse("http://weixin.qq.com/m");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception ignored) {

		}

	}

	private boolean validateInputs() {
		final Activity activity = getActivity();
		for (LayoutModel item : loginItems) {
			if (!item.isValid(activity)) {
				return false;
			}
		}
		return true;
	}

	private void submitLogin() {
		PostRequest request = OkGo.<CommonResponse<LoginResult>> post(AppConfig.sAppName + "/system/login").tag(this).cacheKey("login").cacheMode(CacheMode.NO_CACHE);
		// Initial capacity 3 is only a sizing hint; each model writes its own keys, so if two
		// models used the same key the later one's value would be kept.
		final HashMap<String, String> params = new HashMap<String, String>(3);
		for (LayoutModel item : loginItems) {
			item.obtainParam(params);
		}
		request.params(params);

		request.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {

			@Override
			public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
				super.onStart(request);
				showProgressView(false, false);
				// The deserializer is registered when the request starts, before its response is
				// parsed.
				registerJsonDeserializer();
			}

			@Override
			public void onSuccess(Response<CommonResponse<LoginResult>> response) {
				// A null response, or a state that isStateOk rejects, ends here without any toast.
				if (!isStateOk() || response == null) {
					return;
				}
				CommonResponse<LoginResult> commonResponse = response.body();
				LoginResult loginResult = commonResponse.data;
				// A body whose data is null counts as a failed login even though the request
				// itself succeeded.
				if (loginResult != null) {
					loginResult.loginSuccess(getActivity(), new DriverStateEvent());
					finishAfterDelay();
					ToastUtils.showToast(getActivity(), "登录成功", Toast.LENGTH_LONG);
				} else {
					ToastUtils.showToast(getActivity(), "登录失败", Toast.LENGTH_LONG);
				}

			}

			@Override
			public void onError(Response<CommonResponse<LoginResult>> response) {
				if (!isStateOk()) {
					return;
				}
				showLoginFailed();
			}

			@Override
			public void onFail(int errorType, String message) {
				showLoginFailed();
			}

			@Override
			public void onFinish() {
				// The reset runs in onFinish, which ends the request whether it succeeded or not.
				GsonHelper.reset();
				hiddenProgressView(true);
				super.onFinish();
			}
		});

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
	protected boolean isSupportProgress() {
		return true;
	}

	public void finishAfterDelay(){
		// A successful login and the avatar, nickname and address change events all close the
		// screen through this one delayed call.
		delayFinish(300);
	}
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AvatarChangedEvent event) {
		finishAfterDelay();
	}

	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(NicknameChangedEvent event) {
		finishAfterDelay();
	}

	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AddressChangedEvent event) {
		finishAfterDelay();
	}

	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CartChangedEvent event) {
		// A cart change finishes the activity at once, without the delay used for the other
		// events.
		getActivity().finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 支付结果
			case 1: {
				// The unchecked cast assumes the sender put a Map<String, String> in obj; any
				// other type fails with ClassCastException here.
				AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000") || !FormatUtils.isBlank(payResult.getResult())) {
				} else {
					switch (resultStatus) {
					case "8000":
						break;
					case "4000":
						break;
					case "5000":
						break;
					case "6001":

						break;
					case "6002":
						break;
					default:

						break;
					}
				}
				break;
			}
			// 授权结果
			case 2: {
				AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();
				String resultCode = authResult.getResultCode();
				String authCode = authResult.getAuthCode();
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
					ToastUtils.showToast(getActivity(), "授权成功\n" + String.format("authCode:%s", authCode), Toast.LENGTH_SHORT);

				} else {
					ToastUtils.showToast(getActivity(), "授权失败" + String.format("authCode:%s", authCode), Toast.LENGTH_SHORT);
				}
				break;
			}
			default:
				break;
			}
		}
	};

}
