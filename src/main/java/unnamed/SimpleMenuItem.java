/*
 * Generic menu row. createAndBindView inflates common_layout_tv_h, shows the title with an
 * optional left icon and subtitle, hides the arrow when asked, attaches the row and an optional
 * divider to the parent, and listens for clicks. A click opens LoginFragment when needLogin is set
 * and no token is stored, otherwise targetClass. It then sends a stat event for position tags 1, 2
 * or 3.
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

/**
 * 菜单item
 */
public class SimpleMenuItem extends LayoutModel implements View.OnClickListener {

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
    /**是否需要登陆*/
    protected boolean needLogin = false;
    /**是否显示分割线*/
    public boolean showDivider = true;
    public boolean showArrow = true;

    /**
     * This form sets no icon or subtitle, so the row shows the title alone, with divider and arrow
     * on and no login needed.
     */
    public SimpleMenuItem(
            String title,
            Class< ? extends BaseFragment> targetClass) {
        this.title = title;
        this.targetClass = targetClass;
    }

    /**
     * The icon is loaded once from iconResId when the item is built.
     */
    public SimpleMenuItem(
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
     * Each setter returns this so options can be chained after either constructor.
     */
    public SimpleMenuItem setShowArrow(boolean showArrow){
        this.showArrow = showArrow;
        return this;
    }

    public SimpleMenuItem setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    public SimpleMenuItem setShowDivider(boolean showDivider)
    {
        this.showDivider = showDivider;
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
        // A null icon, as left by the short constructor, gives no left drawable.
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        TextView tip = (TextView)view.findViewById(R.id.number_text);
        if (!FormatUtils.isBlank(subText))
        {
            tip.setText(subText);
            tip.setTextColor(Color.parseColor("#323232"));
        }
        // Clearing the compound drawables of number_text is how the arrow is hidden.
        if (!this.showArrow){
            tip.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        // The item tags its own row view so code holding the view can get back to the item.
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
        // targetClass opens even without a token.
        if (FormatUtils.isBlank(token) && needLogin){
            BaseFragmentActivity.startFragment(v.getContext(), LoginFragment.class);
        }
        else {
            // The page opens before any stat event is sent, and it opens even when the view has no
            // position tag.
            BaseFragmentActivity.startFragment(v.getContext(), targetClass);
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
