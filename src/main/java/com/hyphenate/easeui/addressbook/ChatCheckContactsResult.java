/*
 * Gson model for the contact-picker response that maps the JSON "friends" array to a ChatBean list
 * read through getAllFriends.
 */
package com.hyphenate.easeui.addressbook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.addressbook.model.ChatBean;

import java.io.Serializable;
import java.util.List;

public class ChatCheckContactsResult implements Serializable
{
	@Expose
	@SerializedName("friends")
	private List<ChatBean> allFriends;

	public List<ChatBean> getAllFriends()
	{
		return allFriends;
	}

}
