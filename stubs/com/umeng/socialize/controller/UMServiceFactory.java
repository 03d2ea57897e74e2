/*
 * Stand-in for Umeng social share: a share is handed on to Android's own share intent (ACTION_SEND) and reported to the listener as done, code 200.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    /** One service for each descriptor, shared by all who ask for it. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new Service();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    private static class Service implements UMSocialService {

        private final SocializeConfig config = new SocializeConfig();
        private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
        private String content = "";

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void setShareContent(String content) {
            this.content = content;
        }

        @Override
        public void setShareMedia(BaseShareContent shareContent) {
            media.put(shareContent.getTargetPlatform(), shareContent);
        }

        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            listener.onStart();
            BaseShareContent shareContent = media.get(platform);
            share(context, shareContent == null ? content : shareContent.getText());
            // The listener hears success with code 200 as soon as the chooser opens, whether or
            // not the user shares anything; the Umeng SDK reports the real outcome of the share.
            listener.onComplete(platform, 200, new SocializeEntity());
        }

        @Override
        public void openShare(Activity activity, boolean forceLogin) {
            // Where the Umeng SDK opens its own panel of share platforms, this opens the system
            // chooser with the plain text only.
            share(activity, content);
        }

        private void share(Context context, String text) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(send, null);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
