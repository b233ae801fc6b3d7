package com.android.base;

/**
 * Build mode of the app. AppConfig.setAppMode looks the constant up by its name.
 */
public enum AppMode {
    DEBUG,
    RELEASE
}
