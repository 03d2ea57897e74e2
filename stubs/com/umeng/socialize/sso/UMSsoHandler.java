/*
 * Stand-in for Umeng social share: a platform's sign-in handler; the stand-in signs in nowhere.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
