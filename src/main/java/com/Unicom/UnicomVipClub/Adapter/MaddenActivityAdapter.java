/*
 * Lists activities, each row showing a name, a picture loaded by Picasso and a join label. Rows
 * are recycled through a holder whose fields xUtils injects from the row layout. Both the picture
 * and the label open the same activity details screen, passing the activity id as a string and its
 * name, but only when the network check passes; otherwise a no-network toast is shown.
 */
package com.Unicom.UnicomVipClub.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.MaddenActiviMode;
import com.Unicom.UnicomVipClub.CustomService.ActivitiesDetailsActivity;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import fendario.telecom.vipclub.R;

import java.util.List;

public class MaddenActivityAdapter extends BaseAdapter {
	
	private Context context;
	private List<MaddenActiviMode> MaddenList;
	
	public MaddenActivityAdapter(Context context,List<MaddenActiviMode> MaddenList) {
		super();
		this.context = context;
		this.MaddenList = MaddenList;
	}

	@Override
	public int getCount() {
		return MaddenList.size();
	}

	@Override
	public Object getItem(int position) {
		return MaddenList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MaddenControl holder;
		if (convertView == null) {
			holder = new MaddenControl();
			// LinearLayout.inflate is the static View.inflate, so it inflates the row layout with
			// no parent.
			convertView = LinearLayout.inflate(context, R.layout.madden_activities_row, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MaddenControl) convertView.getTag();
		}
		holder.tvMaddenName.setText(MaddenList.get(position).getActName());
		// An image load that cannot start (an empty path) leaves the placeholder, so the row still
		// gets its click listeners and shows no other row's picture.
		try {
			Picasso.with(context).load(MaddenList.get(position).getActViewimage()).placeholder(R.drawable.ico_loading_2).into(holder.ivMaddenImage);
		} catch (Exception e) {
			holder.ivMaddenImage.setImageResource(R.drawable.ico_loading_2);
		}
		// Listeners are set again on every bind so they read the current position of a recycled
		// row.
		holder.ivMaddenImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ToolUtil.networkStatusOK(context)) {
					Intent intent = new Intent();
					// The id goes out as text, so an id of 12 arrives as "12".
					intent.putExtra("actId", String.valueOf(MaddenList.get(position).getId()));
					intent.putExtra("activityName", MaddenList.get(position).getActName());
					intent.setClass(context, ActivitiesDetailsActivity.class);
					context.startActivity(intent);
				} else {
					// Offline taps show a toast and start nothing.
					ToastTools.ToastShow(context, context.getResources().getString(R.string.no_network_ts));
				}
			}
		});
		// The label repeats the picture's handler, so either tap leads to the same screen with the
		// same extras.
		holder.tvAddMadden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ToolUtil.networkStatusOK(context)) {
					Intent intent = new Intent();
					intent.putExtra("actId", String.valueOf(MaddenList.get(position).getId()));
					intent.putExtra("activityName", MaddenList.get(position).getActName());
					intent.setClass(context, ActivitiesDetailsActivity.class);
					context.startActivity(intent);
				} else {
					ToastTools.ToastShow(context, context.getResources().getString(R.string.no_network_ts));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Holds one row's views; ViewUtils.inject fills every annotated field, tvAddMadden included
	 * although it is private.
	 */
	public class MaddenControl {
		@ViewInject(R.id.ivMaddenImage)
		public ImageView ivMaddenImage;
		@ViewInject(R.id.tvMaddenName)
		public TextView tvMaddenName;
		@ViewInject(R.id.tvAddMadden)
		private TextView tvAddMadden;
	}
	
}
