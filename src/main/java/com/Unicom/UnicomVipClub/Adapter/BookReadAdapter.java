/*
 * Fills a grid with book categories, each cell showing a category image and name from a
 * BookTypeReadModel. getView reuses recycled cells through a ViewHolder whose fields xUtils
 * injects from the item layout. It then binds the row's data and a click handler on the image that
 * opens the reading screen, passing whether member books are wanted.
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

import com.Unicom.UnicomVipClub.Bean.BookTypeReadModel;
import com.Unicom.UnicomVipClub.WoRead.WoReadActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.List;

public class BookReadAdapter extends BaseAdapter {

	Context context;
	List<BookTypeReadModel> listBookType = null;
	public BookReadAdapter(List<BookTypeReadModel> listBookType,Context context) {
		this.context = context;
		this.listBookType = listBookType;
	}
	
	
	@Override
	public int getCount() {
		return listBookType.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listBookType.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh cell is inflated and injected only once; recycled cells carry their holder in
		// the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_booktype_gridview_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.ivBookTypeImage.setImageResource(listBookType.get(position).getBookTypeImage());
		holder.ivBookTypeName.setText(listBookType.get(position).getBookTypeName());
		// The listener is replaced on every bind so that it reads the current position, not the
		// one the cell was first created for.
		holder.ivBookTypeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(context,WoReadActivity.class);
				// The code picks the flag: 1 sends false, 2 sends true, and any other code starts
				// the screen without the extra.
				if (listBookType.get(position).getBookTypeCode() == 1) {//普通书籍
					intent.putExtra("VipOrHeadRead", false);
				}else if (listBookType.get(position).getBookTypeCode() == 2){//会员书籍
					intent.putExtra("VipOrHeadRead",true);
				}
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * ViewUtils.inject fills both annotated fields even though they are private.
	 */
	class ViewHolder {
		@ViewInject(R.id.ivBookTypeImage)
		private ImageView ivBookTypeImage;
		@ViewInject(R.id.ivBookTypeName)
		private TextView ivBookTypeName;
		public ImageView getIvBookTypeImage() {
			return ivBookTypeImage;
		}
		public void setIvBookTypeImage(ImageView ivBookTypeImage) {
			this.ivBookTypeImage = ivBookTypeImage;
		}
		public TextView getIvBookTypeName() {
			return ivBookTypeName;
		}
		public void setIvBookTypeName(TextView ivBookTypeName) {
			this.ivBookTypeName = ivBookTypeName;
		}
		 
    	
    }
	
	/**
	 * @ClassName: IconOnclick
	 * @Description: 图标onclick事件
	 */
	public class IconOnclick implements View.OnClickListener{
		
		/**
		 * Position handed in through the constructor; it stays 0 until then.
		 */
		int position = 0;
		
		public IconOnclick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			
		}
	}
}
