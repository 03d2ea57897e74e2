/*
 * Shows a prepared list of banner views in a ViewPager and makes each page open its advertisement
 * on click. The click handler checks the network, maps the page to an entry of listIvBanner, then
 * opens the advertisement screen if a user is logged in, or asks the parent activity to start the
 * login screen for a result.
 */
package com.Unicom.UnicomVipClub.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.Unicom.UnicomVipClub.Bean.AdvertisementMode;
import com.Unicom.UnicomVipClub.CustomService.AdvertisementActivity;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;

import fendario.telecom.vipclub.LoginActivity;
import fendario.telecom.vipclub.R;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {
	ArrayList<View> list;
	private Context context;
	private List<AdvertisementMode> listIvBanner;
	private Activity prentActivity;

	public BannerViewPagerAdapter(ArrayList<View> list, Context context,List<AdvertisementMode> listIvBanner,Activity prentActivity) {
		super();
		this.list = list;
		this.context = context;
		this.listIvBanner = listIvBanner;
		this.prentActivity = prentActivity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The same view object is reused whenever its page comes back, and setting a new listener
		// replaces the earlier one.
		View view = list.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (ToolUtil.networkStatusOK(context)) {
					// the first and last pages are wrap-around copies of the last and first banners
					int advId;
					// The mapping expects list to hold two more pages than listIvBanner; with 3
					// banners and 5 pages, page 0 gives 2, page 4 gives 0 and page 2 gives 1.
					if (position == 0) {
						advId = listIvBanner.size()-1;
					} else if (position==list.size()-1){
						advId = 0;
					} else {
						advId = position - 1;
					}
					if (listIvBanner.get(advId).getIsClick()) {
						if (ToolUtil.IsLogin(context)) {
							Intent intent = new Intent(context,AdvertisementActivity.class );
							intent.putExtra("advTitle", listIvBanner.get(advId).getAdvTitle());
							intent.putExtra("advUrl", listIvBanner.get(advId).getClickPath());
							context.startActivity(intent);
						}else {
							prentActivity.startActivityForResult(new Intent(context, LoginActivity.class), 1);
						}
					}
				}else {
					ToastTools.ToastShow(context, context.getResources().getString(R.string.no_network_ts));
				}
				
			}
		});
		((ViewPager) container).addView(view);
		return list.get(position);
	}
	
	
}
