/*
 * A form row with a labelled switch and an optional grey hint line. createAndBindView builds the
 * row, adds it to the parent and keeps the Switch, which obtainParam later reads to write "1" or
 * "0" under the parameter key. When the user flips the switch and both a tag and a key are set,
 * the change is posted on the default EventBus as a ChatEvent. The setters return this for
 * chaining; setLabelTishi and setCheck only affect a view built after they are called.
 */
package com.hyphenate.easeui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.hyphenate.easeui.R;

import java.util.HashMap;

import unnamed.FormatUtils;
import unnamed.LayoutModel;
import org.greenrobot.eventbus.EventBus;

public class LoadUnloadModel extends LayoutModel implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    Switch mSwitch;
    private String mParayKey;
    private String mLabelText;
    private String mLabelTishi;
    /**
     * Initial switch state, applied once in createAndBindView; later flips of the switch do not
     * write back here.
     */
    private boolean check = false;
    /**
     * Stays empty unless setTag is called, and while it is empty no ChatEvent is posted.
     */
    public String jiekou = "";

    /**
     * @param paramKey    参数的key
     * @param switchLabel switch对应的label
     */

   public LoadUnloadModel(String paramKey, String switchLabel) {
        mParayKey = paramKey;
        mLabelText = switchLabel;
    }

    public LoadUnloadModel setLabelTishi(String labelTishi){
        mLabelTishi = labelTishi;
        return this;
    }

    public LoadUnloadModel setCheck(boolean c){
        check = c;
        return this;
    }

    public LoadUnloadModel setTag(String tag){
        jiekou = tag;
        return this;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        // mSwitch is set only in createAndBindView, so this must run after the view is built.
        boolean isChecked = mSwitch.isChecked();
        // With the switch on, param gets the key mapped to "1"; with it off, the key maps to "0".
        param.put(mParayKey, isChecked ? "1" : "0");
        return param;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions vo) {
        View view = inflater.inflate(R.layout.one_key_load_unload, parent, false);
        TextView labelTV = (TextView) view.findViewById(R.id.label_text);
        if (!FormatUtils.isBlank(mLabelText))
            labelTV.setText(mLabelText);
        // setTextSize(float) takes scaled pixels, so the label is 12sp whether or not a text was
        // set.
        labelTV.setTextSize(12);
        TextView tishiView = (TextView) view.findViewById(R.id.label_text2);
        if (FormatUtils.isBlank(mLabelTishi))
            tishiView.setVisibility(View.GONE);
        else{
            tishiView.setVisibility(View.VISIBLE);
            tishiView.setText(mLabelTishi);
            tishiView.setTextColor(Color.parseColor("#aeaeae"));
        }
        mSwitch = (Switch) view.findViewById(R.id.iv_switch);
        // The state is set before the listener is attached, so applying the initial value does not
        // post a ChatEvent.
        mSwitch.setChecked(check);
        mSwitch.setOnCheckedChangeListener(this);

        // The view was inflated with attachToRoot false and is added here, so callers must not add
        // the returned view again.
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (FormatUtils.isBlank(jiekou)||FormatUtils.isBlank(mParayKey))
            return;
        EventBus.getDefault().post(new ChatEvent(isChecked,jiekou,mParayKey));
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }
}
