// Stand-in for the EaseUI kit's EaseUserUtils (vendor-modified kit: here an instance holding its
// profile provider). Resolves chat user names to nicknames and avatars for the chat rows.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    private EaseUI.EaseUserProfileProvider userProvider;

    public EaseUserUtils() {
    }

    public void setUserProfileProvider(EaseUI.EaseUserProfileProvider provider) {
        this.userProvider = provider;
    }

    /**
     * The provider's user, or null without a provider or for an unknown user.
     */
    public EaseUser getUserInfo(String username) {
        return userProvider == null ? null : userProvider.getUser(username);
    }

    public void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        textView.setText(user != null ? user.getNickname() : username);
    }

    public void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar).dontAnimate().into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ease_default_avatar);
        }
    }
}
