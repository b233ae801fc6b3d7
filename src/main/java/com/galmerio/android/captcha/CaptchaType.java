/*
 * Lists the purposes a verification code can be requested for, each paired with the int sent to
 * the server and a text description.
 */
package com.galmerio.android.captcha;

public enum CaptchaType {

    REGISTER(1,"注册账号"),
    UPDATE_PWD(2,"修改密码"),
    RESET_PWD(3,"重置密码"),
    UPDATE_PHONE(4,"更换手机号-->新手机"),
    LOGIN_HATTED_CODE(5,"随机码账户登录");

    private int value;

    private String desc;

    CaptchaType(int value,String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int  getValue() {
        return value;
    }

    /**
     * Linear search over values() for the first constant with a matching int; an unmatched value
     * such as 0 or 6 returns null rather than throwing.
     */
    public static CaptchaType valueOfInt(int value){
        for (CaptchaType type : CaptchaType.values()) {
            if (type.value == value){
                return type;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }
}
