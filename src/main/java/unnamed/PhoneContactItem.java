/*
 * A row with a title and a phone number that opens the dialer when tapped, or shows a toast if no
 * number is set. A divider is added before the row unless showDivider is cleared before binding.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.android.R;

public class PhoneContactItem extends LayoutModel implements View.OnClickListener {

    protected String phone = null;
    protected boolean enabled = false;
    protected String title;
    /**
     * Read only in createAndBindView, so it must be set before that call.
     */
    public boolean showDivider = true;

    public PhoneContactItem(String title, String phone) {
        this.title = title;
        this.phone = phone;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup contianer, ViewOptions viewOptions) {
        View view = inflater.inflate(R.layout.common_layout_tv_h, contianer, false);
        TextView nameView = (TextView) view.findViewById(R.id.name_text);
        nameView.setText(title);
        nameView.setTextColor(Color.parseColor("#323232"));
        TextView numberView = (TextView) view.findViewById(R.id.number_text);
        // The number is capped at three quarters of the scaled 1280 width; for example, a scaled
        // 960 gives 720.
        int maxWidth = DisplayUtils.scaleToScreen(contianer.getContext(), 1280);
        numberView.setMaxWidth(3*maxWidth/4);
        // With a blank phone, the number view keeps the layout defaults and gets no icon.
        if (!FormatUtils.isBlank(phone)) {
            numberView.setText(phone);
            numberView.setTextColor(Color.parseColor("#323232"));
            numberView.setSingleLine(false);
            numberView.setMaxLines(3);
            numberView.setTextSize(12);
            numberView.setCompoundDrawablesWithIntrinsicBounds(null, null, res.getDrawable(R.drawable.home_kefu), null);
        }
        if (showDivider) {
            // attachToRoot true adds the divider to the container at once, so it comes before the
            // row added below.
            inflater.inflate(R.layout.common_h_line, contianer, true);
        }
        view.setOnClickListener(this);
        contianer.addView(view);

        return view;
    }

    @Override
    public void onClick(View view) {
        // A blank number gets a toast instead of a dial intent.
        if (FormatUtils.isBlank(phone)) {
            Toast.makeText(view.getContext(),"对不起，该商家暂无联系方式",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // ACTION_DIAL needs no permission, so it is started whether or not CALL_PHONE is
            // granted.
            view.getContext().startActivity(intent);

        }

    }
}
