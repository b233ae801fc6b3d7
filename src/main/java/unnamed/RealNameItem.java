/*
 * Shows the real-name verification status as a row, and for the states NO and FAIL opens
 * RealNameAuthFragment when tapped. The shown text is the status's mark. With a null status only
 * the label appears and the row does nothing. The row adds no parameters and is always valid.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;
import com.galmerio.android.personal_data.RzztType;

import java.util.HashMap;

public class RealNameItem extends LayoutModel implements View.OnClickListener {
    private String label;
    private RzztType status ;

    public RealNameItem(String labelText, RzztType status) {
        this.label = labelText;
        this.status = status;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions parentOptions) {
        View item = inflater.inflate(R.layout.common_tv_list, parent, false);

        TextView tvLabel = (TextView) item.findViewById(R.id.label_text);
        tvLabel.setText(label);

        TextView tvInfo = (TextView) item.findViewById(R.id.info_text);
        ImageView icon = (ImageView) item.findViewById(R.id.enter);
        if(status!=null){
            tvInfo.setText(status.getMark());
            icon.setVisibility(View.VISIBLE);
            // SUCCESS and RENZHENGZHONG rows get no listener. Other statuses are clickable, though
            // onClick acts only on NO and FAIL.
            if (status != RzztType.SUCCESS && status != RzztType.RENZHENGZHONG) {
                item.setOnClickListener(this);
            }
            // Only RENZHENGZHONG keeps the arrow visible and the default text color. Every other
            // status hides the arrow and uses a fixed text color.
            if (status != RzztType.RENZHENGZHONG){
                icon.setVisibility(View.GONE);
                tvInfo.setTextColor(Color.parseColor("#00AA6A"));

            }
        }
        parent.addView(item);
        // Returns the row itself and adds no divider line, unlike the other row models here.
        return item;
    }

    @Override
    public void onClick(View view) {
        // FAIL passes its code to RealNameAuthFragment.newInstance; NO opens the fragment without
        // arguments.
        if(status==RzztType.NO)
            BaseFragmentActivity.startFragment(view.getContext(), RealNameAuthFragment.class);
          else  if(status==RzztType.FAIL)
            BaseFragmentActivity.startFragment(view.getContext(), RealNameAuthFragment.class,RealNameAuthFragment.newInstance(RzztType.FAIL.getCode()));
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        return param;
    }
}
