/*
 * Lets the user search for other members by username and keeps the searched keywords as one
 * comma-separated string in shared preferences. Typing in the toolbar input runs onTextChanged,
 * which filters the in-memory history into the list. The search button saves the keyword and sends
 * a GET request, and its results replace the rows. History rows and search results share
 * resultItems and one adapter, so each display path clears the list first and notifies the adapter
 * afterwards. Row taps come back through onClick to onHistoryItemClick, which either searches
 * again or opens a chat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.galmerio.android.R;
import com.galmerio.android.addfriend.AddFriendResult;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class AddFriendSearchFragment
        extends BaseFragment implements TextWatcher {

    ListView listView;
    ModeAdapter adapter;
    /**
     * Backing list of the adapter. History rows and search results take turns filling it, and
     * every change must be followed by notifyDataSetChanged.
     */
    ArrayList<ListItem> resultItems;
    /**
     * Editor over the same preferences file that prefs reads. saveHistory reads through prefs and
     * writes through this editor.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * In-memory copy of the saved keywords, newest first. loadHistory replaces it with the parsed
     * stored string, and saveHistory prepends to it.
     */
    List<String> historyList;
    private EditText searchInput;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = getActivity();
        this.prefs = activity.getSharedPreferences("pre_add_friend_history",
                Activity.MODE_MULTI_PROCESS);
        // Obtained once here, so every commit in saveHistory goes through this one editor.
        prefsEditor = this.getActivity()
                .getSharedPreferences("pre_add_friend_history", Context.MODE_MULTI_PROCESS)
                .edit();
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_layout, container, false);

        listView = (ListView) rootView.findViewById(R.id.store_list);

        LinearLayout toolbarLayout = (LinearLayout) rootView.findViewById(R.id.title);
        addToolbar(toolbarLayout);

        // Created before onViewCreated calls loadHistory, because showHistory and clearResults
        // need resultItems and the adapter to exist.
        resultItems = new ArrayList<ListItem>();
        historyList = new ArrayList<String>();
        adapter = new ModeAdapter(getActivity(), resultItems);
        listView.setAdapter(adapter);

        return rootView;
    }

    private void addToolbar(LinearLayout toolbarLayout) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View toolbar = inflater.inflate(R.layout.toolbar_layout, toolbarLayout, false);
        View back = toolbar.findViewById(R.id.back);
        // Both toolbar buttons use this fragment as their listener, so their clicks are dispatched
        // by view id in onClick.
        back.setOnClickListener(this);
        toolbar.findViewById(R.id.begin_search).setOnClickListener(this);

        this.searchInput = (EditText) toolbar.findViewById(R.id.edit_search);
        this.searchInput.setHint("搜索商友号");
        // Registers onTextChanged, which refilters the history on every edit.
        this.searchInput.addTextChangedListener(this);

        toolbarLayout.addView(toolbar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHistory();
    }

    private void loadHistory() {
        String items = this.prefs.getString("add_friend_history", "");
        // A blank stored string leaves historyList as the empty list created in onCreateMyView,
        // and no rows are shown.
        if (FormatUtils.isBlank(items)) {
            return;
        }
        this.historyList = new ArrayList<>(FormatUtils.splitToList(items, ","));
        showHistory();
    }

    public void showHistory() {
        if (historyList == null) {
            return;
        }
        // Clears before adding, so repeated calls never duplicate rows.
        clearResults();

        int size = historyList.size();
        for (int i = 0; i < size; i++) {
            String name = historyList.get(i);
            // Blank pieces from the split string are skipped here and in filterHistory.
            if (FormatUtils.isBlank(name)) {
                continue;
            }
            // History rows carry only a nickname and no id, so tapping one searches again (see
            // onHistoryItemClick).
            FriendSearchItem item = new FriendSearchItem(name, this);
            resultItems.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void clearResults() {
        // Notifies only when rows were actually removed; an empty list triggers no refresh.
        if (resultItems != null && resultItems.size() > 0) {
            resultItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.getActivity().finish();
                break;
            case R.id.begin_search:
                CharSequence keywordChar = this.searchInput.getEditableText();
                // Trims the ends, then removes every remaining space character. Example: " a b "
                // becomes "ab". Only the plain space is removed, so tabs inside the text stay.
                String keyword = keywordChar.toString().trim();
                keyword = keyword.replaceAll(" ", "");
                // saveHistory ignores blank keywords itself, so a blank search stores nothing and
                // sends no request.
                saveHistory(keyword);
                if (!FormatUtils.isBlank(keyword)) {
                    searchUser(keyword);
                }
                break;
            // Result and history rows bind this fragment as the click listener of their view with
            // this id (see FriendSearchItem.bindView).
            case R.id.search_history:
                onHistoryItemClick(v);
                break;
        }
    }

    public void onHistoryItemClick(View v) {
        // FriendSearchItem.bindView stores the row's item on the view under view_tag.
        FriendSearchItem item = (FriendSearchItem) v.getTag(R.id.view_tag);
        if (item == null) {
            return;
        }
        String id = item.getId();
        // History rows have no id, so their text is searched again. Server results carry an id and
        // open a chat instead.
        if (FormatUtils.isBlank(id)) {

            this.searchUser(item.getDisplayName());

        } else {

            String token = UserInfo.findToken(getActivity());
            // Without a stored token, the login screen opens instead of the chat.
            if (FormatUtils.isBlank(token)) {
                BaseFragmentActivity.startFragment(getActivity(), LoginFragment.class);
            } else {
                BaseFragmentActivity.startFragment(getActivity(), EaseChatFragment.class,
                        EaseChatFragment.createDataArgs(String.valueOf(id)));
            }
        }
    }

    /**
     * Prepends the keyword to both the stored string and the in-memory list. Example: "" becomes
     * "bob,", then saving "amy" gives "amy,bob,". The duplicate check compares whole entries of
     * the stored string.
     */
    private void saveHistory(String keyword) {
        String items = this.prefs.getString("add_friend_history", "");

        // The leading comma makes the match cover whole entries. With stored "amy,bob,", the
        // keyword "bo" is checked as ",bo," against ",amy,bob,", finds no match, and is saved.
        if (!FormatUtils.isBlank(keyword) && !("," + items).contains("," + keyword + ",")) {
            this.prefsEditor.putString("add_friend_history", keyword + "," + items);
            // commit writes synchronously, so the preferences already hold the new string when the
            // in-memory list is updated.
            this.prefsEditor.commit();

            // Both branches put the keyword first when the list is empty, so the in-memory order
            // matches the stored string, newest first.
            if (historyList != null && historyList.size() > 0) {
                historyList.add(0, keyword);
            } else {
                historyList.add(keyword);
            }
        }
    }

    private void searchUser(String keyword) {

        GetRequest request;
        // The request is tagged with this fragment and caching is off, so every search goes to the
        // server.
        request = OkGo.get(AppConfig.sAppName + "/member/selectByUsername")
                .tag(this)
                .cacheKey("selectByUsername")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("username", keyword);

        request.execute(new JsonCallback<CommonResponse<AddFriendResult>>
                (this.getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<AddFriendResult>, ? extends Request> request) {
                super.onStart(request);
                // Shows progress when the request starts; onFinish hides it again after success or
                // error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AddFriendResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Search results replace any history rows on screen.
                showSearchResults(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<AddFriendResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFail(int errno, String errmsg) {
                super.onFail(errno, errmsg);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showSearchResults(AddFriendResult data) {
        // Null data, a null list or an empty list shows a toast and leaves the current rows
        // unchanged.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            ToastUtils.showToast(getActivity(), "暂无商友", Toast.LENGTH_LONG);
            return;
        }
        clearResults();

        int size = data.getList().size();
        for (int i = 0; i < size; i++) {
            FriendSearchItem item = (FriendSearchItem) data.getList().get(i);
            if (item == null) {
                return;
            }
            // Deserialized items have no listener, so one is attached here to make row taps reach
            // onClick.
            item.setClickListener(this);
            resultItems.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A blank keyword shows every saved entry. Otherwise only entries containing the keyword are
     * shown, and the match is case-sensitive. Example: history [amy, bob] with keyword "b" shows
     * only bob. An empty history skips the clear, so search results stay on screen.
     */
    public void filterHistory(String keyword) {
        boolean empty;
        empty = FormatUtils.isBlank(keyword);

        if (historyList != null && historyList.size() > 0) {
            clearResults();

            int size = historyList.size();
            for (int i = 0; i < size; i++) {
                String name = historyList.get(i);
                if (FormatUtils.isBlank(name)) {
                    continue;
                }
                if (empty || name.contains(keyword)) {
                    FriendSearchItem item = new FriendSearchItem(name, this);
                    resultItems.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Also runs when the text is cleared, which brings back the full history.
        filterHistory(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
