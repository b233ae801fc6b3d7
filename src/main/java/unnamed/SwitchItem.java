/*
 * Shows a labelled on/off switch whose state is stored through MyInfo under voiceKey.
 * createAndBindView inflates one_key_load_unload, hides the second label, loads the stored value
 * into the switch and adds the row. After that, each toggle saves the new value at once.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galmerio.android.R;
import com.galmerio.android.myinfo.MyInfo;

public class SwitchItem extends LayoutModel implements CompoundButton.OnCheckedChangeListener {

    private String title;
    private String voiceKey;

    Switch switchView;

    public SwitchItem(String title, String voiceKey) {
        this.title = title;
        this.voiceKey = voiceKey;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        View view = inflater.inflate(R.layout.one_key_load_unload, parent, false);
        TextView textView1 = (TextView) view.findViewById(R.id.label_text);
        // A blank title leaves the label text from the layout unchanged.
        if (!FormatUtils.isBlank(title)) {
            textView1.setText(title);
        }
        textView1.setTextSize(12f);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)textView1.getLayoutParams();
        // leftMargin is in raw pixels, so this is 30 px on every screen density.
        lp.leftMargin = 30;
        TextView labeText2=(TextView) view.findViewById(R.id.label_text2);
        labeText2.setVisibility(View.GONE);
        switchView = (Switch) view.findViewById(R.id.iv_switch);
        Context context = parent.getContext();
        // The checked state is set before the listener is attached, so loading the stored value
        // does not trigger a save.
        switchView.setChecked(MyInfo.findVoice(context, voiceKey));
        switchView.setOnCheckedChangeListener(this);
        parent.addView(view);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean ison) {
        Context context = view.getContext();
        // Called on every change, so each toggle writes the new value through MyInfo.saveVoice.
        MyInfo.saveVoice(context, voiceKey, ison);
    }
}
