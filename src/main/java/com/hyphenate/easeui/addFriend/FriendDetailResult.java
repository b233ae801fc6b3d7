/*
 * Holds the Gson-mapped response of the friend detail request, whose friend object also acts as a
 * list container of display models. FriendDetail picks which child models to show from its state
 * and store id, fixes their order, and lets the ListContainerModel parent create their views.
 * createFakeData must be called before binding so that the title model exists.
 */
package com.hyphenate.easeui.addFriend;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.LayoutModel;
import unnamed.ListContainerModel;

public class FriendDetailResult implements Serializable {


    @Expose
    @SerializedName("friend")

    private FriendDetail friend;

    public FriendDetail getFriend() {
        return friend;
    }

    public class FriendDetail extends ListContainerModel {
        @Expose
        @SerializedName("id")

        private long id;
        @Expose
        @SerializedName("username")

        private String username;
        @Expose
        @SerializedName("nickname")

        private String nickname;
        @Expose
        @SerializedName("realName")

        private String realName;
        @Expose
        @SerializedName("avatar")

        private String avatar;
        @Expose
        @SerializedName("intro")

        private String intro;

        /**
         * A single id, read by getStoreId and written by setStoreId; a value above 0 turns on the
         * store row.
         */
        @Expose
        @SerializedName("storeIds")
        private long storeIds;

        @Expose
        @SerializedName("state")
        private int state;

        @Expose
        @SerializedName("friendId")
        private long friendId;

        /**
         * The parent gets null here; the real child list is assigned in createAndBindView on each
         * bind.
         */
        public FriendDetail() {
            super(null);
        }

        FriendTitleModel friendTitleModel;

        @Override
        public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, LayoutModel.ViewOptions viewOptions) {

            RemarksModel remarksModel = null;
            if (getState() == 2) {       // 判断 如果是好友状态
                remarksModel = new RemarksModel(friendId);

            }
            GoToStoreModel goToStoreModel = null;
            if (getStoreId() > 0) {     // 判断 是否有店铺ID

                goToStoreModel = new GoToStoreModel(storeIds);
            }
            // Arrays.asList keeps null entries, so the list always has four slots. Example: state
            // 1 and storeIds 0 give [title, null, null, intro]. If createFakeData was never
            // called, the title slot is null as well.
            mModelList = Arrays.asList(     // 按顺序添加内容
                    friendTitleModel,
                    remarksModel,
                    goToStoreModel,
                    new PersonIntroModel(intro).setMarginTop(8)
            );
            return super.createAndBindView(res, inflater, parent, viewOptions);
        }


        /**
         * The display name falls back only on null: nickname, then realName, then username. An
         * empty nickname is still used. Example: nickname null and realName "R" give "R".
         */
        public void createFakeData() {
            friendTitleModel = new FriendTitleModel();
            String name = (nickname != null) ? nickname : (realName != null) ? realName : username;
            friendTitleModel.name = name;
            friendTitleModel.url = avatar;
        }

        public int getState() {
            return state;
        }

        public long getStoreId() {
            return storeIds;
        }

        /**
         * A null id leaves the stored value unchanged.
         */
        public void setStoreId(Long id) {
            if (id != null) {
                this.storeIds = id;
            }
        }
    }
}
