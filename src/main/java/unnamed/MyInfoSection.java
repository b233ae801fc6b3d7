/*
 * Gson model of the profile block from the server, also a container that renders itself. Only
 * fields marked @Expose are mapped when the Gson instance honours that annotation. On first bind
 * it picks its layout, builds a text section and an avatar item from the parsed fields and stores
 * them as its model list; ContainerModel then renders that list.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class MyInfoSection extends ContainerModel {
    @Expose
    @SerializedName("avatar")
    public String avatarUrl;
    @Expose
    @SerializedName("auth")
    public boolean authenticated;
    @Expose
    @SerializedName("id")
    public String userId;
    @Expose
    @SerializedName("nickname")
    public String nickname;
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("phone")
    public String phone;
    MyInfoTopSection infoItem;
    AccountPhotoItem avatarItem;

    public MyInfoSection() {
        super(null, null);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        int topPadding = resources.getDimensionPixelOffset(R.dimen.commin_my_margin);
        int rightPadding = resources.getDimensionPixelOffset(R.dimen.commmon_my_left_right);
        // A negative mContainerViewId marks an unbuilt section; items and list are built only on
        // the first bind and reused afterwards.
        if(mContainerViewId < 0) {
            mContainerViewId = com.galmerio.android.R.layout.common_my_bg_top;
            buildItems();//先生成subitem，再添加到list
            // The margin setters return the item, so both entries can be configured inline.
            mModelList = Arrays.asList(new LayoutModel[]{
                    infoItem.setMarginTop(topPadding).setMarginBottom(topPadding).setMarginLeft(topPadding),
                    avatarItem.setMarginTop(topPadding).setMarginBottom(topPadding).setMarginRight(rightPadding)
            });
        }
        return super.createAndBindView(resources, layoutInflater, container, viewOptions);
    }

    private void buildItems(){
        avatarItem = new AccountPhotoItem();
        infoItem = new MyInfoTopSection();
        // A blank id is treated as no user: the avatar keeps its default target and no URL, and
        // the text section gets refresh instead of data.
        if(!FormatUtils.isBlank(userId)){
            avatarItem.avatarUrl = this.avatarUrl;
            avatarItem.setTargetActivity(PersonalInfoFragment.class);
            infoItem.authenticated = this.authenticated;
            infoItem.phone = this.phone;
            infoItem.avatarUrl = this.nickname;
            infoItem.nickname = this.username;
        } else {
            infoItem.refresh();
        }
    }

    public void refresh(){
        buildItems();
    }
}
