package com.example.lib_voice.util;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.android.base.AppMode;
import com.android.base.voice.IVoiceUitl;
import com.galmerio.android.myinfo.MyInfo;

/**
 * Voice read-out module over Android's TextToSpeech. Text is read only while the user's 语音播报
 * switch ("voice_set", kept by MyInfo) is on.
 */
public class VoiceUtil implements IVoiceUitl {

    /**
     * The preference key the settings switch writes through MyInfo.saveVoice.
     */
    public static final String VOICE_KEY = "voice_set";

    private Context context;
    private TextToSpeech tts;
    private volatile boolean ready;

    @Override
    public void initVoice(Application app, AppMode appMode, String voiceKey) {
        init(app);
    }

    @Override
    public void initVoiceWithContext(Context context, AppMode mode, String appkey) {
        init(context);
    }

    /**
     * One engine per process: later calls keep the first one.
     */
    private synchronized void init(Context ctx) {
        if (tts != null) {
            return;
        }
        context = ctx.getApplicationContext();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
            }
        });
    }

    @Override
    public void playText(String msg) {
        if (tts == null || !ready || msg == null || msg.length() == 0) {
            return;
        }
        if (!MyInfo.findVoice(context, VOICE_KEY)) {
            return;
        }
        tts.speak(msg, TextToSpeech.QUEUE_ADD, null, String.valueOf(msg.hashCode()));
    }
}
