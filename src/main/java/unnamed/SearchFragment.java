/*
 * A search page that lists saved keywords, filters them as the user types, and searches stores and
 * goods on the server. History is a comma-joined string under "search_history" in the
 * "pre_search_history" preferences, mirrored in memory by historyList. loadHistory reads it once
 * the view exists, and saveHistory adds each new query to the front of both. One list, items,
 * backs the adapter and holds either history rows or search results, and it is cleared before each
 * refill. Back, search and row clicks all reach onClick, which routes them by view id.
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

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchFragment extends BaseFragment implements TextWatcher{
    /**
     * Taken once in onCreate and reused for every history save.
     */
    SharedPreferences.Editor historyEditor;

    private EditText searchInput;

    ListView listView;
    /**
     * The adapter holds this same list, so it is changed in place and notifyDataSetChanged is
     * called after each change.
     */
    ArrayList<ListItem> items;
    ModeAdapter adapter;
    /**
     * Starts as an empty list in onCreateMyView and is replaced by loadHistory when stored history
     * is not blank.
     */
    List<String> historyList;


    private SharedPreferences preferences;

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        preferences = activity.getSharedPreferences("pre_search_history", Context.MODE_MULTI_PROCESS);
        SharedPreferences preferences =  activity.getSharedPreferences("pre_search_history", Context.MODE_MULTI_PROCESS);
        this.historyEditor = preferences.edit();
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_layout, container, false);
        listView = (ListView) view.findViewById(R.id.store_list);

        LinearLayout titleLinearLayout = (LinearLayout) view.findViewById(R.id.title);
        initToolbar(titleLinearLayout);

        items = new ArrayList<>();
        historyList = new ArrayList<>();
        adapter = new ModeAdapter(getActivity(),items);
        listView.setAdapter(adapter);

        return view;
    }

    private void initToolbar(LinearLayout titleLinearLayout) {
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_layout,titleLinearLayout,false);
        // The fragment itself handles the back and search button clicks through onClick.
        View.OnClickListener onClickListener = this;
        titleView.findViewById(R.id.back).setOnClickListener(onClickListener);
        titleView.findViewById(R.id.begin_search).setOnClickListener(onClickListener);

        searchInput = (EditText) titleView.findViewById(R.id.edit_search);
        searchInput.setHint(R.string.search_history_hint);
        // Every keystroke calls filterHistory through onTextChanged.
        searchInput.addTextChangedListener(this);

        titleLinearLayout.addView(titleView);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadHistory();
    }

    /***********
     * 历史展示部分
     **********/

    private void loadHistory(){

        // 从本地加载
        String history = preferences.getString("search_history", "");
        // With blank stored history, historyList stays the empty list created in onCreateMyView.
        if(FormatUtils.isBlank(history)){
            return;
        }
        // Example: stored "coffee,tea" gives two rows with "coffee" first, because saveHistory
        // adds new queries to the front.
        historyList = new ArrayList<>(FormatUtils.splitToList(history, ","));
        showHistory();

    }

    public void showHistory(){
        if(historyList == null)
            return;
        // Clearing first keeps old rows from being mixed in with the history rows.
        clearItems();
        int len = historyList.size();
        for(int i=0;i<len;i++){
            String keyword = historyList.get(i);
            // Blank entries are skipped, such as the empty piece after a trailing comma.
            if(FormatUtils.isBlank(keyword))
                continue;
            SearchHistoryItem item = new SearchHistoryItem(keyword,this);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void clearItems(){
        // Notifies the adapter only when there was something to remove.
        if(items != null&&items.size()>0){
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**************************
     * 点击
     ************************/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.search_history:
                onHistoryItemClick(v);
                break;

            case R.id.begin_search:
                performSearch();
                break;

        }
    }

    public void onHistoryItemClick(View view){
        // bindView stores the item under R.id.view_tag, so the tapped label yields its own row
        // model.
        SearchHistoryItem item = (SearchHistoryItem) view.getTag(R.id.view_tag);
        if(item == null){
            return;
        }
        // Rows built from history keywords have both ids at 0, so they run a name search; result
        // rows with an id open the store detail.
        if(item.getTargetId()>0){
            BaseFragmentActivity.startFragment(getActivity(), StoreDetailFragment.class, StoreDetailFragment.newInstance(item.getTargetId()));
        } else {
            searchStores(item.getDisplayText());
        }

    }

    public void performSearch(){
        String query = searchInput.getEditableText().toString().trim();
        // The query is passed to saveHistory before the blank check, and saveHistory ignores blank
        // queries itself.
        saveHistory(query);
        if(!FormatUtils.isBlank(query)){
            searchStores(query);
        }else {
            ToastUtils.showToastRes(getActivity(),R.string.search_history_tishi,1);
        }
    }

    private void saveHistory(String query){
        String history = preferences.getString("search_history","");
        // contains checks each saved entry, so only a query equal to a saved entry is not saved
        // again.
        if(FormatUtils.isBlank(query) || FormatUtils.splitToList(history, ",").contains(query))
            return;
       // Example: history "tea" and query "coffee" store "coffee,tea"; with empty history the
       // stored value is "coffee," with a trailing comma.
       historyEditor.putString("search_history",query+ ","+history);
       historyEditor.commit();

        // The query goes to the front of the in-memory list as well, so the list keeps the same
        // order as the stored string.
        if(historyList!=null && historyList.size()>0){
            historyList.add(0,query);
        } else {
            historyList.add(query);
        }
    }

    private void searchStores(String query){
        String storePath = AppConfig.sAppName + "/store/searchByStoreName";
        GetRequest request = OkGo.<CommonResponse <SearchResult> >get(storePath)
                .tag(this)
                .cacheKey("personal")
                .cacheMode(CacheMode.NO_CACHE);
        // The query is sent as the "storeName" parameter, even for goods matches.
        request.params("storeName",query);

        request.execute(new JsonCallback<CommonResponse <SearchResult> >(getActivity()){
            @Override
            public void onStart(Request<CommonResponse <SearchResult> , ? extends Request> request) {
                // 开始请求服务器之前调用
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse <SearchResult> > response) {
                if(!isStateOk()){
                    return;
                }
                if(response!= null){

                    SearchResult result = response.body().data;
                    // A null data body is ignored by showSearchResult.
                    showSearchResult(result);

                }

            }

            @Override
            public void onError(Response<CommonResponse <SearchResult> > response) {
                if(!isStateOk()) {
                    return ;
                }
                super.onError(response);
            }

            @Override
            public void onFail(int err, String message) {
                // Only forwards to JsonCallback; no page-specific handling.
                super.onFail(err, message);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showSearchResult(SearchResult result){
        if(result == null)
            return;

        boolean goodsEmpty;
        boolean storeEmpty;
        List<SearchHistoryItem> goodsList = result.getGoodsList();
        List<SearchHistoryItem> storeList = result.getStoreList();

        goodsEmpty = goodsList == null ||goodsList.size()<=0;
        storeEmpty = storeList == null ||storeList.size()<=0;
        // When both lists are empty, the current rows stay on screen, for example the history
        // list.
        if(goodsEmpty && storeEmpty)
            return;
        clearItems();

        // Stores are added before goods, so store rows come first.
        if(!storeEmpty){
            int len = storeList.size();
            for(int i=0;i<len;i++){
                SearchHistoryItem item = storeList.get(i);
                if(item==null){
                    continue;
                }
                // Each result row gets the fragment as its listener, so taps go to
                // onHistoryItemClick.
                item.setClickListener(this);
                items.add(item);
            }
        }

        if(!goodsEmpty){
            int len =goodsList.size();
            for(int i=0;i<len;i++){
                SearchHistoryItem item = goodsList.get(i);
                if(item == null)
                    continue;
                item.setClickListener(this);
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**************************
     * 搜索相应的逻辑
     *************************/
    /**
     * 根据输入过滤历史
     */
    public void filterHistory(String filter){
        // A blank filter shows every history entry, the same as showHistory.
        boolean useAllHistory = FormatUtils.isBlank(filter);

        // With no history there is nothing to filter, and the current rows, such as search
        // results, stay as they are.
        if(historyList == null || historyList.size()<=0)
            return;
        clearItems();
        int len = historyList.size();
        for(int i=0;i<len;i++){
            String keyword = historyList.get(i);
            if(FormatUtils.isBlank(keyword))
                continue;
            // contains is a case-sensitive substring test, so "tea" matches "green tea" but not
            // "Tea".
            if(useAllHistory || keyword.contains(filter)){
                SearchHistoryItem item = new SearchHistoryItem(keyword,this);
                items.add(item);
            }

        }

        adapter.notifyDataSetChanged();

    }


    /************************
     *检测输入搜索
     ***********************/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterHistory(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
