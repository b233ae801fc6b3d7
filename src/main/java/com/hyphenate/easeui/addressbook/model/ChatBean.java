/*
 * Contact record filled by Gson from the serialized names below, plus local flags for check state,
 * marker rows, the new-friends entry and pinning. The overridden getTarget picks the label that is
 * shown and handed to the PinyinEntity base. isNeedToPinyin and isShowSuspension are both off for
 * top entries. The list adapter reads getTarget, getIsCheck, getIsBiaoqian, getNewFriends,
 * getImageUrl and getId to render and route each row.
 */
package com.hyphenate.easeui.addressbook.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.PinyinEntity;
import unnamed.FormatUtils;

public class ChatBean extends PinyinEntity implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("realName")
    @Expose
    private String realName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("friendRemark")
    @Expose
    private String friendRemark;


    public void setIsCanCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }

    public boolean getIsCheck() {
        return isChecked;
    }

    /**
     * Called by the adapter's checkbox listener so that each row's state persists on the bean.
     */
    public void setisCheck(boolean isChecked) {
        this.isChecked = isChecked;
    }

    private boolean isShowCheck = false;
    private boolean isChecked = false;

    /**
     * Marks a marker row: the adapter shows a fixed icon instead of loading getImageUrl.
     */
    private boolean isBiaoqian = false;
    /**
     * When set, tapping the row opens the new-friends screen instead of a chat.
     */
    private boolean isNewFriends = false;
    public ChatBean(){

    }

    public ChatBean(long id, String nickname, String avatar) {
        this.id = id;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public ChatBean(String nickname) {
        this.nickname = nickname;
    }

    public boolean isBiaoqian() {
        return isBiaoqian;
    }

    public long getId() {
        return id;
    }


    public String getAvatar() {
        return avatar;
    }


    /**
     * Returns the same value as getAvatar. The adapter loads it as the row image.
     */
    public String getImageUrl() {
        return avatar;
    }

    public ChatBean setBiaoqian(boolean biaoqian) {
        isBiaoqian = biaoqian;
        return this;
    }
    public ChatBean setNewFriends(boolean isNewFriends) {
        this.isNewFriends = isNewFriends;
        return this;
    }
    public boolean getNewFriends() {
       return isNewFriends;
    }

    public boolean getIsBiaoqian() {
        return isBiaoqian;
    }

    private boolean isTop;

    public String getName() {
        return nickname;
    }

    public ChatBean setName(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    public ChatBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    /**
     * Returns the first non-blank value of friendRemark, nickname, realName and username. For
     * example, a blank remark and nickname "nick" yield "nick". Returns null when all four are
     * blank.
     */
    @Override
    public String getTarget() {
        if (!FormatUtils.isBlank(friendRemark)) {
            return friendRemark;
        }
        if (!FormatUtils.isBlank(nickname)) {
            return nickname;
        }
        if (!FormatUtils.isBlank(realName)) {
            return realName;
        }
        if (!FormatUtils.isBlank(username)) {
            return username;
        }
        return null;
    }

    /**
     * Both overrides return the inverse of isTop, so top entries opt out of pinyin conversion and
     * of the suspension header.
     */
    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }


}
