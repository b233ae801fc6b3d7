/*
 * Container for the name area of the profile block: a nested left section followed by a menu
 * entry, built once on first bind into common_my_bg_top_left. MyInfoSection fills the public
 * fields before binding, and a non-blank phone decides whether the entry gets a custom title and a
 * personal info target.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;

import java.util.Arrays;

public class MyInfoTopSection extends ContainerModel {
    public String nickname;
    public String phone;
    public boolean authenticated;
    public String avatarUrl;
    LoginMenuItem infoItem;
    MyInfoLeftSection leftSection;
    public MyInfoTopSection() {
        super(null, null);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        int commonMargin = resources.getDimensionPixelOffset(R.dimen.commin_my_margin);
        // First bind only; it also sets this section's left margin before ContainerModel renders
        // the list.
        if(mContainerViewId < 0) {
            mContainerViewId = com.galmerio.android.R.layout.common_my_bg_top_left;
            buildItems();//先生成subitem，再添加到list
            setMarginLeft(commonMargin);
            mModelList = Arrays.asList(new LayoutModel[]{leftSection, infoItem});
        }
        return super.createAndBindView(resources, layoutInflater, container, viewOptions);
    }

    private void buildItems(){
        infoItem = new LoginMenuItem();
        // With a blank phone leftSection stays unset and the entry keeps its defaults.
        if(!FormatUtils.isBlank(this.phone)) {
            infoItem.customTitle = nickname;
            infoItem.setTargetActivity(PersonalInfoFragment.class);
            leftSection = new MyInfoLeftSection();
            leftSection.username = this.avatarUrl;
        }
    }

    /**
     * Rebuilds the items; a model list made on an earlier bind still holds the objects from that
     * build.
     */
    public void refresh(){
        buildItems();
    }
}
