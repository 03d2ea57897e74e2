/*
 * Stand-in for Umeng social share: the activity WeChat calls back when a share ends; it reports the share as done (code 200) to itself when it is a share listener, then closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof SocializeListeners.SnsPostListener) {
            ((SocializeListeners.SnsPostListener) this).onComplete(SHARE_MEDIA.WEIXIN, 200, new SocializeEntity());
        }
        finish();
    }
}
