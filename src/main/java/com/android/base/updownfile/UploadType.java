/*
 * Upload categories, each carrying the folder name string that folder() returns.
 */
package com.android.base.updownfile;

public enum UploadType {
	
	AVATAR("avatar"),
	IMAGE("image"),
	AUDIO("audio"),
	VIDEO("video"),
	OTHER("other"),
	FEED_BACK("feed_back");
	String folder;
	UploadType(String folder){
		this.folder = folder;
	}
	
	public String folder(){
		return folder;
	}
	
}
