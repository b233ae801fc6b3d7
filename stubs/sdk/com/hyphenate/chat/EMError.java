// Stand-in for the Easemob (Hyphenate) chat SDK's error codes (the SDK needs native libraries and
// its server). Only the errors this in-process chat can produce.
package com.hyphenate.chat;

public class EMError {

    public static final int INVALID_USER_NAME = 1;
    public static final int USER_NOT_LOGIN = 2;
}
