/*
 * Holds the connection to the TSM card service and declares every call a concrete client must make
 * on it. The shared state is the package-private fields service, connected and handler. The
 * connection listener writes them, and the handler turns each connection change into onConnected
 * or onDisconnected. The key calls, getPublicKey and exchangeKey, each fill a one-slot String
 * array. The request calls each take a params object from the TSM library and a Callback. Six of
 * them also take a Listener. The safety keyboard calls take neither.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.unionpay.tsmservice.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.request.SendApduRequestParams;
import com.unionpay.tsmservice.request.SetDefaultCardRequestParams;
import com.unionpay.tsmservice.request.SetSamsungDefWalletRequestParams;

/**
 * Client of the TSM card service that ServiceRequest dispatches to. It keeps the connection state:
 * ServiceConnectionListener sets service and connected and posts to handler, whose ServiceHandler then calls
 * onConnected or onDisconnected on the main thread. The key exchange and the service calls are left to a
 * subclass; each returns a result code, 0 for success.
 */
public abstract class ServiceClient {

    /**
     * Package-private, so the connection listener in this package can set it directly. It is null
     * until the first connection.
     */
    ServiceFactory service;
    /**
     * A plain field, not volatile. It is written from the connection callback, so readers rely on
     * that callback and the handler's message running in order.
     */
    boolean connected;
    /**
     * Built on the main looper rather than the calling thread's looper. A client can therefore be
     * constructed on any thread, even one with no looper, and still get its connection callbacks
     * on the main thread.
     */
    final Handler handler;
    private final Context context;

    protected ServiceClient(Context context) {
        this.context = context;
        // The handler's callback gets this client, so messages posted to handler reach onConnected
        // and onDisconnected on this very instance.
        this.handler = new Handler(Looper.getMainLooper(), new ServiceHandler(this));
    }

    /** The caller's context, or null; its package name keys the session key. */
    public Context getContext() {
        return context;
    }

    /**
     * Called from the handler's message, so it runs on the main thread. An implementation must not
     * block there.
     */
    protected abstract void onConnected();

    /**
     * Also reached through the handler. By then the listener has already updated connected and
     * service.
     */
    protected abstract void onDisconnected();

    /** Puts the service's public key into result[0]. */
    public abstract int getPublicKey(int type, String[] result) throws RemoteException;

    /** Sends the encrypted session key and puts the service's reply into result[0]. */
    public abstract int exchangeKey(String encryptedKey, String[] result) throws RemoteException;

    /**
     * Unlike the key calls beside it, this declares no RemoteException. An implementation that
     * reaches the service must handle binder failures itself.
     */
    public abstract String getKeySeed();

    /**
     * From here on each request returns an int result code, where 0 means success. Each may throw
     * RemoteException, the checked binder exception raised when the service process has died.
     */
    public abstract int init(InitRequestParams params, Callback callback) throws RemoteException;

    public abstract int getAssociatedApp(GetAssociatedAppRequestParams params, Callback callback)
            throws RemoteException;

    /**
     * getAppList and getSeAppList are separate calls, each with its own params type.
     */
    public abstract int getAppList(GetAppListRequestParams params, Callback callback) throws RemoteException;

    public abstract int getSeAppList(GetSeAppListRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getAppDetail(GetAppDetailRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getAppStatus(GetAppStatusRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getCardInfo(GetCardInfoRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getAccountInfo(GetAccountInfoRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getAccountBalance(GetAccountBalanceRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getTransElements(GetTransElementsRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getTransRecord(GetTransRecordRequestParams params, Callback callback)
            throws RemoteException;

    /**
     * Same shape as the other requests: a params object and a Callback, nothing more.
     */
    public abstract int getSMSAuthCode(GetSMSAuthCodeRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getSeId(GetSeIdRequestParams params, Callback callback) throws RemoteException;

    public abstract int setDefaultCard(SetDefaultCardRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getDefaultCard(GetDefaultCardRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int appDownloadApply(AppDownloadApplyRequestParams params, Callback callback)
            throws RemoteException;

    /**
     * One of the six calls that also take a Listener. The others are appDelete, appDataUpdate,
     * executeCmd, addCardToVendorPay and preDownload. Progress goes to the Listener and the
     * outcome to the Callback, so an implementation must keep the two apart.
     */
    public abstract int appDownload(AppDownloadRequestParams params, Callback callback, Listener listener)
            throws RemoteException;

    public abstract int appDelete(AppDeleteRequestParams params, Callback callback, Listener listener)
            throws RemoteException;

    public abstract int appDataUpdate(AppDataUpdateRequestParams params, Callback callback, Listener listener)
            throws RemoteException;

    public abstract int eCashTopUp(ECashTopUpRequestParams params, Callback callback) throws RemoteException;

    /**
     * sendApdu, openChannel and closeChannel are declared as independent calls. Any order between
     * them is up to the implementation and the service.
     */
    public abstract int sendApdu(SendApduRequestParams params, Callback callback) throws RemoteException;

    public abstract int openChannel(OpenChannelRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int closeChannel(CloseChannelRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int encryptData(EncryptDataRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int hideAppApply(HideAppApplyRequestParams params, Callback callback)
            throws RemoteException;

    /**
     * executeCmd is the one command call that takes a Listener. sendApdu has only a Callback.
     */
    public abstract int executeCmd(ExecuteCmdRequestParams params, Callback callback, Listener listener)
            throws RemoteException;

    public abstract int appLock(AppLockRequestParams params, Callback callback) throws RemoteException;

    public abstract int appUnlock(AppUnlockRequestParams params, Callback callback) throws RemoteException;

    public abstract int getCardInfoBySpay(GetCardInfoBySpayRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int checkSSamsungPay(CheckSSamsungPayRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int setSamsungDefWallet(SetSamsungDefWalletRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getEncryptData(GetEncryptDataRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int cardListStatusChanged(CardListStatusChangedRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int getVendorPayStatus(GetVendorPayStatusRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int activateVendorPay(ActivateVendorPayRequestParams params, Callback callback)
            throws RemoteException;

    /**
     * The only vendor-pay call with a Listener. The status, activate and query calls have a
     * Callback alone.
     */
    public abstract int addCardToVendorPay(AddCardToVendorPayRequestParams params, Callback callback, Listener listener)
            throws RemoteException;

    public abstract int onlinePaymentVerify(OnlinePaymentVerifyRequestParams params, Callback callback)
            throws RemoteException;

    public abstract int preDownload(PreDownloadRequestParams params, Callback callback, Listener listener)
            throws RemoteException;

    public abstract int queryVendorPayStatus(QueryVendorPayStatusRequestParams params, Callback callback)
            throws RemoteException;

    /**
     * The keyboard calls take no Callback. Their result is only the returned code.
     */
    public abstract int setSafetyKeyboard(SafetyKeyboardRequestParams params) throws RemoteException;

    public abstract int setKeyboardMode(int mode) throws RemoteException;

    public abstract int clearSafetyKeyboard() throws RemoteException;

    /**
     * Takes its own Context rather than using getContext(), which may be null.
     */
    public abstract int showSafetyKeyboard(SafetyKeyboardRequestParams params, int mode, KeyboardListener listener,
            Context context) throws RemoteException;
}
