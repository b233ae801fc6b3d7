/*
 * Adds a square icon to a LinearLayout row, falls back to a built-in drawable when none was set,
 * and forwards clicks to the listener carried in the view options.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmerio.android.R;

public class HomeCodeItem extends LayoutModel {
    protected Drawable icon;
    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        ImageView iconView = (ImageView)layoutInflater.inflate(R.layout.common_normal_image, container, false);
        if(icon == null)
            icon = resources.getDrawable(R.drawable.home_code);
        iconView.setImageDrawable(icon);
        container.addView(iconView);
        // Null options leave the icon without a click handler.
        if(viewOptions != null)
            iconView.setOnClickListener(viewOptions.getClickListener());
        int arrowSize = DisplayUtils.scaleToScreen(iconView.getContext(), 57);
        // The cast requires a LinearLayout container, since the inflated params are generated from
        // it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iconView.getLayoutParams();
        lp.height = arrowSize;
        lp.width = arrowSize;
        lp.gravity = Gravity.CENTER;
        return iconView;
    }
}
