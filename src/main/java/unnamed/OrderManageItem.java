/*
 * Holds the Gson-mapped order counts for a store and draws an order management card with the total
 * count. Below the card it lays out five status tabs built from those counts through a
 * ListContainerModel. A value of -1 marks a count that was missing from the JSON. setStoreId must
 * be called before createAndBindView, because createSubItems copies storeId into the tabs.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class OrderManageItem extends LayoutModel implements View.OnClickListener {
    /**
     * Each count defaults to -1 when the JSON lacks its key; createSubItems copies only counts of
     * 0 or more.
     */
    @Expose
    @SerializedName("send")
    long sendCount = -1;
    @Expose
    @SerializedName("take")
    long takeCount = -1;
    @Expose
    @SerializedName("judge")
    long judgeCount = -1;
    @Expose
    @SerializedName("pay")
    long payCount = -1;
    @Expose
    @SerializedName("back")
    long backCount = -1;
    //所有的订单数量
    @Expose
    @SerializedName("storeOrderCount")
    long orderCount = -1;

    /**
     * These are rebuilt on every createAndBindView call.
     */
    CommentStatusTab judgeItem;
    ReceiveStatusTab takeItem;
    DeliverStatusTab sendItem;
    ReturnOrderItem returnItem;
    PayStatusTab payItem;

    private long storeId;

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {
        View view = inflater.inflate(R.layout.me_layout, container, false);
        view.setBackgroundColor(res.getColor(com.android.base.R.color.color_common_white));
        TextView totleText = (TextView) view.findViewById(R.id.name_text);
        totleText.setText("订单管理");
        totleText.setTextSize(12f);
        LinearLayout topTitle = (LinearLayout) view.findViewById(R.id.main_content_bg);
        topTitle.setVisibility(View.GONE);
        TextView orderView = (TextView) view.findViewById(R.id.number_text);
        // The total is shown only when positive; for example, 12 becomes "共12笔", and 0 or -1 shows
        // nothing.
        orderView.setText(orderCount > 0 ? "共" + orderCount + "笔" : "");
        orderView.setTextSize(12f);
        orderView.setTextColor(Color.parseColor("#aeaeae"));
        // Tapping the total opens the tabs screen with every order for this store.
        orderView.setOnClickListener(this);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.order_main_content);
        // The cast relies on the inflated content sitting in a FrameLayout; the margins are zeroed
        // to reset them.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        ll.setLayoutParams(lp);
        ViewGroup bottomContent = (ViewGroup) view.findViewById(R.id.order_main_bottom_centent);
        container.addView(view);

        // Both this line and the next write the same params object, so the height in effect is the
        // scaled 462.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = DisplayUtils.scaleToScreen(container.getContext(), 299);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = DisplayUtils.scaleToScreen(container.getContext(), 462);

        // Must run before the list below, or the list would hold nulls.
        createSubItems();
        // The list order is the order on screen: pay, send, take, judge, return.
        ListContainerModel listContainerModel = new ListContainerModel(Arrays.asList(payItem, sendItem, takeItem,
                judgeItem, returnItem));
        listContainerModel.createAndBindView(res, inflater, bottomContent, viewOptions);

        return view;
    }

    /**
     * Each tab is always created. Its count and storeId are copied only when the count is 0 or
     * more. For example, takeCount -1 leaves the receive tab with its own defaults.
     */
    public void createSubItems() {
        payItem = new PayStatusTab();
        if (payCount >= 0) {
            payItem.payCount = payCount;
            payItem.storeId = storeId;
        }
        sendItem = new DeliverStatusTab();
        if (sendCount >= 0) {
            sendItem.deliverCount = sendCount;
            sendItem.storeId = storeId;
        }
        takeItem = new ReceiveStatusTab();
        if (takeCount >= 0) {
            takeItem.receiveCount = takeCount;
            takeItem.storeId = storeId;
        }
        judgeItem = new CommentStatusTab();
        if (judgeCount >= 0) {
            judgeItem.commentCount = judgeCount;
            judgeItem.storeId = storeId;
        }
        returnItem = new ReturnOrderItem();
        if (backCount >= 0) {
            returnItem.returnCount = backCount;
            returnItem.storeId = storeId;
        }


    }

    @Override
    public void onClick(View view) {
        // "all_my" is the key that selects the all-orders view.
        BaseFragmentActivity.startFragment(view.getContext(), StoreOrderTabsFragment.class,
                StoreOrderTabsFragment.createArguments("all_my", storeId));
    }

    public void setStoreId(long storeId) {

        this.storeId = storeId;
    }
}
