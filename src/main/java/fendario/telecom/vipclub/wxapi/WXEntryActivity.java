/*
 * Receives WeChat callbacks through the share library's callback activity and, as a post listener,
 * shows a short toast when a share reports completion; onStart only defers to the parent.
 */
package fendario.telecom.vipclub.wxapi;

import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements SocializeListeners.SnsPostListener{

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
		ToastTools.ToastShow(this, "微信分享");
	}
}
