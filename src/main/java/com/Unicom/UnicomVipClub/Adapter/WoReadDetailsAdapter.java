/*
 * Pages through a list of prepared views in a ViewPager. Each time a page is instantiated, a new
 * holder is injected from that view. Tapping its remark area opens the detail screen with the text
 * of the page's id label as the extra.
 */
package com.Unicom.UnicomVipClub.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.WoRead.WoReadDetailsDetailsActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.List;

public class WoReadDetailsAdapter extends PagerAdapter {
	private Context context;//上下文对象
	private List<View> ListView;//要显示的视图
	
	public WoReadDetailsAdapter(Context context, List<View> listview) {
		this.context = context;
		this.ListView = listview;
	}
	@Override
	public int getCount() {
		return ListView.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by their own view objects, as instantiateItem returns them.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ReadCtron holder = new ReadCtron();
		View view = ListView.get(position);
		ViewUtils.inject(holder,view);
		container.addView(view);
		holder.llBgRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, WoReadDetailsDetailsActivity.class);
				// The extra is whatever text the id label shows when tapped, sent as a
				// CharSequence.
				intent.putExtra("mmid", holder.tvMagaZImgId.getText());
				context.startActivity(intent);
			}
		});
		return ListView.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is found by position in the list rather than by the key passed in; both name
		// the same view.
		container.removeView(ListView.get(position));
	}
   public class ReadCtron{
	   @ViewInject(R.id.tvMagaZImgId)
	   public TextView tvMagaZImgId;
	   @ViewInject(R.id.llBgRemark)
	   public LinearLayout llBgRemark;
   }
}
