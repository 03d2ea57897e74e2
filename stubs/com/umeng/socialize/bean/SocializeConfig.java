/*
 * Stand-in for Umeng social share: the share settings, accepted; the stand-in signs in nowhere.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** The stand-in authorises nothing through another app, so no request code is its own. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void closeToast() {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
    }
}
