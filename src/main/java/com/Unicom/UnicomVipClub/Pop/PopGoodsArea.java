/*
 * Builds a full-screen drop-down popup that lists area names from a caller's list over a
 * half-dimmed background, and a tap on that background dismisses it. The owner hooks item clicks
 * and dismissal through the setters, marks the current row with setSelectItem and opens the popup
 * below an anchor with showAsDropDown. The adapter reads the shared list and selectIndex on every
 * bind, so both must be set before the list is redrawn.
 */
package com.Unicom.UnicomVipClub.Pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.PopGoodsAearModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.List;

public class PopGoodsArea {
	private PopupWindow popupWindow;
	private Context context = null;
	private LinearLayout llbg;
	private LinearLayout llbgNr;
	private PopGoodsAreaAdapter adapter;
	private ListView lvGoodsAear;
	private List<PopGoodsAearModel> listGoodsArea;
	/**
	 * Position of the highlighted row; it starts at 0, so the first row shows as selected until
	 * setSelectItem changes it.
	 */
	private int selectIndex = 0;

	public PopGoodsArea(Context context, List<PopGoodsAearModel> list) {
		this.context = context;
		View pop = LayoutInflater.from(context).inflate(
				R.layout.pop_goods_area, null);
		ViewUtils.inject(pop);
		listGoodsArea = list;
		llbg = (LinearLayout) pop.findViewById(R.id.llbg);
		llbgNr = (LinearLayout) pop.findViewById(R.id.llbgNr);
		lvGoodsAear = (ListView) pop.findViewById(R.id.lvGoodsAear);
		// Alpha runs from 0 to 255, so 150 leaves the backdrop about 59% opaque.
		llbg.getBackground().setAlpha(150);
		llbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		adapter = new PopGoodsAreaAdapter();
		lvGoodsAear.setAdapter(adapter);
		popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// An empty drawable gives the window a background, which it needs to respond to touches
		// outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		lvGoodsAear.setOnItemClickListener(listener);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener DismissListener) {
		popupWindow.setOnDismissListener(DismissListener);
	}

	public void setSelectItem(int selectdIndex) {
		selectIndex = selectdIndex;
		adapter.notifyDataSetChanged();
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(
				parent,
				0,
				context.getResources().getDimensionPixelSize(
						R.dimen.popmenu_yoff));
		// Focusable and outside-touchable are set after showing, so update() is called to apply
		// them to the window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	protected class PopGoodsAreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listGoodsArea.size();
		}

		@Override
		public Object getItem(int position) {
			return listGoodsArea.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep recycled rows on the right layout: with selectIndex 2, position
			// 2 is type 0 and every other position is type 1.
			return selectIndex == position ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopGoodsAreaControl control;

			if (convertView == null) {
				if (selectIndex == position) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.pop_goods_area_row_selected, null);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.pop_goods_sort_row, null);
				}
				control = new PopGoodsAreaControl();
				ViewUtils.inject(control, convertView);
				convertView.setTag(control);
			} else {
				control = (PopGoodsAreaControl) convertView.getTag();
			}

			// The name is set on every bind, so a recycled row never keeps another entry's text.
			control.tvGoodsName.setText(listGoodsArea.get(position).addressName);
			return convertView;
		}

		public class PopGoodsAreaControl {

			@ViewInject(R.id.tvGoodsName)
			public TextView tvGoodsName;
		}

	}
}
