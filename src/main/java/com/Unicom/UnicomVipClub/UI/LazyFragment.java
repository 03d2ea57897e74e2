package com.Unicom.UnicomVipClub.UI;

import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data only once it is shown to the user: isVisible follows
 * setUserVisibleHint, and lazyLoad runs each time the fragment becomes visible.
 */
public abstract class LazyFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
