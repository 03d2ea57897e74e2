/*
 * Stand-in for Umeng social share: what the app asks of the share service.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {

    SocializeConfig getConfig();

    void setShareContent(String content);

    void setShareMedia(BaseShareContent content);

    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    void openShare(Activity activity, boolean forceLogin);
}
