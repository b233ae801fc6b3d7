/*
 * A store header that shows the store name, adds a trust icon only for level 3, and loads a round
 * store image from imageUrl.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

public class StoreTitleItem extends LayoutModel {
    public String storeName;
    public long storeLevel;
    public String imageUrl;
    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.store_detail_title, container, false);
        CommonTextView storeNameView = (CommonTextView) view.findViewById(R.id.store_name);
        storeNameView.setText(storeName);
        int maxWidth = DisplayUtils.scaleToScreen(container.getContext(), 1024);
        // Integer division runs first; for example, a scaled 1000 gives 333 * 2 = 666.
        storeNameView.setMaxWidth(maxWidth/3 * 2);
        // Clearing the drawables first means only level 3 shows the icon.
        storeNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(3L==storeLevel){
            Drawable drawable = res.getDrawable(R.drawable.store_chengxin);
            storeNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);


        }
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.store_image);
        imageView.loadImageUrl(true, imageUrl);
        container.addView(view);
        return view;
    }
}
