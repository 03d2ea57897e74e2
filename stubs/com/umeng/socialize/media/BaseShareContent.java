/*
 * Stand-in for Umeng social share: the content of a share for one platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private String title = "";
    private String shareContent = "";
    private String targetUrl = "";

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
    }

    public void setShareMedia(UMImage image) {
    }

    /** The text handed to the share intent: title, content and link, each on its own line. */
    public String getText() {
        return (title + "\n" + shareContent + "\n" + targetUrl).trim();
    }
}
