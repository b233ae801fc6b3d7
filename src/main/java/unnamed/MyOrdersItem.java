/*
 * My-orders card. Gson fills five counts from the JSON keys send, take, judge, unpay and back.
 * createAndBindView inflates the card header, attaches it and sets its height, then builds one
 * badge item per count and lays them out in a ListContainerModel. Tapping the 全部订单 text opens
 * MyOrdersActivity. Counts still at -1 are not copied, so those badges keep their placeholder.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class MyOrdersItem extends LayoutModel implements View.OnClickListener {

    /**
     * -1 means the count was not supplied; initItems copies a count only when it is 0 or more.
     */
    @Expose
    @SerializedName("send")
    long deliverCount = -1;
    @Expose
    @SerializedName("take")
    long receiveCount = -1;
    @Expose
    @SerializedName("judge")
    long commentCount = -1;
    @Expose
    @SerializedName("unpay")
    long payCount = -1;
    @Expose
    @SerializedName("back")
    long returnCount = -1;

    /**
     * Badge items are rebuilt by initItems on every bind and refresh, so they carry nothing over
     * between calls.
     */
    DeliverCountItem deliverItem;
    ReceiveCountItem receiveItem;
    PayCountItem payItem;
    CommentCountItem commentItem;
    ReturnCountItem returnItem;


    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        View view = inflater.inflate(R.layout.me_layout,parent,false);
        TextView text = (TextView) view.findViewById(R.id.name_text);
        text.setText("我的订单");
        text.setTextSize(12);
        TextView number = (TextView) view.findViewById(R.id.number_text);
        number.setText("全部订单");
        number.setOnClickListener(this);
        number.setTextSize(12);
        number.setTextColor(Color.parseColor("#aeaeae"));
        number.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.order_main_bottom_centent);
        // The card is attached here, so callers must not add the returned view again. The cast
        // below needs parent to be a LinearLayout, since the inflated layout params come from the
        // parent.
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // 462 is scaled to the screen by DisplayUtils.scaleToScreen before becoming the pixel
        // height.
        layoutParams.height = DisplayUtils.scaleToScreen(parent.getContext(),462);
        initItems();
        // The array order pay, deliver, receive, comment, return is the on-screen order of the
        // badges.
        ListContainerModel listContainerModel = new ListContainerModel(Arrays.asList(new BadgeItem[]{payItem,deliverItem,receiveItem,commentItem,returnItem}));
        listContainerModel.createAndBindView(resources,inflater,viewGroup,holder);
        return view;
    }

    /**
     * Replaces the five badge objects with fresh ones built from the current counts; views already
     * on screen are left as they are.
     */
    public void refresh() {
        initItems();
    }

    public void initItems() {
        payItem = new PayCountItem();
        if(payCount>=0){
            payItem.count = payCount;
        }
        deliverItem = new DeliverCountItem();
        if(deliverCount>=0){
            deliverItem.count = deliverCount;
        }
        receiveItem = new ReceiveCountItem();
        if(receiveCount>=0){
            receiveItem.count = receiveCount;
        }
        commentItem = new CommentCountItem();
        if(commentCount>=0){
            commentItem.count = commentCount;
        }
        returnItem = new ReturnCountItem();
        if(returnCount>=0){
            returnItem.count = returnCount;
        }
    }

    @Override
    public void onClick(View v) {
        BaseFragmentActivity.startFragment(v.getContext(), MyOrdersActivity.class);
    }
}
