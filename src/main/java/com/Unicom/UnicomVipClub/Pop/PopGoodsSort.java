/*
 * Builds a full-screen drop-down popup that lists sort options from a caller's list, set up like
 * the area popup. A half-dimmed background dismisses it on tap, setters attach item-click and
 * dismiss listeners, setSelectItem marks the current row and showAsDropDown opens it below an
 * anchor. Unlike the area list, the selected row's text is also turned white.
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

import com.Unicom.UnicomVipClub.Bean.PopGoodsSortingModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.List;

public class PopGoodsSort {

	private PopupWindow popupWindow;
	private Context context = null;
	private LinearLayout llbg;
	private LinearLayout llbgNr;
	private PopGoodsSortAdapter adapter;
	private ListView lvGoodsAear;
	private List<PopGoodsSortingModel> listGoodsSort;
	/**
	 * Highlighted row index, 0 at first; each change through setSelectItem rebinds the list so the
	 * new row takes the selected layout.
	 */
	private int selectIndex = 0;

	public PopGoodsSort(Context context, List<PopGoodsSortingModel> list) {
		this.context = context;
		View pop = LayoutInflater.from(context).inflate(R.layout.pop_goods_sort, null);
		ViewUtils.inject(pop);
		listGoodsSort = list;
		llbg = (LinearLayout) pop.findViewById(R.id.llbg);
		lvGoodsAear = (ListView) pop.findViewById(R.id.lvGoodsSort);
		// Alpha 150 out of 255 dims the backdrop to about 59% opacity.
		llbg.getBackground().setAlpha(150);
		llbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		adapter = new PopGoodsSortAdapter();
		lvGoodsAear.setAdapter(adapter);
		popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Gives the window a background, which it needs to react to touches outside it.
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
		popupWindow.showAsDropDown(parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// These flags are set after the popup is shown, so update() applies them to the live
		// window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	protected class PopGoodsSortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listGoodsSort.size();
		}

		@Override
		public Object getItem(int position) {
			return listGoodsSort.get(position);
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
			// Selected and unselected rows use different layouts; returning a separate type for
			// each keeps the list from handing a selected-layout view to another row.
			return selectIndex == position ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopGoodsAreaControl control;

			if (convertView == null) {
				if (selectIndex == position) {
					convertView = LayoutInflater.from(context).inflate(R.layout.pop_goods_area_row_selected, null);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.pop_goods_sort_row, null);
				}
				control = new PopGoodsAreaControl();
				ViewUtils.inject(control, convertView);
				convertView.setTag(control);
			} else {
				control = (PopGoodsAreaControl) convertView.getTag();
			}

			control.tvGoodsName.setText(listGoodsSort.get(position).getSortingName());
			if (position == selectIndex) {
				// No color is reset for other rows: a view painted here has type 0, and the list
				// only reuses it for the selected position, e.g. index 3 when selectIndex is 3.
				control.tvGoodsName.setTextColor(context.getResources().getColor(R.color.Unicom_white));
			}
			return convertView;
		}

		public class PopGoodsAreaControl {

			@ViewInject(R.id.tvGoodsName)
			public TextView tvGoodsName;
		}

	}
}
