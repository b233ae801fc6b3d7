/*
 * Carries a class-name string to ImConfig.setInstanceClass on the IntentService worker thread:
 * startVoiceSound builds an explicit intent whose action and extra key are both VOICE_INDICATE and
 * starts the service, and onHandleIntent reads the extra back only when the action matches.
 */
package com.android.base.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.ImConfig;

public class VoiceUtilService extends IntentService {

    public VoiceUtilService() {
        // Android instantiates declared services through this no-argument constructor;
        // VOICE_INDICATE also becomes the worker thread's name.
        super(VOICE_INDICATE);
    }

    public VoiceUtilService(String name) {
        super(name);
    }

    public static final String VOICE_INDICATE = "voice_sound";

    public static void startVoiceSound(Context context, String instanceCls) {
        Intent intent = new Intent(context, VoiceUtilService.class);
        intent.setAction(VOICE_INDICATE);
        intent.putExtra(VOICE_INDICATE, instanceCls);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (VOICE_INDICATE.equals(action)) {
                final String instance = intent.getStringExtra(VOICE_INDICATE);
                ImConfig.setInstanceClass(instance);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
