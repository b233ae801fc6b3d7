/*
 * Inflates a plain image for the current drawable and, when a target class is set, opens that
 * class through BaseFragmentActivity on click. Subclasses set drawable and targetActivity before
 * createAndBindView runs, because both are read at bind time.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

public class ImageItem2 extends LayoutModel implements View.OnClickListener {
    protected Drawable drawable;
    protected Class targetActivity = null;

    /**
     * Changing the target after binding affects clicks only if a listener was attached, which
     * needs a non-null target at bind time.
     */
    public void setTargetActivity(Class clazz){
        this.targetActivity = clazz;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        ImageView imageView = (ImageView)layoutInflater.inflate(R.layout.common_image, container, false);
        imageView.setImageDrawable(drawable);
        if(targetActivity != null)
            imageView.setOnClickListener(this);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        if(targetActivity != null) {
            BaseFragmentActivity.start(v.getContext(), targetActivity);
        }
    }
}
