/*
 * Runs the chat features end to end under Robolectric. Each test stores a login, starts
 * MainActivity and walks the screens by clicking views found by text, id or tag. It then checks
 * both what the screens show and the rows the test server's store holds afterwards. Chat traffic
 * goes through the in-process EMClient, which holds one logged-in user, so sendAs switches that
 * user to the sender before sending. Each screen opened from another is a BaseFragmentActivity
 * host, and nextFragment creates the last started host and checks the class of its content
 * fragment.
 */
package com.galmerio.im.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.BadgeView;
import com.galmerio.android.MainActivity;
import com.galmerio.android.PayActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.addFriend.AddFriendFragment;
import com.hyphenate.easeui.addressbook.ChatCheckContactsFragment;
import com.hyphenate.easeui.addressbook.ChatContactsListFragment;
import com.hyphenate.easeui.addressbook.KeepContactsListFragment;
import com.hyphenate.easeui.addressbook.adapter.ChatListAdapter;
import com.hyphenate.easeui.addressbook.model.ChatBean;
import com.hyphenate.easeui.chat.AddToLabelsFragment;
import com.hyphenate.easeui.chat.ChatSettingFragment;
import com.hyphenate.easeui.chat.LabelsFragment;
import com.hyphenate.easeui.chat.LabelsListFragment;
import com.hyphenate.easeui.chat.RemarksAndLabelsFragment;
import com.hyphenate.easeui.chat.ReportPostFragment;
import com.hyphenate.easeui.chatrecord.ChatRecordFragment;
import com.hyphenate.easeui.newFridend.NewFriendFragment;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;
import unnamed.AddFriendSearchFragment;

/** Message tab, chat, chat settings, finding users, friends, contacts, remarks, complaints, labels, transfer. */
public class ChatJobsTest extends ServerTest {

    // ---- helpers ----

    /** Another user's device: sends the messages as that user (the in-process chat keeps one client). */
    private static void sendAs(String from, EMMessage... messages) {
        // Logging in as the sender makes the shared client act as that user. The messages are
        // therefore seeded before the app under test logs in again.
        EMClient.getInstance().login(from, "", null);
        for (EMMessage message : messages) {
            EMClient.getInstance().chatManager().sendMessage(message);
            // The chat stamps messages with the wall clock: the next one is sent a millisecond later.
            while (System.currentTimeMillis() <= message.getMsgTime()) {
                // Spinning rather than sleeping keeps the wait to about a millisecond, so each
                // message gets a later time than the one before and the conversation order is
                // fixed.
                Thread.yield();
            }
        }
    }

    /** Clicks the dock's message tab of a started MainActivity; its fragment. */
    private static ConversationListFragment messageTab(MainActivity main) {
        // Dock tabs can be added after the activity starts, so the wait is for the label to
        // appear.
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "消息") != null);
        ((View) viewWithText(dock, "消息").getParent()).performClick();
        // The fragment switch is posted, so the tagged fragment appears only after the looper has
        // run.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_msg") != null);
        return (ConversationListFragment) main.getFragmentManager().findFragmentByTag("main_dock_msg");
    }

    /** The fragment of the BaseFragmentActivity that `from` started last, created. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T nextFragment(Activity from, Class<T> type) {
        // next creates the activity last started from `from`. The class check fails the test early
        // if a different screen opened.
        Fragment fragment = content(next(from, BaseFragmentActivity.class));
        assertEquals(type, fragment.getClass());
        return (T) fragment;
    }

    private static List<String> rowTexts(ListView list) {
        // Texts of all rows, in row order and flattened, so a list's contents compare as one list
        // of strings.
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.addAll(texts(row));
        }
        return out;
    }

    /** Lays the recycler out and returns its shown texts. */
    private static List<String> recyclerTexts(RecyclerView rv) {
        // Without an exact measure and layout the recycler makes no child views and texts would
        // find nothing. A 1080 by 1920 area is large enough to show every row these tests expect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return texts(rv);
    }

    private static ChatContactsListFragment addressBook(MainActivity main) {
        // The entry is clicked on the message tab's own view, so the address book is started from
        // MainActivity.
        messageTab(main).getView().findViewById(R.id.em_entry_contacts).performClick();
        ChatContactsListFragment contacts = nextFragment(main, ChatContactsListFragment.class);
        RecyclerView rv = contacts.getView().findViewById(R.id.rv);
        // Three items are the header row and the two friends of this login, as the address book
        // test lists them.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        return contacts;
    }

    /** Message tab -> address book -> the friend's row: the chat with that friend. */
    private static EaseChatFragment chatWith(MainActivity main, String name) {
        ChatContactsListFragment contacts = addressBook(main);
        RecyclerView rv = contacts.getView().findViewById(R.id.rv);
        // Laying out first creates the row views that viewWithText searches.
        recyclerTexts(rv);
        ((View) viewWithText(rv, name).getParent()).performClick();
        EaseChatFragment chat = nextFragment(contacts.getActivity(), EaseChatFragment.class);
        // The title is filled from the friend's data after the fragment starts, so the wait is for
        // it to match the name.
        idleUntil(() -> name.equals(titleOf(chat)));
        return chat;
    }

    private static String titleOf(EaseChatFragment chat) {
        return ((TextView) chat.getView().findViewById(R.id.ease_title_text)).getText().toString();
    }

    private static void sendText(EaseChatFragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.ease_chat_input)).setText(text);
        chat.getView().findViewById(R.id.ease_chat_send).performClick();
    }

    private static List<JsonObject> rowsOf(String table, Predicate<JsonObject> test) {
        // The method reference adapts the Java predicate to the store's own filter type.
        return server.store().find(table, test::test);
    }

    private static long num(JsonObject row, String key) {
        return row.get(key).getAsLong();
    }

    /** The switch of the settings row with this label, as the settings screen shows it now. */
    private static Switch switchOf(Fragment settings, String label) {
        // Returns null when no row shows this label. Otherwise the switch is taken from the
        // label's parent row, so a call made after a toggle finds the switch of the rebuilt row.
        View text = viewWithText(settings.getView(), label);
        return text == null ? null : (Switch) ((View) text.getParent()).findViewById(R.id.iv_switch);
    }

    private static List<String> kinds(List<JsonObject> flags) {
        List<String> out = new ArrayList<>();
        for (JsonObject flag : flags) {
            out.add(flag.get("kind").getAsString());
        }
        return out;
    }

    private static BadgeView badge(MainActivity main) {
        View dock = main.findViewById(R.id.dockbar);
        // The unread badge sits in the same dock cell as the message label, under the view_tag12
        // id.
        return (BadgeView) ((View) viewWithText(dock, "消息").getParent()).findViewById(R.id.view_tag12);
    }

    // ---- message tab (a message raises the unread count) ----

    @Test
    public void messagesFromTwoPeersRaiseTheBadgeAndListNewestFirst() {
        // Reading all conversations as the recipient first clears any unread count left by earlier
        // tests, so the badge counts only the two messages below.
        EMClient.getInstance().login("1", "", null);
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        // Two peers send one message each, in this order, so the later sender's conversation is
        // the newest.
        sendAs("2", EMMessage.createTxtSendMessage("白菜到了吗", "1"));
        sendAs("3", EMMessage.createTxtSendMessage("明天送货", "1"));

        storeLogin("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idleUntil(() -> viewWithText(main.findViewById(R.id.dockbar), "消息") != null);
        // Two seconds of looper time lets the unread count reach the badge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One unread message in each of two conversations gives a badge of 2.
        assertEquals("2", badge(main).getText().toString());
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        ConversationListFragment tab = messageTab(main);
        ListView list = tab.getView().findViewById(R.id.em_conversation_list);
        idleUntil(() -> rowTexts(list).contains("王五"));
        // The newest conversation comes first, and its row shows the peer's name, the last message
        // and its unread count of 1.
        List<String> first = texts(rows(list).get(0));
        assertEquals("王五", first.get(0));
        assertTrue(first.containsAll(List.of("明天送货", "1")));
        assertTrue(texts(rows(list).get(1)).containsAll(List.of("李四", "白菜到了吗", "1")));

        // Opening the older conversation marks it read. After the activity resumes, the badge
        // drops to the 1 unread message that is left.
        list.performItemClick(rows(list).get(1), 1, 1);
        EaseChatFragment chat = nextFragment(main, EaseChatFragment.class);
        assertTrue(rowTexts((ListView) chat.getView().findViewById(R.id.ease_chat_list)).contains("白菜到了吗"));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("2").getUnreadMsgCount());
        controller.pause().resume();
        idleUntil(() -> "1".equals(badge(main).getText().toString()));
    }

    // ---- chat ----

    @Test
    public void chatFromTheAddressBookSendsTextAndShowsPushOrderAndPayRows() {
        // The attributes mark these messages as a pushed order and a transfer, so the chat draws
        // them as special rows instead of plain text.
        EMMessage order = EMMessage.createTxtSendMessage("推单", "1");
        order.setAttribute("is_send_order", true);
        order.setAttribute("push_store_name", "李四蔬菜铺");
        // The order price is a long in cents: 1250 shows as ￥12.50, while pay_price is a ready
        // string shown as ￥8.00.
        order.setAttribute("push_store_price", 1250L);
        EMMessage pay = EMMessage.createTxtSendMessage("转账", "1");
        pay.setAttribute("is_pay_order", true);
        pay.setAttribute("pay_price", "8.00");
        sendAs("2", order, pay);

        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EaseChatFragment chat = chatWith(main, "李四");
        ListView list = chat.getView().findViewById(R.id.ease_chat_list);
        assertTrue(rowTexts(list).containsAll(List.of("李四蔬菜铺", "￥12.50", "￥8.00")));

        // Sending appends the text as the last row and clears the input. The client keeps it as
        // the last message of conversation "2" with status SUCCESS.
        sendText(chat, "今天有货吗");
        List<String> shown = rowTexts(list);
        assertEquals("今天有货吗", shown.get(shown.size() - 1));
        assertEquals("", ((EditText) chat.getView().findViewById(R.id.ease_chat_input)).getText().toString());
        EMMessage last = EMClient.getInstance().chatManager().getConversation("2").getLastMessage();
        assertEquals("今天有货吗", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, last.status());
    }

    // ---- chat settings ----

    @Test
    public void chatSettingsSwitchFlagsOpenHistoryAndTheStore() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EaseChatFragment chat = chatWith(main, "李四");
        sendText(chat, "在吗");
        // The title's right button opens the settings for this peer.
        chat.getView().findViewById(R.id.ease_title_right).performClick();
        ChatSettingFragment settings = nextFragment(chat.getActivity(), ChatSettingFragment.class);
        // The store name appears once the peer's data has arrived, and only then are the rows
        // complete.
        idleUntil(() -> viewWithText(settings.getView(), "李四蔬菜铺") != null);

        // The peer starts out kept and not pinned to the top.
        assertTrue(switchOf(settings, "收藏好友").isChecked());
        assertFalse(switchOf(settings, "置顶聊天").isChecked());
        Switch keep = switchOf(settings, "收藏好友");
        keep.performClick();
        // Each toggle rebuilds the rows, so the wait is for a new Switch object before its checked
        // state is read.
        idleUntil(() -> switchOf(settings, "收藏好友") != keep);
        assertFalse(switchOf(settings, "收藏好友").isChecked());
        Switch top = switchOf(settings, "置顶聊天");
        top.performClick();
        idleUntil(() -> switchOf(settings, "置顶聊天") != top);
        assertTrue(switchOf(settings, "置顶聊天").isChecked());
        // After both toggles, user 1's flags are a keep flag towards 3 and a top flag towards 2,
        // in store order.
        List<JsonObject> flags = rowsOf("chat_flags", f -> num(f, "userId") == 1);
        assertEquals(List.of("keep", "top"), kinds(flags));
        assertEquals(List.of(3L, 2L), List.of(num(flags.get(0), "toId"), num(flags.get(1), "toId")));

        idleUntil(() -> viewWithText(settings.getView(), "进入店铺") != null);
        viewWithText(settings.getView(), "进入店铺").performClick();
        Intent store = shadowOf(settings.getActivity()).getNextStartedActivity();
        // The store screen opens through the "into.store" action, with the store id under ID in
        // the extra_data bundle.
        assertEquals("into.store", store.getAction());
        assertEquals(1, store.getBundleExtra("extra_data").getLong("ID"));

        // The history lists the message sent at the start of this test.
        viewWithText(settings.getView(), "聊天记录").performClick();
        ChatRecordFragment record = nextFragment(settings.getActivity(), ChatRecordFragment.class);
        assertTrue(rowTexts((ListView) record.getView().findViewById(R.id.chat_record_list)).contains("在吗"));
    }

    // ---- find a user ----

    @Test
    public void findAUserFromTheHomeMenuThenAskToBeFriends() {
        storeLogin("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_transaction") != null);
        // The home menu button has no id here and is found by its Integer tag 123; clicking it
        // opens a popup window.
        tagged(main.getWindow().getDecorView(), t -> Integer.valueOf(123).equals(t)).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        viewWithText(popup, "添加商友").performClick();
        AddFriendSearchFragment search = nextFragment(main, AddFriendSearchFragment.class);
        EditText input = search.getView().findViewById(R.id.edit_search);
        ListView list = search.getView().findViewById(R.id.store_list);

        // A search that matches nobody only shows a toast, but its word is still saved in the
        // history checked later.
        input.setText("nobody");
        search.getView().findViewById(R.id.begin_search).performClick();
        idleUntil(() -> "暂无商友".equals(ShadowToast.getTextOfLatestToast()));

        // "zh" matches two users, shown in list order, and the second row opens a chat with that
        // user.
        input.setText("zh");
        search.getView().findViewById(R.id.begin_search).performClick();
        idleUntil(() -> rowTexts(list).equals(List.of("张三", "赵六")));
        rows(list).get(1).performClick();
        EaseChatFragment chat = nextFragment(search.getActivity(), EaseChatFragment.class);
        idleUntil(() -> "赵六".equals(titleOf(chat)));

        chat.getView().findViewById(R.id.ease_title_text).performClick();
        AddFriendFragment profile = nextFragment(chat.getActivity(), AddFriendFragment.class);
        idleUntil(() -> viewWithText(profile.getView(), "添加好友") != null);
        viewWithText(profile.getView(), "添加好友").performClick();
        // Asking adds a friends row from 2 to 4, and its state is expected to be 1.
        idleUntil(() -> !rowsOf("friends", f -> num(f, "userId") == 2 && num(f, "friendId") == 4).isEmpty());
        assertEquals(1, num(rowsOf("friends", f -> num(f, "userId") == 2 && num(f, "friendId") == 4).get(0), "state"));
        // The history is stored newest first as words joined with commas, each followed by one.
        assertTrue(search.getActivity().getSharedPreferences("pre_add_friend_history", 0)
                .getString("add_friend_history", "").startsWith("zh,nobody,"));

        // A later visit shows the stored history and adds a new word to it.
        tagged(main.getWindow().getDecorView(), t -> Integer.valueOf(123).equals(t)).performClick();
        viewWithText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加商友").performClick();
        AddFriendSearchFragment again = nextFragment(main, AddFriendSearchFragment.class);
        ((EditText) again.getView().findViewById(R.id.edit_search)).setText("li");
        again.getView().findViewById(R.id.begin_search).performClick();
        // A later search puts its word in front of the stored ones.
        assertTrue(again.getActivity().getSharedPreferences("pre_add_friend_history", 0)
                .getString("add_friend_history", "").startsWith("li,zh,nobody,"));
    }

    // ---- friend requests ----

    @Test
    public void acceptingAFriendRequestMakesTheTwoFriends() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        messageTab(main).getView().findViewById(R.id.em_entry_new_friends).performClick();
        NewFriendFragment news = nextFragment(main, NewFriendFragment.class);
        ListView list = news.getView().findViewById(R.id.listview);
        // The adapter is set only after the requests load, hence the null check before the count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(List.of("赵六", "我是赵六", "同意", "王五", "我是王五", "已添加"), rowTexts(list));

        // Agreeing turns that row's button into the added label and sets the friends row from 4 to
        // 1 to state 2.
        viewWithText(rows(list).get(0), "同意").performClick();
        idleUntil(() -> rowTexts(list).equals(List.of("赵六", "我是赵六", "已添加", "王五", "我是王五", "已添加")));
        assertEquals(2, num(rowsOf("friends", f -> num(f, "userId") == 4 && num(f, "friendId") == 1).get(0), "state"));
    }

    // ---- address book and favourites ----

    @Test
    public void addressBookAndFavouritesListFriendsUnderTheirPinyinLetters() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatContactsListFragment contacts = addressBook(main);
        RecyclerView rv = contacts.getView().findViewById(R.id.rv);
        assertEquals(List.of("新朋友", "李四", "王五"), recyclerTexts(rv));
        List<String> tags = new ArrayList<>();
        for (ChatBean bean : ((ChatListAdapter) rv.getAdapter()).getDatas()) {
            tags.add(bean.getBaseIndexTag());
        }
        // The index tags follow the pinyin initials of the names, and the header row carries the
        // arrow tag.
        assertEquals(List.of("↑", "L", "W"), tags);

        // The address book is closed before favourites are opened from the message tab.
        contacts.getActivity().finish();
        messageTab(main).getView().findViewById(R.id.em_entry_keep).performClick();
        KeepContactsListFragment keep = nextFragment(main, KeepContactsListFragment.class);
        RecyclerView keepRv = keep.getView().findViewById(R.id.rv);
        idleUntil(() -> keepRv.getAdapter().getItemCount() == 3);
        assertEquals(List.of("新朋友", "李四", "王五"), recyclerTexts(keepRv));
        ((View) viewWithText(keepRv, "王五").getParent()).performClick();
        EaseChatFragment chat = nextFragment(keep.getActivity(), EaseChatFragment.class);
        idleUntil(() -> "王五".equals(titleOf(chat)));
    }

    // ---- remarks and labels ----

    @Test
    public void friendProfileSavesARemarkAndShowsTheFriendsLabels() {
        storeLogin("13800000001");
        // A second label of user 1 already holds member 3. The store gives it id 2, which is read
        // back at the end.
        server.store().insert("labels", Json.obj("userId", 1, "labelName", "老朋友", "userIds", List.of(3)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EaseChatFragment chat = chatWith(main, "李四");
        chat.getView().findViewById(R.id.ease_title_text).performClick();
        AddFriendFragment profile = nextFragment(chat.getActivity(), AddFriendFragment.class);
        // The remark row exists only once the profile has loaded.
        idleUntil(() -> profile.getView().findViewById(R.id.friend_remark) != null);
        assertTrue(texts(profile.getView()).containsAll(List.of("李四", "进入TA的店铺", "卖菜的")));
        // An existing friend's profile shows no add button.
        assertTrue(viewWithText(profile.getView(), "添加好友") == null);

        profile.getView().findViewById(R.id.friend_remark).performClick();
        RemarksAndLabelsFragment remarks = nextFragment(profile.getActivity(), RemarksAndLabelsFragment.class);
        EditText remark = remarks.getView().findViewById(R.id.common_text_no);
        // Waiting for this text colour is the sign that the remark field's initial state has been
        // set.
        idleUntil(() -> remark.getCurrentTextColor() == Color.parseColor("#ADADAD"));
        remark.setText("老李");
        // Toolbar actions are found by their numeric ids, and 123 is this screen's save action.
        toolbarAction(remarks.getActivity(), 123).performClick();
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The remark is stored for user 1 towards friend 2.
        assertEquals("老李", rowsOf("remarks", r -> num(r, "userId") == 1 && num(r, "friendId") == 2).get(0).get("remark").getAsString());

        remarks.getView().findViewById(R.id.labels).performClick();
        LabelsFragment labels = nextFragment(remarks.getActivity(), LabelsFragment.class);
        idleUntil(() -> texts(labels.getView().findViewById(R.id.labels_friends)).contains("供货商"));
        // All of user 1's labels are listed, and the friend's own label already shows in the
        // friend's section.
        assertEquals(List.of("供货商", "老朋友"), texts(labels.getView().findViewById(R.id.labels_all)));

        // 李四 joins 老朋友, whose member 王五 stays.
        viewWithText(labels.getView().findViewById(R.id.labels_all), "老朋友").performClick();
        // 12458 is this screen's save action, and saving closes the screen.
        toolbarAction(labels.getActivity(), 12458).performClick();
        idleUntil(() -> labels.getActivity().isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Adding 2 keeps the existing member 3, so the members become [2,3].
        assertEquals("[2,3]", server.store().byId("labels", 2).get("userIds").toString());
    }

    // ---- complaint ----

    @Test
    public void complainAboutAUserNeedsAReasonThenReports() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EaseChatFragment chat = chatWith(main, "李四");
        chat.getView().findViewById(R.id.ease_title_right).performClick();
        ChatSettingFragment settings = nextFragment(chat.getActivity(), ChatSettingFragment.class);
        idleUntil(() -> viewWithText(settings.getView(), "投诉") != null);
        viewWithText(settings.getView(), "投诉").performClick();
        ReportPostFragment report = nextFragment(settings.getActivity(), ReportPostFragment.class);
        idleUntil(() -> viewWithText(report.getView(), "骚扰信息") != null);

        // Submitting with no reason picked only shows a toast and stores no complaint.
        report.getView().findViewById(R.id.btn).performClick();
        assertEquals("您还未选择举报原因哦！", ShadowToast.getTextOfLatestToast());
        ((View) viewWithText(report.getView(), "欺诈骗钱").getParent()).performClick();
        report.getView().findViewById(R.id.btn).performClick();
        idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject complaint = server.store().all("complaints").get(0);
        // The complaint names peer 2 and the id of the picked reason, and stores the reason text
        // as its remark.
        assertEquals(2, num(complaint, "complainId"));
        assertEquals(2, num(complaint, "reasonId"));
        assertEquals("欺诈骗钱", complaint.get("remark").getAsString());
    }

    // ---- J72a label groups ----

    @Test
    public void newLabelGetsItsMembersFromTheContactPicker() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        messageTab(main).getView().findViewById(R.id.em_entry_labels).performClick();
        LabelsListFragment labels = nextFragment(main, LabelsListFragment.class);
        ListView labelList = labels.getView().findViewById(R.id.image_list);
        // User 1 starts with one label.
        idleUntil(() -> rowTexts(labelList).equals(List.of("供货商")));

        toolbarAction(labels.getActivity(), 123).performClick();
        AddToLabelsFragment edit = nextFragment(labels.getActivity(), AddToLabelsFragment.class);
        ListView members = edit.getView().findViewById(R.id.mumber_list);
        // A new label shows only the add row.
        assertEquals(List.of("添加好友"), rowTexts(members));
        rows(members).get(0).performClick();
        // The picker is started for result. The test builds that activity from the same intent and
        // later hands its result back itself.
        Intent pick = shadowOf(edit.getActivity()).getNextStartedActivityForResult().intent;
        BaseFragmentActivity pickActivity = Robolectric.buildActivity(BaseFragmentActivity.class, pick).setup().get();
        ChatCheckContactsFragment picker = (ChatCheckContactsFragment) content(pickActivity);
        RecyclerView rv = picker.getView().findViewById(R.id.rv);
        // Two friends can be picked.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        recyclerTexts(rv);
        // Confirming with nothing checked only shows a toast and keeps the picker open.
        toolbarAction(picker.getActivity(), 12323).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        // Checking every laid-out row selects both friends, and confirming then finishes the
        // picker.
        for (int i = 0; i < rv.getChildCount(); i++) {
            ((CheckBox) rv.getChildAt(i).findViewById(R.id.checkbox)).performClick();
        }
        toolbarAction(picker.getActivity(), 12323).performClick();
        assertTrue(pickActivity.isFinishing());
        // The picker's result intent is given back to the edit screen under the original request.
        shadowOf(edit.getActivity()).receiveResult(pick, Activity.RESULT_OK, shadowOf(pickActivity).getResultIntent());
        // Picked members are listed before the add row.
        idleUntil(() -> rowTexts(members).equals(List.of("李四", "王五", "添加好友")));

        ((EditText) edit.getView().findViewById(R.id.edit_name)).setText("老朋友");
        // 0x9e is this screen's save action. The new label is stored second, with both friends as
        // members.
        toolbarAction(edit.getActivity(), 0x9e).performClick();
        idleUntil(() -> server.store().all("labels").size() == 2);
        JsonObject label = server.store().all("labels").get(1);
        assertEquals("老朋友", label.get("labelName").getAsString());
        assertEquals("[2,3]", label.get("userIds").toString());
    }

    // ---- J72b transfer ----

    @Test
    public void transferInChatMovesTheMoneyAndSendsAPayMessage() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EaseChatFragment chat = chatWith(main, "李四");
        chat.getView().findViewById(R.id.ease_chat_transfer).performClick();
        PayActivity pay = next(chat.getActivity(), PayActivity.class);
        Fragment transfer = content(pay);
        EditText amount = transfer.getView().findViewById(R.id.transfer_amount);

        // Amounts typed are in yuan and balances are stored in cents: 2000 is 200000, more than
        // the balance of 100000, so the transfer is refused and the balance stays the same.
        amount.setText("2000");
        transfer.getView().findViewById(R.id.transfer_submit).performClick();
        idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100000, num(server.store().byId("users", 1), "remainder"));

        // 5 is 500 cents: the payer drops from 100000 to 99500 and the payee rises by 500 to
        // 50500.
        amount.setText("5");
        transfer.getView().findViewById(R.id.transfer_submit).performClick();
        idleUntil(() -> "转账成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(99500, num(server.store().byId("users", 1), "remainder"));
        assertEquals(50500, num(server.store().byId("users", 2), "remainder"));
        // The transfer also sends a pay message to conversation "2", which shows as ￥5.00 in the
        // last chat row, and a bill of 500 is stored for the payee.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2");
        assertTrue(conversation.getLastMessage().getBooleanAttribute("is_pay_order", false));
        List<String> shown = rowTexts((ListView) chat.getView().findViewById(R.id.ease_chat_list));
        assertEquals("￥5.00", shown.get(shown.size() - 1));
        assertFalse(rowsOf("bills", b -> num(b, "userId") == 2 && num(b, "amount") == 500).isEmpty());
    }
}
