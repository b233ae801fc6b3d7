/*
 * Declares a voice tool: initialize it once with an Application or a plain Context, an AppMode and
 * a key, then call playText with a message.
 */
package com.android.base.voice;

import android.app.Application;
import android.content.Context;

import com.android.base.AppMode;
import com.android.base.INoObscure;

public interface IVoiceUitl extends INoObscure{

	/**
	 * 初始化语音工具
	 * 
	 * @param appMode
	 *            环境设置
	 * @param voiceKey
	 *            语音appKey
	 */
	public void initVoice(Application app, AppMode appMode, String voiceKey);

	
	/**
	 * Context-based alternative to initVoice, for callers that hold no Application object.
	 */
	public void initVoiceWithContext(Context context,AppMode mode,String appkey);
	/**
	 * 播放文本
	 */
	public void playText(String msg);
}
