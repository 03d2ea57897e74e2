/*
 * Fragment with a fixed layout and no logic, which inflates its layout and reports to analytics
 * under its own page name when it is resumed and paused.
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

public class Fragment_Fx_WoTraffic extends Fragment{
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout parameters are not applied.
        view = inflater.inflate(R.layout.fragment_fx_wotraffic, null);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        ToolUtil.UmStatisticActivity(getActivity(), "Fragment_Fx_WoTraffic");
        // Paired with onPageEnd in onPause so each visible period is counted once.
        MobclickAgent.onPageStart("Fragment_Fx_WoTraffic");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment_Fx_WoTraffic");
    }
}
