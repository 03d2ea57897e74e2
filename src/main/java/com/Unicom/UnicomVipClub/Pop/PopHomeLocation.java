/*
 * Wraps a full-screen popup inflated from the share layout, which holds four clickable rows.
 * Callers attach one click listener per row through the setters, then show the popup under an
 * anchor view. The popup does nothing itself on row taps; it closes through dismiss() or, once
 * shown, through an outside touch.
 */
package com.Unicom.UnicomVipClub.Pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import fendario.telecom.vipclub.R;

public class PopHomeLocation {

	private PopupWindow popupWindow;

	private Context context = null;
	
	private LinearLayout llWeixin;
	private LinearLayout llPyq;
	private LinearLayout llQZone;
	private LinearLayout llQQ;

	public PopHomeLocation(Context mContext) {
		context = mContext;
		View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.share_ul, null);
		llWeixin = (LinearLayout) rootView.findViewById(R.id.llWeixin);
		llPyq = (LinearLayout) rootView.findViewById(R.id.llPyq);
		llQZone = (LinearLayout) rootView.findViewById(R.id.llQZone);
		llQQ = (LinearLayout) rootView.findViewById(R.id.llQQ);
		
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background lets the outside-touch flag set in showAsDropDown take effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener DismissListener) {
		popupWindow.setOnDismissListener(DismissListener);
	}
	
	
	public void setOnClickListener_llWeixin(View.OnClickListener listener) {
		llWeixin.setOnClickListener(listener);
	}
	public void setOnClickListener_llPyq(View.OnClickListener listener) {
		llPyq.setOnClickListener(listener);
	}
	public void setOnClickListener_llQzone(View.OnClickListener listener) {
		llQZone.setOnClickListener(listener);
	}
	public void setOnClickListener_llQQ(View.OnClickListener listener) {
		llQQ.setOnClickListener(listener);
	}

	public void showAsDropDown(View anchor) {
		// The vertical offset comes from a dimension resource, converted to whole pixels for the
		// current screen density; update() then applies the focus and outside-touch flags set
		// after showing.
		this.popupWindow.showAsDropDown(anchor, 0, context.getResources()
				.getDimensionPixelSize(R.dimen.pop_um_share_ui));
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}
}
