/*
 * Fills a grid of goods categories, each cell showing an image resource and a text resource taken
 * from an S_GoodsType. Clicking a cell's image opens the goods list for that category, passing its
 * id and its resolved name.
 */
package com.Unicom.UnicomVipClub.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.S_GoodsType;
import com.Unicom.UnicomVipClub.CustomService.GoodsTypeGoodsListActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.List;

public class FwGridViewAdapter extends BaseAdapter {
	Drawable iv;
	private Context context;
	private List<S_GoodsType> listGoodsType;
	public FwGridViewAdapter(List<S_GoodsType> listGoodsType,Context context) {
		this.context = context;
		this.listGoodsType = listGoodsType;
	}
	
	@Override
	public int getCount() {
		return listGoodsType.size();
	}

	@Override
	public Object getItem(int position) {
		return listGoodsType.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsTypeItemControl holder;
		// Cells are inflated and injected once, then reused through the holder stored in the tag.
		if (convertView == null) {
			holder = new GoodsTypeItemControl();
			convertView = LayoutInflater.from(context).inflate(R.layout.foot_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodsTypeItemControl) convertView.getTag();
		}
		// getGoodsImage and getGoodsText hold resource ids, not loaded images or strings.
		holder.ivTypeImg.setImageResource(listGoodsType.get(position).getGoodsImage());
		holder.tvTypeName.setText(listGoodsType.get(position).getGoodsText());
		// A new listener on each bind keeps the click tied to the position now shown in this
		// recycled cell.
		holder.ivTypeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// goods type 8 opens no list
				if (listGoodsType.get(position).getGoodsTypeId()==8) {
				}else{
					Intent intent=new Intent();
					intent.setClass(context, GoodsTypeGoodsListActivity.class);
					// The id is sent as a string, so id 5 travels as "5".
					intent.putExtra("goodsTypeId", listGoodsType.get(position).getGoodsTypeId()+"");
					// The name extra is the text of the category's string resource, looked up at
					// click time.
					intent.putExtra("goodsTypeName",context.getResources().getString(listGoodsType.get(position).getGoodsText()));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class GoodsTypeItemControl {
		@ViewInject(R.id.ivTypeImg)
		public ImageView ivTypeImg;
		@ViewInject(R.id.tvTypeName)
		public TextView tvTypeName;
		@ViewInject(R.id.llbg)
		public LinearLayout llbg;
	}
}
