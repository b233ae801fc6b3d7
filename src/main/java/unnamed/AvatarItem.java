/*
 * Builds one list row that shows a label and a round avatar image loaded from a URL, followed by a
 * divider line. Tapping the row opens a single-image picker that also offers the camera. The row
 * hides its info text and always reports itself valid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.widget.AvatarIcon;
import com.galmerio.android.R;

public class AvatarItem extends LayoutModel implements View.OnClickListener {

    protected String label;

    protected String avatarUrl = null;

    /**
     * Used only to start the image picker from onClick.
     */
    protected Activity activity;

    protected Class targetClass;

    public AvatarItem(Activity activity, String label, String avatarUrl, Class targetClass) {
        this.activity = activity;
        this.label = label;
        this.avatarUrl = avatarUrl;
        this.targetClass = targetClass;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions parentOptions) {
        View item = inflater.inflate(R.layout.common_tv_list, parent, false);

        TextView tvLabel = (TextView) item.findViewById(R.id.label_text);
        tvLabel.setText(label);

        TextView tvInfo = (TextView) item.findViewById(R.id.info_text);
        tvInfo.setVisibility(View.GONE);

        AvatarIcon icon = (AvatarIcon)item.findViewById(R.id.avatar_img);
        icon.setVisibility(View.VISIBLE);

        // Loads the stored URL into the icon. PersonalInfoFragment later finds this same view by
        // R.id.avatar_img and attaches its own click handler to it.
        icon.loadImageUrl(true, avatarUrl);

        item.setTag(R.id.view_tag2, this);
        ViewIdUtils.setViewId(item);

        parent.addView(item);
        inflater.inflate(R.layout.common_h_line, parent, true);

        item.setOnClickListener(this);

        // Returns the parent, not the row, so the caller gets the container that now holds both
        // the row and its divider.
        return parent;
    }

    @Override
    public void onClick(View v) {
        ImagePicker.getInstance().setMaxCount(1).setShowCamera(true).start(activity);
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }
}
