/*
 * Packages one request to a remote service and runs it through execute. The constructors only
 * store fields. execute first gets a public key from the client, passes it through IUPJniInterface
 * calls, exchanges the result with the service and hands the resulting secretKey to
 * IUPJniInterface. Only after that does it dispatch on requestCode to the matching ServiceClient
 * method, casting params to that request's type. If either handshake step returns nonzero, execute
 * stops and returns that code. The keyboard constructor supplies the mode, listener and context
 * that only codes 33 and 1000 read.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.unionpay.tsmservice.request.ActivateVendorPayRequestParams;
import com.unionpay.tsmservice.request.AddCardToVendorPayRequestParams;
import com.unionpay.tsmservice.request.AppDataUpdateRequestParams;
import com.unionpay.tsmservice.request.AppDeleteRequestParams;
import com.unionpay.tsmservice.request.AppDownloadApplyRequestParams;
import com.unionpay.tsmservice.request.AppDownloadRequestParams;
import com.unionpay.tsmservice.request.AppLockRequestParams;
import com.unionpay.tsmservice.request.AppUnlockRequestParams;
import com.unionpay.tsmservice.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.request.CheckSSamsungPayRequestParams;
import com.unionpay.tsmservice.request.CloseChannelRequestParams;
import com.unionpay.tsmservice.request.ECashTopUpRequestParams;
import com.unionpay.tsmservice.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.request.ExecuteCmdRequestParams;
import com.unionpay.tsmservice.request.GetAccountBalanceRequestParams;
import com.unionpay.tsmservice.request.GetAccountInfoRequestParams;
import com.unionpay.tsmservice.request.GetAppDetailRequestParams;
import com.unionpay.tsmservice.request.GetAppListRequestParams;
import com.unionpay.tsmservice.request.GetAppStatusRequestParams;
import com.unionpay.tsmservice.request.GetAssociatedAppRequestParams;
import com.unionpay.tsmservice.request.GetCardInfoBySpayRequestParams;
import com.unionpay.tsmservice.request.GetCardInfoRequestParams;
import com.unionpay.tsmservice.request.GetDefaultCardRequestParams;
import com.unionpay.tsmservice.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.request.GetSMSAuthCodeRequestParams;
import com.unionpay.tsmservice.request.GetSeAppListRequestParams;
import com.unionpay.tsmservice.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.request.GetTransElementsRequestParams;
import com.unionpay.tsmservice.request.GetTransRecordRequestParams;
import com.unionpay.tsmservice.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.request.HideAppApplyRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.request.OpenChannelRequestParams;
import com.unionpay.tsmservice.request.PreDownloadRequestParams;
import com.unionpay.tsmservice.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.request.RequestParams;
import com.unionpay.tsmservice.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.request.SendApduRequestParams;
import com.unionpay.tsmservice.request.SetDefaultCardRequestParams;
import com.unionpay.tsmservice.request.SetSamsungDefWalletRequestParams;
import com.unionpay.tsmservice.utils.IUPJniInterface;

public class ServiceRequest {

	private Context context = null;
	private KeyboardListener keyboardCallback = null;
	private ServiceClient client = null;
	/**
	 * Every constructor overwrites this -1, so -1 survives only if no constructor has run.
	 */
	private int requestCode = -1;
	private RequestParams params = null;
	private Callback callback = null;
	private Listener listener = null;
	/**
	 * Stays at 1000 unless the six-argument constructor sets it; the keyboard constructor leaves
	 * the default in place.
	 */
	private int timeout = 1000;
	/**
	 * Only the keyboard constructor sets this. A request built any other way passes 0 to codes 33
	 * and 1000.
	 */
	private int keyboardMode = 0;

	/**
	 * 构造函数
	 * @param client ServiceClient实例
	 * @param requestCode 请求类型码
	 * @param params 请求参数
	 * @param callback 回调函数
	 */
	public ServiceRequest(ServiceClient client, int requestCode,
			RequestParams params, Callback callback) {
		// Chains to the next constructor with a null listener, which in turn applies the 1000
		// timeout.
		this(client, requestCode, params, callback, null);
	}
	
	/**
	 * 构造函数
	 * @param client ServiceClient实例
	 * @param requestCode 请求类型码
	 * @param params 请求参数
	 * @param callback 回调函数
	 * @param listener 进度监听器
	 */
	public ServiceRequest(ServiceClient client, int requestCode,
			RequestParams params, Callback callback, Listener listener) {
		// Chains with timeout 1000, the same value as the field's initializer.
		this(client, requestCode, params, callback, listener, 1000);
	}
	
	/**
	 * 构造函数
	 * @param client ServiceClient实例
	 * @param requestCode 请求类型码
	 * @param params 请求参数
	 * @param callback 回调函数
	 * @param listener 进度监听器
	 * @param timeout 请求时间片，默认为1000
	 */
	public ServiceRequest(ServiceClient client, int requestCode,
			RequestParams params, Callback callback, Listener listener, int timeout) {
		this.client = client;
		this.requestCode = requestCode;
		this.params = params;
		this.callback = callback;
		this.listener = listener;
		this.timeout = timeout;
	}
	
	/**
	 * 构造函数
	 * @param client ServiceClient实例
	 * @param requestCode 请求类型码
	 * @param params 请求参数
	 * @param mode 开关控制值
	 * @param callback 按键事件回调接口
	 * @param context 请求的上下文对象
	 */
	public ServiceRequest(ServiceClient client,
			int requestCode, SafetyKeyboardRequestParams params, int mode,
			KeyboardListener callback, Context context){
		// Does not chain to the other constructors, so callback and listener stay null and timeout
		// keeps 1000. Codes 32, 33, 34 and 1000, which never read callback, fit this form.
		this.client = client;
		this.requestCode = requestCode;
		this.keyboardMode = mode;
		this.params = params;
		this.keyboardCallback = callback;
		this.context = context;
	}

	/**
	 * 请求处理方法
	 * @return 错误码
	 */
	public int execute() throws RemoteException{
		int ret = 0;
		// 先与服务端完成密钥交换，再分发具体请求
		String[] result = new String[1];
		// The wait passed here is the literal 1000, not the timeout field.
		ret = client.getPublicKey(1000, result);
		// A nonzero code returns at once, before any key is installed or any request is
		// dispatched.
		if (ret != 0) {
			return ret;
		}
		String mSK = IUPJniInterface.mSK();
		String enc = IUPJniInterface.rER(result[0], mSK);
		// enc is the value built from the public key and mSK; exchangeKey replaces result[0] with
		// the service's answer.
		ret = client.exchangeKey(enc, result);
		if (ret != 0) {
			return ret;
		}
		// Combines the exchangeKey output in result[0] with the client's key seed to produce the
		// secret key that the next calls install.
		String secretKey = IUPJniInterface.dMG(result[0], client.getKeySeed());
		IUPJniInterface.sSK(secretKey);
		Context ctx = client.getContext();
		// Without a context only the package-name step is skipped; sSK has already run and
		// dispatch still goes ahead.
		if(ctx != null){
			 String appId = ctx.getPackageName();
			 IUPJniInterface.uSKT(appId, secretKey);
		}
		// Each code expects params of exactly the type it casts to; a mismatch throws
		// ClassCastException before the client is called. The order of the cases does not matter:
		// 13 follows 14, and 20 and 21 follow 22.
		switch (requestCode) {
		case 0:
			InitRequestParams initParam = (InitRequestParams) params;
			ret = client.init(initParam, callback);
			break;
		case 1:
			GetAssociatedAppRequestParams getAssociatedParam = (GetAssociatedAppRequestParams) params;
			ret = client.getAssociatedApp(getAssociatedParam,
					callback);
			break;
		case 2:
			GetAppListRequestParams getApplicationParam = (GetAppListRequestParams) params;
			ret = client.getAppList(getApplicationParam, callback);
			break;
		case 3:
			GetSeAppListRequestParams getSecureParam = (GetSeAppListRequestParams) params;
			ret = client.getSeAppList(getSecureParam, callback);
			break;
		case 4:
			GetAppDetailRequestParams getDetailParam = (GetAppDetailRequestParams) params;
			ret = client.getAppDetail(getDetailParam, callback);
			break;
		case 5:
			GetAppStatusRequestParams getStateParam = (GetAppStatusRequestParams) params;
			ret = client.getAppStatus(getStateParam, callback);
			break;
		case 6:
			GetCardInfoRequestParams getCardParam = (GetCardInfoRequestParams) params;
			ret = client.getCardInfo(getCardParam, callback);
			break;
		case 7:
			GetAccountInfoRequestParams getAccountParam = (GetAccountInfoRequestParams) params;
			ret = client.getAccountInfo(getAccountParam, callback);
			break;
		case 8:
			GetAccountBalanceRequestParams getBalanceParam = (GetAccountBalanceRequestParams) params;
			ret = client.getAccountBalance(getBalanceParam, callback);
			break;
		case 9:
			GetTransElementsRequestParams getTransParam = (GetTransElementsRequestParams) params;
			ret = client.getTransElements(getTransParam, callback);
			break;
		case 10:
			GetTransRecordRequestParams getTransRecordParam = (GetTransRecordRequestParams) params;
			ret = client.getTransRecord(getTransRecordParam, callback);
			break;
		case 11:
			GetSMSAuthCodeRequestParams getSMSAuthParam = (GetSMSAuthCodeRequestParams) params;
			ret = client.getSMSAuthCode(getSMSAuthParam, callback);
			break;
		case 12:
			GetSeIdRequestParams getSeIdParam = (GetSeIdRequestParams) params;
			ret = client.getSeId(getSeIdParam, callback);
			break;
		case 14:
			SetDefaultCardRequestParams setDefaultCardParam = (SetDefaultCardRequestParams) params;
			ret = client.setDefaultCard(setDefaultCardParam, callback);
			break;
		case 13:
			GetDefaultCardRequestParams getDefaultCardParam = (GetDefaultCardRequestParams) params;
			ret = client.getDefaultCard(getDefaultCardParam, callback);
			break;
		case 15:
			AppDownloadApplyRequestParams downloadApplyParam = (AppDownloadApplyRequestParams) params;
			ret = client.appDownloadApply(downloadApplyParam, callback);
			break;
		// Codes 16, 17, 18, 25, 38 and 40 also pass the progress listener, which may be null;
		// every other code ignores it.
		case 16:
			AppDownloadRequestParams downloadParam = (AppDownloadRequestParams) params;
			ret = client.appDownload(downloadParam, callback, listener);
			break;
		case 17:
			AppDeleteRequestParams deleteParam = (AppDeleteRequestParams) params;
			ret = client.appDelete(deleteParam, callback, listener);
			break;
		case 18:
			AppDataUpdateRequestParams dataUpdateParam = (AppDataUpdateRequestParams) params;
			ret = client.appDataUpdate(dataUpdateParam, callback, listener);
			break;
		case 19:
			ECashTopUpRequestParams topParam = (ECashTopUpRequestParams) params;
			ret = client.eCashTopUp(topParam, callback);
			break;
		case 22:
			SendApduRequestParams sendApduParam = (SendApduRequestParams) params;
			ret = client.sendApdu(sendApduParam, callback);
			break;
		case 20:
			OpenChannelRequestParams openChannelParam = (OpenChannelRequestParams) params;
			ret = client.openChannel(openChannelParam, callback);
			break;
		case 21:
			CloseChannelRequestParams closeChannelParam = (CloseChannelRequestParams) params;
			ret = client.closeChannel(closeChannelParam, callback);
			break;
		case 23:
			EncryptDataRequestParams encryptParam = (EncryptDataRequestParams) params;
			ret = client.encryptData(encryptParam, callback);
			break;
		case 24:
			HideAppApplyRequestParams hideApplyParam = (HideAppApplyRequestParams) params;
			ret = client.hideAppApply(hideApplyParam, callback);
			break;
		case 25:
			ExecuteCmdRequestParams cmdParam = (ExecuteCmdRequestParams) params;
			ret = client.executeCmd(cmdParam, callback, listener);
			break;
		case 26:
			AppLockRequestParams appLockParam = (AppLockRequestParams) params;
			ret = client.appLock(appLockParam, callback);
			break;
		case 27:
			AppUnlockRequestParams appUnlockParam = (AppUnlockRequestParams) params;
			ret = client.appUnlock(appUnlockParam, callback);
			break;
		case 28:
			GetCardInfoBySpayRequestParams spayParam = (GetCardInfoBySpayRequestParams) params;
			ret = client.getCardInfoBySpay(spayParam, callback);
			break;
		case 29:
			CheckSSamsungPayRequestParams checkSSamsungParam = (CheckSSamsungPayRequestParams) params;
			ret = client.checkSSamsungPay(checkSSamsungParam, callback);
			break;
		case 30:
			SetSamsungDefWalletRequestParams setDefaultWalletParam = (SetSamsungDefWalletRequestParams) params;
			ret = client.setSamsungDefWallet(setDefaultWalletParam, callback);
			break;
		case 31:
			GetEncryptDataRequestParams getEncryptInfoParam = (GetEncryptDataRequestParams) params;
			ret = client.getEncryptData(getEncryptInfoParam, callback);
			break;
		case 32:
			// Code 32 passes only the keyboard parameters; any callback is not forwarded.
			SafetyKeyboardRequestParams keyboardParam = (SafetyKeyboardRequestParams) params;
			ret = client.setSafetyKeyboard(keyboardParam);
			break;
		case 33:
			// Uses keyboardMode and ignores params, so a request built with the general
			// constructor sends 0.
			ret = client.setKeyboardMode(keyboardMode);
			break;
		case 34:
			// Needs neither params nor callback.
			ret = client.clearSafetyKeyboard();
			break;
		case 35:
			CardListStatusChangedRequestParams cardListStuParam = (CardListStatusChangedRequestParams) params;
			ret = client.cardListStatusChanged(cardListStuParam, callback);
			break;	
		case 36:
			GetVendorPayStatusRequestParams getPayParam = (GetVendorPayStatusRequestParams) params;
			ret = client.getVendorPayStatus(getPayParam, callback);
			break;
		case 37:
			ActivateVendorPayRequestParams activateParam = (ActivateVendorPayRequestParams) params;
			ret = client.activateVendorPay(activateParam, callback);
			break;	
		case 38:
			AddCardToVendorPayRequestParams addCardParam = (AddCardToVendorPayRequestParams) params;
			ret = client.addCardToVendorPay(addCardParam, callback, listener);
			break;
		case 39:
			OnlinePaymentVerifyRequestParams onlinePayParam = (OnlinePaymentVerifyRequestParams) params;
			ret = client.onlinePaymentVerify(onlinePayParam, callback);
			break;
		case 40:
			PreDownloadRequestParams preDownloadParams = (PreDownloadRequestParams)params;
			ret = client.preDownload(preDownloadParams, callback, listener);
			break;
		case 41:
			QueryVendorPayStatusRequestParams queryVendorPayRequestParams = (QueryVendorPayStatusRequestParams)params;
			ret = client.queryVendorPayStatus(queryVendorPayRequestParams, callback);
			break;
		// Needs the keyboard constructor. Otherwise keyboardMode is 0 and keyboardCallback and
		// context are null.
		case 1000:
			SafetyKeyboardRequestParams showKeyboardParam = (SafetyKeyboardRequestParams) params;
			ret = client.showSafetyKeyboard(showKeyboardParam, keyboardMode, keyboardCallback, context);
			break;
		// An unknown code leaves ret at the 0 from the successful exchangeKey, so execute returns
		// 0 after the handshake without dispatching anything.
		default:
			break;
		}
		// The result is either the handshake's error code or the return value of the dispatched
		// client method.
		return ret;
	}
}
