/*
 * Lists magazines, each row showing its name, issue and a cover loaded with Picasso from the
 * model's picture path. Rows are recycled through a holder that xUtils fills from the row layout.
 * Tapping anywhere on a row opens the magazine details screen with the item's id and name.
 */
package com.Unicom.UnicomVipClub.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.WoReadModel;
import com.Unicom.UnicomVipClub.WoRead.WoReadDetailsActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import fendario.telecom.vipclub.R;

import java.util.List;

public class WoReadAdapter extends BaseAdapter {
	private Context context;
	private List<WoReadModel> listWoRead;
	public WoReadAdapter(Context context,List<WoReadModel> listWoRead) {
		this.listWoRead = listWoRead;
		this.context = context;
	}
	@Override
	public int getCount() {
		return listWoRead.size();
	}

	@Override
	public Object getItem(int position) {
		return listWoRead.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WoReadControl holder;
		// Inflation and injection happen only for new rows; recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wo_read_row, null);
			holder=new WoReadControl();
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (WoReadControl) convertView.getTag();
		}
		holder.tvMagazineName.setText(listWoRead.get(position).getMagazineName());
		holder.tvMagazineIssue.setText(listWoRead.get(position).getMagazineIssue());
		// The placeholder shows until the cover arrives, so a recycled row does not keep the
		// previous magazine's cover in the meantime.
		Picasso.with(context).load(listWoRead.get(position).getPicturePath()).placeholder(R.drawable.img_book_type_1).into(holder.ivWoReadPhoto);
		// The listener sits on the whole row and is replaced on each bind so it reads the current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, WoReadDetailsActivity.class);
				intent.putExtra("woreadId", listWoRead.get(position).getId());
				intent.putExtra("woreadTitle", listWoRead.get(position).getMagazineName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
   public class WoReadControl{
	   @ViewInject(R.id.tvMagazineName)
	   public TextView tvMagazineName;
	   @ViewInject(R.id.tvMagazineIssue)
	   public TextView tvMagazineIssue;
	   @ViewInject(R.id.ivWoReadPhoto)
	   public ImageView ivWoReadPhoto;
   }
}
