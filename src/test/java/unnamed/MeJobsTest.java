/*
 * Drives the Me tab's screens end to end: each test seeds or edits the test server's JSON store,
 * starts the app from its splash screen with a stored login, clicks through views, then asserts on
 * what the server stored and what the screens show. openMe waits for config, the delayed hand-off
 * to MainActivity and the Me fragment; open resolves a clicked view's activity and returns the
 * fragment of the BaseFragmentActivity it starts; finishes pumps the looper for delayed finishes.
 * The store and AppConstants.publicKey are shared mutable state, so tests change records before
 * opening a screen and read them after the flow ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.android.base.address.DialogStyle;
import com.android.base.address.LoadStyle;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.im.LoadListResult;
import com.android.base.voice.IVoiceUitl;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.galmerio.android.SplashActivity;
import com.galmerio.android.myinfo.MyInfo;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import photoview.ViewPageActivity;
import stubserver.Json;
import testsupport.ServerTest;

/** The Me tab, profile, real name, addresses, passwords, accounts, settings, messages. */
public class MeJobsTest extends ServerTest {

    // ---- helpers ----

    /** Starts the app from its splash screen (config, then the main screen) and opens its Me tab. */
    private static MyInfoFragment openMe() {
        // Cleared so the wait below passes only once this splash run has loaded config from the
        // server.
        AppConstants.publicKey = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> AppConstants.publicKey != null);
        // Advances four seconds of virtual main-looper time so the splash screen's delayed step
        // starting MainActivity runs before next picks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = next(splash, MainActivity.class);
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        // The Me fragment is added under the tag main_dock_my; clicking the dock alone does not
        // make it available at once.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_my") != null);
        return (MyInfoFragment) main.getFragmentManager().findFragmentByTag("main_dock_my");
    }

    /** Runs the main looper on (delayed finishes included) until the activity finishes. */
    private static void finishes(Activity a) {
        idleUntil(() -> {
            // Each poll moves the looper 100 ms of virtual time, so a finish posted with a delay
            // is reached; a plain idle runs only messages already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    /** The Me tab of a logged-in user, once the server's answer is shown (the header has the QR icon). */
    private static MyInfoFragment openMeAs(String phone) {
        // Storing the login first makes the Me tab load as a logged-in user instead of opening the
        // login screen.
        storeLogin(phone);
        MyInfoFragment me = openMe();
        idleUntil(() -> me.getView().findViewById(R.id.my_code) != null);
        return me;
    }

    /** Clicks the view and returns the fragment of the BaseFragmentActivity it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T open(View clicked, Class<T> type) {
        android.content.Context c = clicked.getContext();
        // A view's context may be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity appears; a context that is neither ends in a ClassCastException.
        while (!(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        Activity from = (Activity) c;
        clicked.performClick();
        // Idling lets the click's work run so the started activity is recorded before next reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragmentActivity next = next(from, BaseFragmentActivity.class);
        Fragment f = content(next);
        // Fails at once if the click opened a different fragment class than the caller expects.
        assertEquals(type, f.getClass());
        return (T) f;
    }

    /** The first view under root whose view_tag is a model of the type. */
    private static View viewOfTag(View root, Class<?> model) {
        return tagged(root, model::isInstance);
    }

    /**
     * Depth-first in child order, dropping any subtree that is not VISIBLE, so the indices tests
     * use, such as get(0) to get(3), count visible fields in layout order.
     */
    private static List<EditText> inputs(View root) {
        List<EditText> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof EditText) {
            out.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(inputs(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The dialog fragment shown under the tag in the activity, once shown. */
    private static DialogFragment dialog(Activity a, String tag) {
        // Waits for the tag, then casts; anything under the tag that is not a DialogFragment
        // throws ClassCastException.
        idleUntil(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- my page ----

    @Test
    public void myPageShowsHeaderOrderCountsAndStoreRowsAndReloadsOnEvents() {
        long uid = 2;
        // Two state-1 orders give the pay count of 2; of the state-3 and state-10 orders, only one
        // counts toward receive and neither toward deliver.
        for (int state : new int[]{1, 1, 3, 10}) {
            server.store().insert("orders", order(uid, state));
        }
        MyInfoFragment me = openMeAs("13800000002");
        List<String> texts = texts(me.getView());
        assertTrue(texts.contains("李四") && texts.contains("lisi"));
        PayCountItem pay = (PayCountItem) viewOfTag(me.getView(), PayCountItem.class).getTag(R.id.view_tag);
        ReceiveCountItem take = (ReceiveCountItem) viewOfTag(me.getView(), ReceiveCountItem.class).getTag(R.id.view_tag);
        DeliverCountItem send = (DeliverCountItem) viewOfTag(me.getView(), DeliverCountItem.class).getTag(R.id.view_tag);
        assertEquals(2, pay.count);
        assertEquals(1, take.count);
        assertEquals(0, send.count);
        // Each of these fragment targets must have a menu row for this user.
        for (Class<?> target : new Class<?>[]{WalletFragment.class, ShopCartFragment2.class, SupplierListFragment.class,
                SystemMessageListFragment.class, StoreEntryFragment.class, SettingFragment.class}) {
            assertNotNull(target.getSimpleName(), menuRow(me.getView(), target));
        }
        assertEquals("1,2", com.android.base.user.UserInfo.findStoreIds(me.getActivity()));

        // The new username is shown only after NicknameChangedEvent on the default bus makes the
        // tab load the user again.
        user(uid).addProperty("username", "lisi2");
        EventBus.getDefault().post(new NicknameChangedEvent());
        idleUntil(() -> viewWithText(me.getView(), "lisi2") != null);
    }

    private static JsonObject order(long userId, int state) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("storeId", 1);
        o.addProperty("state", state);
        return o;
    }

    @Test
    public void loggedOutMeTabOpensLogin() {
        MyInfoFragment me = openMe();
        // Without a stored login, opening the Me tab starts the login screen hosting
        // LoginFragment.
        BaseFragmentActivity login = next(me.getActivity(), BaseFragmentActivity.class);
        assertEquals(LoginFragment.class, login.getFragmentManager().findFragmentById(android.R.id.content).getClass());
    }

    // ---- my QR code ----

    @Test
    public void myCodeDialogDrawsTheQrOfMyUserId() throws Exception {
        MyInfoFragment me = openMeAs("13800000001");
        me.getView().findViewById(R.id.my_code).performClick();
        DialogFragment dialog = dialog(me.getActivity(), "my_code");
        View qr = dialog.getView().findViewById(R.id.my_code);
        // The QR bitmap is set after the dialog shows, so wait until the image holds a
        // BitmapDrawable.
        idleUntil(() -> ((android.widget.ImageView) qr).getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) ((android.widget.ImageView) qr).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The drawn code has no quiet zone; the reader wants one, so it gets a white border.
        int b = 8, bw = w + 2 * b, bh = h + 2 * b;
        // Frame of b = 8 white pixels on each side; for example, a 200 by 200 code becomes 216 by
        // 216.
        int[] framed = new int[bw * bh];
        java.util.Arrays.fill(framed, 0xffffffff);
        for (int y = 0; y < h; y++) {
            // Row y of the code goes to row y + b of the frame, starting b pixels in.
            System.arraycopy(pixels, y * w, framed, (y + b) * bw + b, w);
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bw, bh, framed)))).getText();
        // The code must decode to 1, the id of the logged-in user whose record the other tests
        // read as user(1).
        assertEquals("1", text);
    }

    // ---- profile ----

    @Test
    public void profileSavesPickedAvatarNicknameAndSex() {
        MyInfoFragment me = openMeAs("13800000001");
        PersonalInfoFragment profile = open(me.getView().findViewById(R.id.my_photo), PersonalInfoFragment.class);
        Activity a = profile.getActivity();
        idleUntil(() -> profile.getView().findViewById(R.id.avatar_img) != null);

        ((View) profile.getView().findViewById(R.id.avatar_img).getParent()).performClick();
        pickPhoto(a);
        assertNotNull(profile.avatarPath);

        viewWithTag1(profile.getView(), "nickname").performClick();
        DialogFragment input = dialog(a, "input");
        ((EditText) input.getDialog().findViewById(R.id.et_pass)).setText("张小三");
        input.getDialog().findViewById(R.id.bt_ok).performClick();

        ((View) viewWithText(profile.getView(), "性别").getParent()).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the sex list is picked; the save below must store it as "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // The toolbar action with id 14545 submits the profile; the activity then finishes with a
        // success toast.
        toolbarAction(profile.getActivity(), 14545).performClick();
        finishes(a);
        assertEquals("完善成功", toast());
        JsonObject saved = user(1);
        assertEquals("张小三", saved.get("nickname").getAsString());
        assertEquals("2", saved.get("sex").getAsString());
        // The stored avatar is an upload URL on the local server under /api/files/avatar/,
        // followed by a "#" and two numbers joined by an underscore.
        assertTrue(saved.get("avatar").getAsString().matches("http://127\\.0\\.0\\.1:\\d+/api/files/avatar/.+#\\d+_\\d+"));
    }

    /**
     * Matches views whose view_tag1 holds an EditTextItem2 with the given key, so the row is found
     * by data, not by label text.
     */
    private static View viewWithTag1(View root, String key) {
        return find(root, v -> v.getTag(R.id.view_tag1) instanceof EditTextItem2
                && key.equals(((EditTextItem2) v.getTag(R.id.view_tag1)).key));
    }

    @Test
    public void tappingTheAvatarShowsItInThePhotoPager() {
        String avatar = server.baseUrl() + "/files/avatar/a1.jpg#64_64";
        user(1).addProperty("avatar", avatar);
        MyInfoFragment me = openMeAs("13800000001");
        PersonalInfoFragment profile = open(me.getView().findViewById(R.id.my_photo), PersonalInfoFragment.class);
        idleUntil(() -> profile.getView().findViewById(R.id.avatar_img) != null);

        profile.getView().findViewById(R.id.avatar_img).performClick();
        // The click starts an implicit intent; it is resolved through the package manager to
        // ViewPageActivity, which the test then builds with the same intent.
        Intent show = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals("android.intent.action.show.image", show.getAction());
        assertEquals(ViewPageActivity.class.getName(),
                profile.getActivity().getPackageManager().resolveActivity(show, 0).activityInfo.name);
        ViewPageActivity pager = Robolectric.buildActivity(ViewPageActivity.class, show).setup().get();
        ImagePagerFragment images = (ImagePagerFragment) pager.getFragmentManager().findFragmentByTag("viewpage-photo");
        // A single page is shown, and the avatar URL is passed unchanged in the image-urls list of
        // the extra_data bundle.
        assertEquals(1, images.viewPager.getAdapter().getCount());
        assertEquals(avatar, show.getBundleExtra("extra_data").getStringArrayList("image-urls").get(0));
    }

    // ---- real name ----

    @Test
    public void refusedRealNameIsSentAgainWithANewFrontPhoto() {
        // The record is seeded as a refused check with a reason before login, so the profile shows
        // the failure row.
        JsonObject u = user(4);
        u.addProperty("authentication", 2);
        u.addProperty("realName", "赵六");
        u.addProperty("cardId", "330102199001011234");
        u.addProperty("cardHeaderImg", server.baseUrl() + "/files/image/front.jpg#64_64");
        u.addProperty("cardBackImg", server.baseUrl() + "/files/image/back.jpg#64_64");
        u.addProperty("authReason", "身份证照片不清晰");
        MyInfoFragment me = openMeAs("13800000004");
        PersonalInfoFragment profile = open(me.getView().findViewById(R.id.my_photo), PersonalInfoFragment.class);
        idleUntil(() -> viewWithText(profile.getView(), "认证失败") != null);

        RealNameAuthFragment auth = open((View) viewWithText(profile.getView(), "认证失败").getParent(), RealNameAuthFragment.class);
        idleUntil(() -> viewWithText(auth.getView(), "身份证照片不清晰") != null);
        // Only the front photo is replaced; the back photo and card number are left as loaded.
        auth.getView().findViewById(com.android.base.R.id.image).performClick();
        pickPhoto(auth.getActivity());

        toolbarAction(auth.getActivity(), 786).performClick();
        // Resubmitting through the toolbar action with id 786 must set authentication to 1 on the
        // server.
        idleUntil(() -> u.get("authentication").getAsInt() == 1);
        // The front image is a new upload, while the back image and card number are sent back
        // unchanged.
        assertTrue(u.get("cardHeaderImg").getAsString().matches(".*/files/image/.+#\\d+_\\d+") && !u.get("cardHeaderImg").getAsString().contains("front.jpg"));
        assertEquals(server.baseUrl() + "/files/image/back.jpg#64_64", u.get("cardBackImg").getAsString());
        assertEquals("330102199001011234", u.get("cardId").getAsString());
    }

    // ---- addresses ----

    /** Settings, then its row opening the target. */
    private static <T extends Fragment> T fromSettings(MyInfoFragment me, Class<T> type) {
        // Two hops: the Settings row on the Me tab, then the target's row inside Settings.
        SettingFragment settings = open(menuRow(me.getView(), SettingFragment.class), SettingFragment.class);
        return open(menuRow(settings.getView(), type), type);
    }

    private static List<JsonObject> addresses(long uid) {
        return server.store().find("addresses", a -> a.get("userId").getAsLong() == uid);
    }

    @Test
    public void addressesSetDefaultDeleteEditAndAdd() {
        MyInfoFragment me = openMeAs("13800000001");
        AddressListFragment list = fromSettings(me, AddressListFragment.class);
        ListView lv = list.getView().findViewById(R.id.user_adress_listview);
        // Waits for the user's two addresses; populateItems lays out the rows so getChildAt can
        // reach them.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        shadowOf(lv).populateItems();

        // Checking default on row 1 must move type 1 to address 2 and reset address 1 to 0, so one
        // default remains.
        lv.getChildAt(1).findViewById(R.id.moren_checkbox).performClick();
        idleUntil(() -> server.store().byId("addresses", 2).get("type").getAsInt() == 1
                && server.store().byId("addresses", 1).get("type").getAsInt() == 0);

        lv.getChildAt(0).findViewById(R.id.delete_address).performClick();
        // Deleting row 0 removes address 1; the rows are laid out again because the adapter
        // changed.
        idleUntil(() -> addresses(1).size() == 1 && lv.getAdapter().getCount() == 1);
        shadowOf(lv).populateItems();

        AddressEditFragment edit = open(lv.getChildAt(0).findViewById(R.id.edit_address), AddressEditFragment.class);
        // The edit form shows three visible inputs; the first is the receiver's name.
        idleUntil(() -> inputs(edit.getView()).size() == 3);
        inputs(edit.getView()).get(0).setText("张小三");
        // The toolbar action with id 1234 saves the form; the change lands on address 2, the one
        // still listed.
        toolbarAction(edit.getActivity(), 1234).performClick();
        finishes(edit.getActivity());
        assertEquals("张小三", server.store().byId("addresses", 2).get("receiveName").getAsString());

        // The list's toolbar action with id 789 opens an empty address form.
        toolbarAction(list.getActivity(), 789).performClick();
        BaseFragmentActivity addScreen = next(list.getActivity(), BaseFragmentActivity.class);
        AddressEditFragment add = (AddressEditFragment) addScreen.getFragmentManager().findFragmentById(android.R.id.content);
        List<EditText> fields = inputs(add.getView());
        fields.get(0).setText("王小二");
        // A seven-digit number is refused by the form with a toast before any request, so the
        // store still holds one address.
        fields.get(1).setText("1380000");
        fields.get(2).setText("滨江区江南大道1号");
        toolbarAction(add.getActivity(), 1234).performClick();
        // The form checks the number itself; nothing goes out.
        idleUntil(() -> "请输入正确的手机号".equals(toast()));
        assertEquals(1, addresses(1).size());
        fields.get(1).setText("13900000009");
        toolbarAction(add.getActivity(), 1234).performClick();
        idleUntil(() -> addresses(1).size() == 2);
        assertEquals("13900000009", addresses(1).get(1).get("receiveMobile").getAsString());
        // Back on the list, it reloads to show both addresses.
        idleUntil(() -> lv.getAdapter().getCount() == 2);
    }

    @Test
    public void regionPickerCascadesProvinceCityDistrict() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Address[] picked = new Address[1];
        // Built straight on a bare activity; the listener keeps the picked address for the checks
        // below.
        AddressDialog dialog = new AddressDialog(a, DialogStyle.NORMAL, LoadStyle.ALL, new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Address address) {
                picked[0] = address;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        View content = dialog.findViewById(com.android.base.R.id.id_area);
        com.wheelview.library.wheelview.WheelView province = (com.wheelview.library.wheelview.WheelView) content;
        // Only the province wheel and the id_area_child2 wheel are moved, each to index 1, before
        // confirming.
        province.setCurrentItem(1);
        ((com.wheelview.library.wheelview.WheelView) dialog.findViewById(com.android.base.R.id.id_area_child2)).setCurrentItem(1);
        dialog.findViewById(com.android.base.R.id.tv_ok).performClick();
        assertEquals("上海市", picked[0].getProvinceName());
        assertEquals("上海市", picked[0].getCityName());
        assertEquals("徐汇区", picked[0].getCountryName());
    }

    // ---- login password ----

    @Test
    public void loginPasswordIsChangedWithAnSmsCode() {
        MyInfoFragment me = openMeAs("13800000001");
        // The login password reset is reached from the PayPwdFragment screen through its
        // FragmentLinkItem row.
        PayPwdFragment security = fromSettings(me, PayPwdFragment.class);
        idleUntil(() -> viewOfTag(security.getView(), FragmentLinkItem.class) != null);
        ResetPwdFragment reset = open((View) viewOfTag(security.getView(), FragmentLinkItem.class).getParent(), ResetPwdFragment.class);
        List<EditText> fields = inputs(reset.getView());
        fields.get(0).setText("13800000001");
        reset.getView().findViewById(R.id.tv_send).performClick();
        // Waits until the server records a code of kind 2 for this phone.
        idleUntil(() -> server.lastVerifyCode("13800000001", 2) != null);
        // Enters whichever of 000000 and 111111 differs from the real code, so the first submit
        // must be refused.
        fields.get(1).setText("000000".equals(server.lastVerifyCode("13800000001", 2)) ? "111111" : "000000");
        fields.get(2).setText("654321");
        fields.get(3).setText("654321");
        reset.getView().findViewById(R.id.btn).performClick();
        idleUntil(() -> "验证码错误".equals(toast()));
        // After the refusal the password is still 123456 and the progress view is hidden again.
        assertEquals("123456", user(1).get("password").getAsString());
        assertFalse(reset.getActivity().findViewById(com.android.base.R.id.progress).isShown());

        fields.get(1).setText(server.lastVerifyCode("13800000001", 2));
        reset.getView().findViewById(R.id.btn).performClick();
        finishes(reset.getActivity());
        assertEquals("654321", user(1).get("password").getAsString());
    }

    // ---- payment password ----

    @Test
    public void paymentPasswordIsSetThenShownAsChange() {
        MyInfoFragment me = openMeAs("13800000001");
        PayPwdFragment security = fromSettings(me, PayPwdFragment.class);
        String set = security.getString(R.string.pay_pwd_set);
        idleUntil(() -> viewWithText(security.getView(), set) != null);
        SetPayPasswordFragment pay = open((View) viewWithText(security.getView(), set).getParent(), SetPayPasswordFragment.class);
        List<EditText> fields = inputs(pay.getView());
        fields.get(0).setText("135790");
        // The confirmation differs by one digit, so after idling no payPassword is stored.
        fields.get(1).setText("135791");
        pay.getView().findViewById(R.id.set_pay_pwd_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(user(1).has("payPassword"));

        fields.get(1).setText("135790");
        pay.getView().findViewById(R.id.set_pay_pwd_submit).performClick();
        finishes(pay.getActivity());
        assertEquals("135790", user(1).get("payPassword").getAsString());

        // A fresh Me tab and security screen must now show the change label instead of the set
        // label.
        PayPwdFragment again = fromSettings(openMeAs("13800000001"), PayPwdFragment.class);
        idleUntil(() -> viewWithText(again.getView(), again.getString(R.string.pay_pwd_change)) != null);
    }

    // ---- withdrawal accounts ----

    @Test
    public void alipayAndWechatAccountsAreBound() {
        MyInfoFragment me = openMeAs("13800000001");
        PayPwdFragment security = fromSettings(me, PayPwdFragment.class);
        idleUntil(() -> viewOfTag(security.getView(), BindAccountItem.class) != null);
        ((View) viewOfTag(security.getView(), BindAccountItem.class).getParent()).performClick();
        // The account-type dialog is shown under the tag bind_account; its two buttons lead to the
        // Alipay and WeChat forms.
        DialogFragment choose = dialog(security.getActivity(), "bind_account");

        BindAliPayFragment ali = open(choose.getView().findViewById(R.id.bind_ali_accout), BindAliPayFragment.class);
        // Waits for the form's two visible inputs; the second takes the account.
        idleUntil(() -> inputs(ali.getView()).size() == 2);
        inputs(ali.getView()).get(1).setText("zhangsan@alipay.test");
        ali.getView().findViewById(R.id.btn).performClick();
        DialogFragment confirm = dialog(ali.getActivity(), "bind_ali");
        assertNotNull(viewWithText(confirm.getView(), "zhangsan@alipay.test"));
        // Turned while it is up, the dialog comes back with its account and answers the new screen.
        Bundle saved = new Bundle();
        // Saves the activity's state and builds a new BaseFragmentActivity from the same intent
        // with it, as a configuration change would.
        new Instrumentation().callActivityOnSaveInstanceState(ali.getActivity(), saved);
        Activity turned = Robolectric.buildActivity(BaseFragmentActivity.class, ali.getActivity().getIntent()).setup(saved).get();
        BindConfirmDialog again = (BindConfirmDialog) dialog(turned, "bind_ali");
        assertNotNull(viewWithText(again.getView(), "zhangsan@alipay.test"));
        // The restored dialog must report to the new activity's content fragment, not to the one
        // it was first shown for.
        assertSame(content(turned), again.listener);
        // The commit is clicked on the first dialog, and the account must still reach the server.
        confirm.getView().findViewById(R.id.bind_commit).performClick();
        idleUntil(() -> user(1).has("aliAccount"));
        assertEquals("zhangsan@alipay.test", user(1).get("aliAccount").getAsString());

        // The same account-type dialog is reused for the WeChat form after the Alipay bind.
        BindWxFragment wx = open(choose.getView().findViewById(R.id.bind_wx_accout), BindWxFragment.class);
        idleUntil(() -> inputs(wx.getView()).size() == 2);
        inputs(wx.getView()).get(1).setText("zhangsan_wx");
        wx.getView().findViewById(R.id.btn).performClick();
        dialog(wx.getActivity(), "bind_wx").getView().findViewById(R.id.bind_commit).performClick();
        idleUntil(() -> user(1).has("wxAccount"));
        assertEquals("zhangsan_wx", user(1).get("wxAccount").getAsString());
    }

    // ---- voice switch ----

    @Test
    public void voiceSwitchStoresTheSettingThatGatesReadOut() {
        // Seeds a chat flag marking messages from user 2 to user 1 as read aloud.
        server.store().insert("chat_flags", Json.obj("userId", 1, "toId", 2, "kind", "speech"));
        MyInfoFragment me = openMeAs("13800000001");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test completes speech setup itself by passing SUCCESS to the shadow's init listener.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        IVoiceUitl voice = ImConfig.getInstance();
        voice.playText("新订单");
        // Nothing is spoken while the voice setting is off.
        assertNull(shadowOf(tts).getLastSpokenText());

        SettingFragment settings = open(menuRow(me.getView(), SettingFragment.class), SettingFragment.class);
        Switch voiceSwitch = settings.getView().findViewById(R.id.iv_switch);
        // The switch starts off; one click turns it on and stores voice_set, after which the same
        // text is spoken.
        assertFalse(voiceSwitch.isChecked());
        voiceSwitch.performClick();
        assertTrue(MyInfo.findVoice(settings.getActivity(), "voice_set"));
        voice.playText("新订单");
        assertEquals("新订单", shadowOf(tts).getLastSpokenText());

        // The message tab learns that 李四 is read aloud; he writes while 张三 is away, and 张三's
        // next login hears it.
        View dock = me.getActivity().findViewById(R.id.dockbar);
        ((View) viewWithText(dock, "消息").getParent()).performClick();
        // Opening the message tab loads the seeded flags, so user 2 is marked as read aloud.
        idleUntil(() -> LoadListResult.ConversationFlags.current().isSpeech("2"));
        EMClient.getInstance().login("2", "", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("白菜到了", "1"));
        // Logged in as 2, a message sent to 1 is not spoken yet; the last spoken text stays as
        // before.
        assertEquals("新订单", shadowOf(tts).getLastSpokenText());
        startMain();
        // After startMain the waiting message from user 2 is read aloud.
        assertEquals("白菜到了", shadowOf(tts).getLastSpokenText());
    }

    // ---- about ----

    @Test
    public void aboutRowOpensTheAboutPage() throws Exception {
        MyInfoFragment me = openMeAs("13800000001");
        SettingFragment settings = open(menuRow(me.getView(), SettingFragment.class), SettingFragment.class);
        LinkFragment about = open((View) viewWithText(settings.getView(), "关于我们").getParent(), LinkFragment.class);
        WebView web = about.getView().findViewById(R.id.link_web_view);
        // The web view loads the server's /app/about page, and the window shows its title.
        assertEquals(server.baseUrl() + "/app/about", shadowOf(web).getLastLoadedUrl());
        assertNotNull(viewWithText(about.getActivity().getWindow().getDecorView(), "关于示例商城"));
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute();
        // Fetching that URL directly must return status 200 with an HTML body.
        assertTrue(page.code() == 200 && page.header("Content-Type").startsWith("text/html") && page.body().string().contains("<html"));
    }

    // ---- feedback ----

    @Test
    public void feedbackWithAPictureIsSent() {
        MyInfoFragment me = openMeAs("13800000001");
        SettingFragment settings = open(menuRow(me.getView(), SettingFragment.class), SettingFragment.class);
        FeedbackFragment feedback = open(menuRow(settings.getView(), FeedbackFragment.class), FeedbackFragment.class);
        // Submitting with no text sends nothing; the feedback store stays empty.
        toolbarAction(feedback.getActivity(), 123456).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store().all("feedbacks").isEmpty());

        ((EditText) feedback.getView().findViewById(R.id.feed_back)).setText("配送太慢了");
        feedback.getView().findViewById(com.android.base.R.id.image).performClick();
        pickPhoto(feedback.getActivity());
        toolbarAction(feedback.getActivity(), 123456).performClick();
        finishes(feedback.getActivity());
        assertEquals("感谢您的反馈", toast());
        JsonObject sent = server.store().all("feedbacks").get(0);
        assertEquals("配送太慢了", sent.get("content").getAsString());
        // The stored images field is an uploaded image URL under /files/image/ with a "#" and two
        // numbers joined by an underscore.
        assertTrue(sent.get("images").getAsString().matches(".*/files/image/.+#\\d+_\\d+"));
    }

    // ---- system messages ----

    @Test
    public void systemMessagesAreListedNewestFirstAndOpen() {
        MyInfoFragment me = openMeAs("13800000001");
        // This user has no supplier row on the Me tab.
        assertNull(menuRow(me.getView(), SupplierListFragment.class));
        SystemMessageListFragment list = open(menuRow(me.getView(), SystemMessageListFragment.class), SystemMessageListFragment.class);
        ListView lv = list.getView().findViewById(com.android.base.R.id.listview);
        // Two messages are listed; row 0 must hold the newer maintenance notice and row 1 the
        // launch notice.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        shadowOf(lv).populateItems();
        assertTrue(texts(lv.getChildAt(0)).contains("系统维护通知"));
        assertTrue(texts(lv.getChildAt(1)).contains("平台上线公告"));

        // Opening row 1 must show that message's full text on the detail screen.
        SystemMessageDetailFragment detail = open(lv.getChildAt(1).findViewById(R.id.system_message_list),
                SystemMessageDetailFragment.class);
        idleUntil(() -> viewWithText(detail.getView(), "欢迎使用本平台，祝您购物愉快。") != null);
    }
}
