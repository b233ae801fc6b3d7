/*
 * Event that ChatSettingFragment.onMessageEvent receives. The fragment sends its user id under
 * paramKey to AppConfig.sAppName plus tag, then reloads the settings. The checked flag is stored,
 * but that handler does not read it.
 */
package com.hyphenate.easeui.chat;

public class ChatEvent {

    private boolean isChecked;
    private String tag;//请求路由后缀
    private String paramKey;//上传参数字段

    public ChatEvent(boolean isChecked, String tag, String paramKey) {
        this.isChecked = isChecked;
        this.tag = tag;
        this.paramKey = paramKey;
    }

    public String getTag() {
        return tag;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
