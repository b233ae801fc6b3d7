/*
 * Holds a user's profile as Gson-mapped public fields, and through static helpers keeps session
 * data in a single SharedPreferences file opened with MODE_MULTI_PROCESS. That data is the token
 * and user id, login time, push id, award flag and store ids. Every helper first checks the
 * context and, when it is null, does nothing or returns null or false. Writers finish with
 * commit(), which writes synchronously before returning. saveNewToken and clearToken always handle
 * the token and the user id together, and findUserId reads the id that saveNewToken stored.
 */
package com.android.base.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final String USER_ID = "_user_id";
	private static final String TOKEN_NAME = "_token";
	private static final String LOGIN_TIME = "_login_time";
	/**
	 * Name of the preferences file that every helper below opens; renaming it leaves values stored
	 * under the old name unreachable.
	 */
	private static final String SPF_NAME = "_user_info";

	/**
	 * Unlike the private keys above, these three are public, so other code can read the same
	 * entries directly from the file.
	 */
	public static final String ISHASAWARD = "_is_has_award_";
	public static final String PUSHID = "_push_id";
	public static final String STOREIDS = "store_ids";

	public static void savePushId(Context context, String pushId) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.putString(PUSHID, pushId);
		edit.commit();
	}

	public static String findPushId(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS);
		// Gives null when no push id has been saved or after clearPushId.
		String tmpId = sp.getString(PUSHID, null);
		return tmpId;
	}
	
	public static String findUserId(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS);
		String tmpId = sp.getString(USER_ID, null);
		return tmpId;
	}

	public static void clearPushId(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.remove(PUSHID);
		edit.commit();
	}

	public static void saveIsHasAward(Context context, boolean value) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.putBoolean(ISHASAWARD, value);
		edit.commit();
	}

	/**
	 * Defaults to false both for a null context and when the flag was never saved.
	 */
	public static boolean findIsHasAward(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS);
		boolean value = sp.getBoolean(ISHASAWARD, false);
		return value;
	}

	/**
	 * The time is stored exactly as the caller formats it; nothing here parses or validates it.
	 */
	public static void saveLoginTime(Context context, String loginTime) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.putString(LOGIN_TIME, loginTime);
		edit.commit();
	}

	/**
	 * Reads back the string written by saveLoginTime, or null if none.
	 */
	public static String findTime(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS);
		String tmpId = sp.getString(LOGIN_TIME, null);
		return tmpId;
	}

	/**
	 * Token and user id go into one editor and one commit, so a reader never sees a new token
	 * paired with an old id.
	 */
	public static void saveNewToken(Context context, String tokenValue,
			String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.putString(TOKEN_NAME, tokenValue);
		edit.putString(USER_ID,userId);
		edit.commit();
	}

	/**
	 * Removes only the token and user id; push id, login time, award flag and store ids survive a
	 * logout.
	 */
	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.remove(TOKEN_NAME);
		edit.remove(USER_ID);
		edit.commit();
	}

	public static String findToken(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS);
		String tokenValue = sp.getString(TOKEN_NAME, null);
		return tokenValue;
	}

	/**
	 * The ids are kept as one opaque string, in whatever format the caller joins them.
	 */
	public static void saveStoreIds(Context context, String ids) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.putString(STOREIDS, ids);
		edit.commit();
	}

	public static String findStoreIds(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS);
		String idString = sp.getString(STOREIDS, null);
		return idString;
	}

	/**
	 * Removes only the store ids entry; all other keys in the file stay.
	 */
	public static void clearStoreIds(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(SPF_NAME,
				Context.MODE_MULTI_PROCESS).edit();
		edit.remove(STOREIDS);
		edit.commit();
	}

	/** 用户名 */
	@SerializedName("username")
	@Expose
	public String username;

	/** 密码 */
	@SerializedName("password")
	@Expose
	public String password;

	/** 电话号码 */
	@SerializedName("phone")
	@Expose
	public String phone;

	/** 昵称 */
	@SerializedName("nickname")
	@Expose
	public String nickname;

	/** 邮箱 */
	@SerializedName("email")
	@Expose
	public String email;

	/** 性别 */
	@SerializedName("sex")
	@Expose
	public String sex;

	/** 头像 */
	@SerializedName("avatar")
	@Expose
	public String avatar;

	/** 验证码 */
	@SerializedName("vertifyCode")
	@Expose
	public String vertifyCode;

	/** 简介 */
	@SerializedName("intro")
	@Expose
	public String intro;

	/** 状态 */
	@SerializedName("status")
	@Expose
	public String status;


	/** 用户生日 */
	@SerializedName("birth")
	@Expose
	public String birth;

	/** 城市 */
	@SerializedName("city")
	@Expose
	public String city;

	/** 最后登录时间 */
	@SerializedName("lastLogin")
	@Expose
	public String lastLogin;

	/** 创建时间 */
	@SerializedName("createTime")
	@Expose
	public String createTime;

	@SerializedName("sendTime")
	@Expose
	public String sendTime;

}
