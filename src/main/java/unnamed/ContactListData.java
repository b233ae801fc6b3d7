/*
 * Gson entity that holds the member's own info and a list of recent contacts; GsonHelper's Gson
 * reads only the @Expose fields. Both fields start non-null, so they stay empty when a key is
 * absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 通讯录列表实体
 */

public class ContactListData {
    @SerializedName("memberInfo")
    @Expose
    public UserInfo2 memberInfo = new UserInfo2();
    @SerializedName("recentContactsList")
    @Expose
    public ArrayList<UserInfo2> recentContacts = new ArrayList<>();
}
