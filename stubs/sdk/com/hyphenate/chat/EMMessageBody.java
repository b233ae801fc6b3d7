// Stand-in for the Easemob (Hyphenate) chat SDK's EMMessageBody (the SDK needs native libraries).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
