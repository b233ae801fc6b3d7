/*
 * Horizontal row holding a menu entry followed by a home code icon, inside the
 * common_my_bg_top_left layout. buildItems runs on every bind, so the items reflect the current
 * username. A ListContainerModel builds both items into the inflated layout, which is then added
 * to the container.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmerio.android.R;

import java.util.Arrays;

public class MyInfoLeftSection extends ContainerModel {
    public String username;
    LoginMenuItem infoItem;
    HomeCodeItem avatarItem;
    public MyInfoLeftSection() {
        super(null, null);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        // Inflated detached and added at the end, after the children are built into it.
        LinearLayout horizontalLayout = (LinearLayout)layoutInflater.inflate(R.layout.common_my_bg_top_left, container, false);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

        buildItems(resources);

        new ListContainerModel(Arrays.asList(new LayoutModel[]{infoItem, avatarItem})).createAndBindView(resources, layoutInflater, horizontalLayout, viewOptions);
        container.addView(horizontalLayout);
        return horizontalLayout;
    }

    private void buildItems(Resources resources){
        int commonMargin = resources.getDimensionPixelOffset(com.android.base.R.dimen.commin_my_margin);
        infoItem = new LoginMenuItem();
        // With a blank username the entry keeps its default title and target, and no HomeCodeItem
        // is created.
        if(!FormatUtils.isBlank(username)) {
            infoItem.customTitle = username;
            infoItem.setTargetActivity(PersonalInfoFragment.class);
            avatarItem = new HomeCodeItem();
            avatarItem.setMarginLeft(commonMargin);
        }
    }
}
