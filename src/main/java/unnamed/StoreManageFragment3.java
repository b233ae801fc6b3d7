/*
 * Manages the goods list of one store. It reads storeId from saved state or arguments, loads the
 * goods with a GET request once the view exists, and shows them through a ModeAdapter of
 * GoodsItem2 rows, or an empty-state layer whose button opens the add-goods editor. The toolbar's
 * edit action toggles editMode, which shows per-row checkboxes and a delete panel with a check-all
 * box. Checked flags live on the GoodsItem2 objects, and visible rows are kept in step by hand.
 * Deleting posts the checked ids, then reloads and leaves edit mode; a StoreChangedEvent does the
 * same.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.manage.StoreManageResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreManageFragment3 extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public static String ARG_STORE_ID = "store_id";

    public static Bundle createArguments(long storeId) {
        final Bundle bundle = new Bundle();
        bundle.putLong(ARG_STORE_ID, storeId);
        return bundle;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("商品管理");
        info.showBack = true;
        // Action id 12 is the one onToolBarMenuClick checks for.
        info.addColoredAction(12, "编辑", R.color.xing_color);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int action, Object tag, View v) {
        if (action == 12) {
            editMode = !editMode;
            setEditMode(editMode);
            // The clicked action view is kept so onDeleteSuccess and onMessageEvent can reset its
            // label after leaving edit mode.
            editAction = (TextView) v;
            editAction.setText(editMode ? "完成" : "编辑");
        }
    }

    ListView goodsList;
    LinearLayout deletePanel;
    Button addGoodsButton;
    Button checkAllButton;
    CommonTextView deleteButton;


    private long storeId;

    boolean editMode = false;
    TextView editAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the fragment arguments; both use ARG_STORE_ID, and when neither is
        // present storeId stays 0.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong(ARG_STORE_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_STORE_ID, storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store_manage, container, false);
        goodsList = (ListView) root.findViewById(com.android.base.R.id.listview);
        deletePanel = (LinearLayout) root.findViewById(R.id.store_manage_delete);
        deletePanel.setVisibility(View.GONE);
        deleteButton = (CommonTextView) (root.findViewById(R.id.delete_goods));
        deleteButton.setOnClickListener(this);
        addGoodsButton = (Button) (root.findViewById(R.id.add_goods_button));
        addGoodsButton.setOnClickListener(this);
        RelativeLayout addGoodsBar = (RelativeLayout) root.findViewById(R.id.store_add_goods_bootom);
        checkAllButton = (Button) root.findViewById(R.id.id_check_all);
        // Bar and panel sizes are scaled through DisplayUtils.scaleToScreen; the casts require
        // these views' layout params to be RelativeLayout ones.
        int buttonHeight = DisplayUtils.scaleToScreen(getActivity(), 142);
        int buttonWidth = DisplayUtils.scaleToScreen(getActivity(), 1280);
        int marginLeft = DisplayUtils.scaleToScreen(getActivity(), 43);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) addGoodsBar.getLayoutParams();
        params1.height = buttonHeight;
        params1.width = buttonWidth;
        params1.setMargins(marginLeft, 0, marginLeft, marginLeft);
        addGoodsBar.setLayoutParams(params1);

        int height2 = DisplayUtils.scaleToScreen(getActivity(), 171);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) deletePanel.getLayoutParams();
        params2.height = height2;
        params2.width = buttonWidth;
        deletePanel.setLayoutParams(params2);
        //设置ListView底部边距
        int marginBottom1 = DisplayUtils.scaleToScreen(getActivity(), 185);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) goodsList.getLayoutParams();
        params3.setMargins(0, 0, 0, marginBottom1);
        goodsList.setLayoutParams(params3);


        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A storeId of 0 or less, such as when no id was passed, skips loading and leaves the list
        // empty.
        if (storeId <= 0) return;

        loadGoods(storeId);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; then the add button opens GoodsEditFragment for
        // this store, and the delete text deletes the checked goods.
        super.onClick(v);
        final int i = v.getId();
        if (i == R.id.add_goods_button) {
            BaseFragmentActivity.startFragment(v.getContext(), GoodsEditFragment.class, GoodsEditFragment.storeArgs(storeId));
        } else if (i == R.id.delete_goods) {
            deleteSelected();
        }
    }

    /**
     * Resets every item's checked flag and sets its editMode, then patches the rows currently on
     * screen, since the adapter is not notified; rows bound later pick up the new flags in
     * GoodsItem2.bindView. Every adapter item is cast to GoodsItem2, which holds because showGoods
     * only adds those. Does nothing before the first load, when there is no adapter.
     */
    private void setEditMode(boolean editMode) {
        final ListAdapter adapter = goodsList.getAdapter();
        if (adapter == null) return;
        final int count = adapter.getCount();
        GoodsItem2 gi;
        for (int i = 0; i < count; i++) {
            gi = (GoodsItem2) adapter.getItem(i);
            gi.checked = false;
            gi.editMode = editMode;
        }
        ListView lv = goodsList;
        //刷新界面
        final int visibleCount = lv.getChildCount();
        for (int idx = 0; idx < visibleCount; idx++) {
            View itemView = lv.getChildAt(idx);
            Object tag = itemView.getTag(R.id.view_tag_viewholder);
            if (tag == null || !(tag instanceof GoodsItem2.GoodsViewHolder)) continue;
            GoodsItem2.GoodsViewHolder gvh = (GoodsItem2.GoodsViewHolder) tag;
            gvh.getCheckBox().setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (gvh.getCheckBox().getVisibility() == View.VISIBLE) {
                // Detached before unchecking so the per-row reset does not call
                // onItemCheckChanged, then reattached to this fragment.
                gvh.getCheckBox().setOnCheckedChangeListener(null);
                gvh.getCheckBox().setChecked(false);
                gvh.getCheckBox().setOnCheckedChangeListener(this);
            }
        }
        if (editMode) {
            deletePanel.setVisibility(View.VISIBLE);
            // Entering edit mode wires the check-all box to this fragment and unchecks it, and the
            // add button gives way to the delete panel.
            CheckBox cb = (CheckBox) deletePanel.findViewById(R.id.id_check_all);
            cb.setOnCheckedChangeListener(this);
            cb.setChecked(false);
            addGoodsButton.setVisibility(View.GONE);
        } else {
            // Leaving edit mode detaches the check-all listener before hiding the panel, so this
            // fragment no longer reacts to that box while it is out of view.
            CheckBox cb = (CheckBox) deletePanel.findViewById(R.id.id_check_all);
            cb.setOnCheckedChangeListener(null);
            deletePanel.setVisibility(View.GONE);
            addGoodsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a row's new state on the GoodsItem2 tagged to its checkbox, then recomputes whether
     * all items are checked. For example, with three items of which two are checked, checking the
     * third gives allChecked true, and unchecking any one gives false.
     */
    private void onItemCheckChanged(CompoundButton buttonView, boolean isChecked) {
        final Object tag = buttonView.getTag(R.id.view_tag2);
        if (tag == null || !(tag instanceof GoodsItem2)) return;
        final GoodsItem2 item = (GoodsItem2) tag;
        item.checked = isChecked;
        final ListAdapter adapter = goodsList.getAdapter();
        final int count = adapter.getCount();
        boolean allChecked = true;
        for (int i = 0; i < count; i++) {
            Object obj = adapter.getItem(i);
            if (obj == null || !(obj instanceof GoodsItem2)) continue;
            if (((GoodsItem2) obj).checked == false) {
                allChecked = false;
                break;
            }
        }
        CheckBox cb = (CheckBox) deletePanel.findViewById(R.id.id_check_all);
        // The check-all box is updated silently: with its listener attached, setChecked would run
        // checkAllItems and overwrite every item, so unchecking one row would clear all of them.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(allChecked);
        cb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both kinds of checkbox report here, and they are told apart by view id.
        final int i = buttonView.getId();
        if (i == R.id.id_check_all) {
            checkAllItems(isChecked);
        } else if (i == R.id.store_check_box) {
            onItemCheckChanged(buttonView, isChecked);
        }
    }

    /**
     * Sets checked on every item, then updates the visible rows through setCheckedSilently so
     * onItemCheckChanged is not called once per row; other rows take the flag when next bound.
     */
    private void checkAllItems(boolean isChecked) {
        final ListAdapter adapter = goodsList.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            GoodsItem2 obj = (GoodsItem2) adapter.getItem(i);
            obj.checked = isChecked;
            if (obj instanceof GoodsItem2) {
                ((GoodsItem2) obj).checked = isChecked;
            }
        }
        final int visibleCount = goodsList.getChildCount();
        View itemView;
        Object tag;
        for (int i = 0; i < visibleCount; i++) {
            itemView = goodsList.getChildAt(i);
            tag = itemView.getTag(R.id.view_tag_viewholder);
            if (!(tag instanceof GoodsItem2.GoodsViewHolder)) continue;
            GoodsItem2.GoodsViewHolder gvh = (GoodsItem2.GoodsViewHolder) tag;
            gvh.setCheckedSilently(this, isChecked);
        }
    }

    private void loadGoods(long storeId) {
        final GetRequest<CommonResponse<StoreManageResult>> request =
                OkGo.<CommonResponse<StoreManageResult>>get(AppConfig.sAppName + "/goods/goodsList").tag(this)
                        .cacheKey("selectMyOrder").cacheMode(CacheMode.NO_CACHE);
        // The store id is sent as the storeId request parameter.
        request.params("storeId", storeId);
        request.execute(new JsonCallback<CommonResponse<StoreManageResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreManageResult>, ? extends Request> request) {
                super.onStart(request);
                // The toolbar menu keyed 1920 stays hidden until showGoods finds goods, so the
                // edit action is unavailable while loading or when the list is empty.
                hiddenToolBarMenu(1920);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreManageResult>> response) {
                if (!isStateOk()) return;
                showGoods(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreManageResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(false, false);
                super.onFinish();
            }
        });
    }

    private void showGoods(StoreManageResult data) {
        // Null data returns early, leaving the menu hidden and the previous list in place.
        if (data == null) return;
        // An empty or missing list shows the empty-state layer under action 1920, which
        // onErrorBtnClick answers by opening the editor.
        if (data.getStoreManageItems() == null || data.getStoreManageItems().size() <= 0) {
            showErrorLayer(1920, R.drawable.img_nodata, "暂无发布商品", "快去发布商品！", null);
            return;
        }
        final ArrayList<ListItem> items = new ArrayList<ListItem>();
        showToolBarMenu(1920);
        removeErrorLayer(true);
        final int size = data.getStoreManageItems().size();
        GoodsItem2 item;
        for (int i = 0; i < size; i++) {
            item = data.getStoreManageItems().get(i);
            // Null entries are skipped, and every kept item gets this fragment as its checkbox
            // listener.
            if (item == null) continue;
            item.setCheckListener(this);
            items.add(item);
        }
        // A new adapter replaces the old one on every load, so checked flags from before the
        // reload are not carried over.
        ModeAdapter adapter = new ModeAdapter(getActivity(), items);
        goodsList.setAdapter(adapter);
    }

    @Override
    public void onErrorBtnClick(int action) {
        super.onErrorBtnClick(action);
        if (action == 1920) {
            BaseFragmentActivity.startFragment(getActivity(),
                    GoodsEditFragment.class,
                    GoodsEditFragment.storeArgs(storeId));
        }
    }

    /**
     * Builds a comma-separated list of the checked items' goods ids in storeIds. For example,
     * checked ids 5 and 9 give "5,9", because the first id gets no comma while the string is still
     * blank.
     */
    public void deleteSelected() {
        String storeIds = "";
        final ListAdapter adapter = goodsList.getAdapter();
        GoodsItem2 gi;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            gi = (GoodsItem2) adapter.getItem(i);
            if (gi.checked) {
                storeIds = (FormatUtils.isBlank(storeIds) ? "" : (storeIds + ",")) + gi.getGoodsId();
            }
        }
        // With nothing checked, the user is asked to pick goods and no request is sent.
        if (FormatUtils.isBlank(storeIds)) {
            ToastUtils.showToast(getActivity(), "请先选择商品", Toast.LENGTH_LONG);
            return;
        }
        deleteGoodsByIds(storeIds);
    }

    private void deleteGoodsByIds(String storeIds) {
        final PostRequest<CommonResponse<Void>> request =
                OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/goods/deleteByGoodsId").tag(this)
                        .cacheKey("deleteByGoodsId").cacheMode(CacheMode.NO_CACHE);
        // The id list goes out as the single goodsIds parameter.
        request.params("goodsIds", storeIds);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                // The response's message becomes the toast text.
                onDeleteSuccess(response.message());
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    /**
     * Starts the reload, then leaves edit mode on the current adapter: flags are reset and visible
     * rows updated before the new adapter arrives, and the action label goes back to its edit
     * text.
     */
    private void onDeleteSuccess(String message) {
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_LONG);
        loadGoods(storeId);
        editMode = false;
        if (editAction != null) editAction.setText("编辑");
        setEditMode(false);
    }

    /**
     * EventBus delivers this on the main thread, which the view updates in setEditMode need; it
     * performs the same reload and reset as a successful delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreChangedEvent event) {
        loadGoods(storeId);
        editMode = false;
        if (editAction != null) editAction.setText("编辑");
        setEditMode(false);
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
