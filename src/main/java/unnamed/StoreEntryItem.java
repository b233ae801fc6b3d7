/*
 * A clickable list item for an application entry. It shows a title and description; when a
 * StoreState is set, it swaps in status text and a status badge and routes clicks by that state.
 * Setters return the item itself so they can be chained at construction. They must be called
 * before createAndBindView, because state is read while binding and again on each click.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreState;

public class StoreEntryItem extends LayoutModel implements View.OnClickListener{

    protected String title;
	protected String description = null;
	protected Class<? extends BaseFragment> targetClass;
	/**
	 * -1 means no known store; onClick only sends a store id when it is greater than zero.
	 */
	private long storeId = -1;
    private StoreState state = null;

    public StoreEntryItem(String title, String description,
                          Class<? extends BaseFragment> targetClass) {
        super();
        this.title = title;

        this.description = description;
        this.targetClass = targetClass;
    }

    public StoreEntryItem setState(StoreState state) {
        this.state = state;
        return this;
    }

    public StoreEntryItem setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater,
                                  ViewGroup container, ViewOptions options) {
        // Inflated without attaching, and added to container at the end, after all text and badge
        // updates.
        View panel = inflater.inflate(R.layout.platform_item, container,
                false);


		TextView titleTextView = (TextView) panel.findViewById(R.id.name_title);
        titleTextView.setText(title);

		TextView descTextView = (TextView) panel.findViewById(R.id.name_text);
        descTextView.setText(description);

        CommonImageView imageView = (CommonImageView)panel.findViewById(R.id.state);
        // The badge starts hidden and is shown only when a state is set.
        imageView.setVisibility(View.GONE);

        panel.setOnClickListener(this);

        if (state != null) {
            imageView.setVisibility(View.VISIBLE);
            switch (state) {
                case UNREVIEW:
                    //未审核
                    imageView.setImageResource(R.drawable.sotre_state_noreview);
                    // Only the title changes for UNREVIEW; the description passed in is kept.
                    titleTextView.setText("申请成为商家");
                    break;
                case REVIEW:
                    //审核中
                    titleTextView.setText("您已申请商家，审核中");
                    descTextView.setText("请勿重复申请");
                    imageView.setImageResource(R.drawable.store_state_review);
                    break;
                case FAIL:
                    //审核不通过
                    imageView.setImageResource(R.drawable.store_state_fail);
                    titleTextView.setText("已申请商家，但审核失败");
                    descTextView.setText("请勿重复申请");
                    break;
                case SUCCESS:
                    //成为商家
                    titleTextView.setText("已成为商家");
                    descTextView.setText("请勿重复申请");
                    imageView.setImageResource(R.drawable.store_state_success);
                    break;
            }
        }

        container.addView(panel);

        return panel;
    }

    @Override
    public void onClick(View v) {
        // With no state the click opens targetClass; with a state, targetClass is ignored and the
        // state decides.
        if (state == null) {
            BaseFragmentActivity.startFragment(v.getContext(),targetClass);
        } else {
            switch (state) {
                case UNREVIEW:
                    // Opens the merchant apply form and then finishes the current activity, which
                    // relies on the view's context being an Activity.
                    BaseFragmentActivity.startFragment(v.getContext(),StoreApplyFragment.class);
                    ((Activity)(v.getContext())).finish();
                    break;
                case REVIEW:
                    // In review or already a merchant, the click only shows a toast and opens
                    // nothing.
                    ToastUtils.showToast(v.getContext(),"您的店铺正在审核中，请勿重复申请", Toast.LENGTH_LONG);
                    break;
                case FAIL:
                    // For a failed review, the store id is passed as store_id when positive. For
                    // example, storeId 17 gives a bundle with store_id 17, while -1 leaves bundle
                    // null.
                    Bundle bundle = null;
                    if (storeId > 0) {
                        bundle = new Bundle();
                        bundle.putLong("store_id",storeId);
                    }
                    BaseFragmentActivity.startFragment(v.getContext(),StoreApplyFragment.class,bundle);
                    ((Activity)(v.getContext())).finish();
                    break;
                case SUCCESS:
                    ToastUtils.showToast(v.getContext(),"您已经是商家，无需再次申请", Toast.LENGTH_LONG);
                    break;
            }
        }
    }
}
