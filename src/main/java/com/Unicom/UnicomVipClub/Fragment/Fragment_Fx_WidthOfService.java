/*
 * A static page of the Fx pager: onCreateView inflates fragment_fx_widthofservice, onResume
 * reports a ToolUtil statistic and starts an analytics page named after the class, and onPause
 * ends that page, so the two calls bracket each visible span.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

/**
 * One page of the Fragment_Fx pager, showing a static layout and reporting its visibility to
 * analytics.
 */
public class Fragment_Fx_WidthOfService extends Fragment {
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout parameters are not resolved
		// against the pager container.
		view = inflater.inflate(R.layout.fragment_fx_widthofservice, null);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(getActivity(),"Fragment_Fx_WidthOfService");
		MobclickAgent.onPageStart("Fragment_Fx_WidthOfService");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_Fx_WidthOfService");
	}
}
