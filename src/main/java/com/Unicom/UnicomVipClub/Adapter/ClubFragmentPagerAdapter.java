package com.Unicom.UnicomVipClub.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * A pager over a fixed list of fragments, one page each in list order.
 */
public class ClubFragmentPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragmentsList;

	public ClubFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
