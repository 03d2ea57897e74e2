package com.Unicom.UnicomVipClub.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The Fx tab's pager: the same pager over a fragment list as ClubFragmentPagerAdapter.
 */
public class FxFragmentPagerAdapter extends ClubFragmentPagerAdapter {

	public FxFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm, fragmentsList);
	}
}
