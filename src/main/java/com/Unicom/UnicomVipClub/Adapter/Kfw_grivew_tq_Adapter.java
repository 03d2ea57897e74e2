/*
 * Fills a grid of privilege entries, each cell showing a name and an image that Picasso fetches
 * from the model's image path.
 */
package com.Unicom.UnicomVipClub.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.UITqServerModel;
import com.squareup.picasso.Picasso;

import fendario.telecom.vipclub.R;

import java.util.List;

public class Kfw_grivew_tq_Adapter extends BaseAdapter {
	private List<UITqServerModel> listTq;

	public Kfw_grivew_tq_Adapter(List<UITqServerModel> listTq) {
		this.listTq=listTq;
	}

	@Override
	public int getCount() {
		return listTq.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		KFW_TQ holder;
		// On first use the cell's views are looked up once and kept in a holder stored in the tag;
		// recycled cells reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uvp_gridview_tq_item, null);
			holder = new KFW_TQ();
			holder.ivTqImage = (ImageView) convertView.findViewById(R.id.ivTqImage);
			holder.tvTqName = (TextView) convertView.findViewById(R.id.tvTqName);
			convertView.setTag(holder);
		} else {
			holder = (KFW_TQ) convertView.getTag();
		}
		// Picasso is given the ImageView itself as target, so a new load for a recycled cell
		// replaces its earlier request.
		Picasso.with(parent.getContext()).load(listTq.get(arg0).getServerImage()).into(holder.ivTqImage);
		holder.tvTqName.setText(listTq.get(arg0).getServerText());
		return convertView;
	}

	private class KFW_TQ {
		public ImageView ivTqImage;
		public TextView tvTqName;
	}
}
