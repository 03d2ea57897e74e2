/*
 * Stand-in for Umeng social share: the QQ sign-in handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
