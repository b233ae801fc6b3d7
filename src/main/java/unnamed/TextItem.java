/*
 * Text entry that always passes validation and adds nothing to request params, opening
 * targetActivity on click when one is set. The listener is attached on every bind, so a target set
 * later through setTargetActivity still applies.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

import java.util.HashMap;

public class TextItem extends LayoutModel implements View.OnClickListener {
    protected String text;
    protected Class<? extends BaseFragment> targetActivity;

    public TextItem(String text, Class<? extends BaseFragment> targetActivity){
        this.text = text;
        this.targetActivity = targetActivity;
    }

    /**
     * Takes a raw Class, so the field's BaseFragment bound is not checked here.
     */
    public void setTargetActivity(Class clazz){
        this.targetActivity = clazz;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        TextView tv = (TextView)layoutInflater.inflate(R.layout.common_tv, container, false);
        tv.setText(text);
        tv.setOnClickListener(this);
        container.addView(tv);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // A null target makes the click do nothing.
        if(targetActivity != null) {
            BaseFragmentActivity.start(v.getContext(), targetActivity);
        }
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
