/*
 * Menu row showing a title with a left icon, an optional subtitle and arrow, and a divider. On
 * click it opens LoginFragment when needLogin is set and no token is stored; otherwise it opens
 * StoreManageFragment2 for the order id given through setOrderId. The row adds itself and the
 * divider to the parent in createAndBindView. A click whose view carries a position tag of 1, 2 or
 * 3 also sends a matching stat event.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.stat.IStatUtil;
import com.android.base.user.UserInfo;
import com.galmerio.android.R;

public class OrderMenuItem extends LayoutModel implements View.OnClickListener {

    /**统计事件名*/
    String statName;
    /**标题*/
    protected String title;
    /**图标*/
    protected Drawable icon;
    /**子标题*/
    protected String subText = null;
    /**目标页面*/
    protected Class<? extends BaseFragment> targetClass;
    /**
     * Must hold a decimal number by the time of a non-login click, because onClick parses it with
     * Long.valueOf, which throws on null or non-numeric text.
     */
    private String orderId;
    /**是否需要登陆*/
    protected boolean needLogin = false;
    /**是否显示分割线*/
    public boolean showDivider = true;
    public boolean showArrow = true;

    /**
     * The icon is loaded once here from iconResId; showArrow stays true until setShowArrow is
     * called.
     */
    public OrderMenuItem(
            Resources resources,
            String title,
            int iconResId,
            String subText,
            Class< ? extends BaseFragment> targetClass,
            boolean showDivider, boolean needLogin) {
        this.title = title;
        this.targetClass = targetClass;
        this.subText = subText;
        icon = resources.getDrawable(iconResId);
        this.showDivider = showDivider;
        this.needLogin = needLogin;
    }

    /**
     * Setters return this so they can be chained after the constructor.
     */
    public OrderMenuItem setShowArrow(boolean showArrow){
        this.showArrow = showArrow;
        return this;
    }

    public OrderMenuItem setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public View createAndBindView(
            Resources resources,
            LayoutInflater inflater,
            ViewGroup parent,
            ViewOptions holder)
    {
        View view = inflater.inflate(R.layout.common_layout_tv_h, parent, false);
        TextView tv = (TextView)view.findViewById(R.id.name_text);
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#323232"));
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        TextView tip = (TextView)view.findViewById(R.id.number_text);
        // A blank subtitle leaves the layout's own text in number_text.
        if (!FormatUtils.isBlank(subText))
        {
            tip.setText(subText);
            tip.setTextColor(Color.parseColor("#323232"));
        }
        // Clearing the compound drawables of number_text is how the arrow is hidden.
        if (!this.showArrow){
            tip.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        view.setTag(R.id.view_tag, this);
        view.setOnClickListener(this);
        // The row is attached here and the divider after it, so the returned view is already in
        // parent and must not be added again.
        parent.addView(view);
        if(showDivider){
            inflater.inflate(R.layout.common_h_line, parent, true);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        String token = UserInfo.findToken(v.getContext());
        // Login is required only when needLogin is true and the stored token is blank; otherwise
        // the page opens even without a token.
        if (FormatUtils.isBlank(token) && needLogin){
            BaseFragmentActivity.startFragment(v.getContext(), LoginFragment.class);
        }
        else {
            BaseFragmentActivity.startFragment(v.getContext(),StoreManageFragment2.class,StoreManageFragment2.newArguments(Long.valueOf(orderId).longValue()));
            if (v.getTag(R.id.view_tag_position) != null)
            {
                int position = (Integer)v.getTag(R.id.view_tag_position);
                // Positions other than 1, 2 or 3 leave statName at its earlier value, which is
                // null until a matching click.
                switch (position){
                    case 1:
                        statName = "vault_my";
                        break;
                    case 2:
                        statName = "personal_data";
                        break;
                    case 3:
                        statName = "set_my";
                        break;
                    default:
                        break;
                }
                IStatUtil statUtil = StatManager.getStatUtil();
                // Stat reporting is skipped when no stat util is registered.
                if (statUtil != null){
                    statUtil.onEvent(v.getContext(),statName);
                }
            }
        }
    }
}
