/*
 * Extends the clickable image item with a default drawable, a square layout scaled through
 * DisplayUtils, and deferred avatar loading. When an avatar URL is set and the view options carry
 * a runnable list as their tag, the image load is added to that list instead of running at once,
 * so the list's owner decides when it runs; MyInfoFragment.bindInfo runs such a list after a short
 * delay.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;

import java.util.ArrayList;

public class AccountPhotoItem extends ImageItem2 {
    public String avatarUrl;
    public AccountPhotoItem(){
        // Default click target; MyInfoSection replaces it with PersonalInfoFragment when a user id
        // is present.
        targetActivity = LoginFragment.class;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        // Set before the superclass binds, because ImageItem2 reads drawable inside
        // createAndBindView.
        if(drawable == null)
            drawable = resources.getDrawable(R.drawable.account);
        View v = super.createAndBindView(resources, layoutInflater, container, viewOptions);
        int pecent = DisplayUtils.scaleToScreen(v.getContext(), 171);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pecent, pecent);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        v.setLayoutParams(lp);
        // Requires any non-null tag to be an ArrayList of Runnable; without a tag, as in
        // placeholder rendering, the avatar is never loaded.
        if(!FormatUtils.isBlank(avatarUrl) && viewOptions.getTag() != null) {
            final CommonImageView photo = (CommonImageView) v.findViewById(R.id.my_photo);
            ArrayList<Runnable> runneables = (ArrayList<Runnable>)viewOptions.getTag();
            runneables.add(new Runnable() {
                @Override
                public void run() {
                    photo.loadImageUrl(true, avatarUrl);
                }
            });
        }
        return v;
    }
}
