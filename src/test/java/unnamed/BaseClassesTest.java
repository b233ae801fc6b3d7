/*
 * Checks three shared building blocks without the stub server: fragment hosting with result
 * passing, the form list built from row items, and the confirm dialog. Robolectric only records
 * started activities, so the first test builds the second BaseFragmentActivity from the recorded
 * intent by hand and feeds its result back to the host, whose nested Caller fragment receives it.
 * The other two tests build their views in a plain Activity and read toasts and dialogs through
 * Robolectric shadows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTest;

/** The fragment host, the form list and the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /** Opens Picker for a result and keeps what comes back. */
    public static class Caller extends BaseFragment {
        int requestCode;
        Intent data;

        @Override
        public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Keeps the request code only for RESULT_OK and stores -1 for any other result code,
            // so a test that checks the code also checks that the result was OK.
            this.requestCode = resultCode == Activity.RESULT_OK ? requestCode : -1;
            this.data = data;
        }
    }

    /** Shows the question it was given; a tap answers it. */
    public static class Picker extends BaseFragment {
        @Override
        public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            view.setText(getArguments().getString("question"));
            view.setOnClickListener(v -> {
                Bundle answer = new Bundle();
                // The answer is the shown text plus "?42", so "life?42" coming back proves that
                // the argument bundle reached this fragment and that the answer bundle made the
                // return trip.
                answer.putString("answer", view.getText() + "?42");
                backWithResult(answer);
            });
            return view;
        }
    }

    @Test
    public void hostOpensAFragmentWithItsArgumentsAndPassesTheResultBack() {
        // The host is built straight from createIntent with Caller as its content; the throwaway
        // Activity only supplies a Context for the intent.
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class,
                BaseFragmentActivity.createIntent(Robolectric.buildActivity(Activity.class).setup().get(), Caller.class, null))
                .setup().get();
        Bundle args = new Bundle();
        args.putString("question", "life");
        BaseFragmentActivity.startFragmentForResult(host, Picker.class, args, 77);

        // The picker is built from the intent that startFragmentForResult recorded, and its result
        // is later handed to the host with receiveResult.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        BaseFragmentActivity picker = Robolectric.buildActivity(BaseFragmentActivity.class, request).setup().get();
        ServerTest.viewWithText(picker.findViewById(android.R.id.content), "life").performClick();
        // The tap answers through backWithResult, which must finish the picker as well as set its
        // result.
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The host routes the result to its content fragment: 77 arriving means the request code
        // was kept and the result was RESULT_OK, since Caller maps other codes to -1; the answer
        // comes wrapped in a "data" bundle extra.
        Caller caller = (Caller) host.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(77, caller.requestCode);
        assertEquals("life?42", caller.data.getBundleExtra("data").getString("answer"));
    }

    @Test
    public void formListBindsItsRowsInOrderValidatesAndCollectsTheirParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        // The null item must be skipped, adding neither a view nor a param.
        ListContainerModel form = new ListContainerModel(Arrays.asList(
                new EditTextItem("name", "姓名"),
                null,
                new PasswordInputItem("address", "详细地址"),
                new SwitchItem2("isLoaded", "是否装卸")));
        View bound = form.createAndBindView(activity.getResources(), LayoutInflater.from(activity), parent, null);
        assertEquals(parent, bound);
        // divider and name input; address row and its divider; switch row (the null is skipped)
        assertEquals(5, parent.getChildCount());
        // The name row is the input itself, at index 1; the password-style row wraps its input, so
        // that input is looked up by R.id.pwd_input.
        EditText name = (EditText) parent.getChildAt(1);
        EditText address = parent.getChildAt(2).findViewById(R.id.pwd_input);
        assertEquals("姓名", name.getHint().toString());
        assertEquals("详细地址", address.getHint().toString());
        assertTrue(parent.getChildAt(4).findViewById(R.id.iv_switch) instanceof Switch);

        name.setText("张三");
        // With only the name filled in, validation fails at the address and toasts its hint
        // prefixed with "请输入".
        assertFalse(form.isValid(activity));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // The padding spaces check that obtainParam trims: the collected address has none.
        address.setText(" 文三路100号 ");
        ((Switch) parent.findViewById(R.id.iv_switch)).setChecked(true);
        assertTrue(form.isValid(activity));
        HashMap<String, String> params = form.obtainParam(new HashMap<>());
        assertEquals("张三", params.get("name"));
        assertEquals("文三路100号", params.get("address"));
        // A checked switch is sent as "1"; a size of 3 confirms that the null item added no key.
        assertEquals("1", params.get("isLoaded"));
        assertEquals(3, params.size());
    }

    @Test
    public void confirmDialogReportsItsIdOnConfirmOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> confirmed = new ArrayList<>();
        ConfirmDialog first = new ConfirmDialog();
        // The cancel tap below must not report id 5 to the listener.
        first.setup("提示", "删除吗", confirmed::add, 5, true);
        first.show(activity.getFragmentManager(), "first");
        // show() commits the fragment transaction on the main looper, so the looper is idled
        // before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.isEmpty());

        ConfirmDialog second = new ConfirmDialog();
        // The shorter setup overload; its positive button must report id 109 and close the dialog.
        second.setup("未知异常", confirmed::add, 109, false);
        second.show(activity.getFragmentManager(), "second");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(109), confirmed);
        assertFalse(dialog.isShowing());
    }
}
