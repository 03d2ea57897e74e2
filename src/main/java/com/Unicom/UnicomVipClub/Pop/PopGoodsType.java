/*
 * Shows a full-screen, two-level category picker in a popup: the left list holds the big types
 * passed to the constructor, and the right list holds the small types of whichever big type is
 * selected. Tapping a big type stores its index, refills the shared small-type list from that
 * entry and refreshes both adapters. Taps on small types go to a listener the caller supplies.
 * Both adapters read the outer class's lists and selection indices directly, so any change to
 * those fields shows on the next redraw.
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

import com.Unicom.UnicomVipClub.Bean.PopGoodsSmollTypeModel;
import com.Unicom.UnicomVipClub.Bean.PopGoodsTypeModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.ArrayList;
import java.util.List;

public class PopGoodsType {

	private PopupWindow popupWindow;

	private ListView lvGoodsBigType;
	private ListView lvGoodsSmollType;

	private Context context = null;

	/**
	 * Indices into listGoodsType and listGoodsSmollType; each adapter compares row positions
	 * against one of them to pick the highlighted row.
	 */
	private int selectBigTypeIndex = 0;
	private int selectSmollTypeIndex = 0;

	private List<PopGoodsTypeModel> listGoodsType;
	/**
	 * A single list instance is kept for the popup's lifetime and refilled in place, so the
	 * small-type adapter never needs to be handed a new list.
	 */
	private List<PopGoodsSmollTypeModel> listGoodsSmollType;

	private PopGoodsBigTypeAdapter adapterBigType;
	private PopGoodsSmollTypeAdapter adapterSmollType;
	private LinearLayout llbg;
	private LinearLayout llbgNr;

	public PopGoodsType(Context mContext, List<PopGoodsTypeModel> list) {
		context = mContext;
		View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_goods_type, null);
		ViewUtils.inject(rootView);
		llbg = (LinearLayout) rootView.findViewById(R.id.llbg);
		lvGoodsBigType = (ListView) rootView.findViewById(R.id.lvGoodsBigType);
		lvGoodsSmollType = (ListView) rootView
				.findViewById(R.id.lvGoodsSmollType);
		// Alpha runs from 0 to 255, so 150 makes the backdrop about 59 percent opaque.
		llbg.getBackground().setAlpha(150);
		
		
		// Taps on the dimmed backdrop close the popup; popupWindow is assigned later in this
		// constructor but is only read when a click arrives.
		llbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
	
		listGoodsType = list;
		listGoodsSmollType = new ArrayList<PopGoodsSmollTypeModel>();

		adapterBigType = new PopGoodsBigTypeAdapter();
		adapterSmollType = new PopGoodsSmollTypeAdapter();

		lvGoodsBigType.setAdapter(adapterBigType);
		// Reading the small types of index 0 would throw on an empty list, so with no big types
		// the right-hand list gets no adapter and stays empty.
		if (listGoodsType.size() > 0) {
			GetSmollTypeByBigSelectIndex();
			lvGoodsSmollType.setAdapter(adapterSmollType);
		}
		lvGoodsBigType.setOnItemClickListener(BigTypeOnItemClickListener);
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background lets the popup react to outside touches once showAsDropDown marks
		// it outside-touchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	AdapterView.OnItemClickListener BigTypeOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the tapped position: with three big types, tapping the third sets the index
			// to 2 and fills the right list with entry 2's small types.
			selectBigTypeIndex = arg2;
			adapterBigType.notifyDataSetChanged();
			GetSmollTypeByBigSelectIndex();
			adapterSmollType.notifyDataSetChanged();
		}
	};

	/**
	 * Copies the selected big type's small-type entries into the existing listGoodsSmollType
	 * rather than replacing the list; callers notify the small-type adapter afterwards.
	 */
	private void GetSmollTypeByBigSelectIndex() {
		listGoodsSmollType.clear();
		for (PopGoodsSmollTypeModel type : listGoodsType
				.get(selectBigTypeIndex).getProductTypeSmallList()) {
			listGoodsSmollType.add(type);
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener DismissListener) {
		popupWindow.setOnDismissListener(DismissListener);
	}
	
	
	public void setSmollTypeOnItemClickListener(AdapterView.OnItemClickListener SmollTypelistener) {
		lvGoodsSmollType.setOnItemClickListener(SmollTypelistener);
	}
	
	public int GetBigSelectIndex(){
		return selectBigTypeIndex;
	}
	
	/**
	 * Only stores the index; neither adapter is notified here, so the visible rows change when
	 * they next redraw.
	 */
	public void setSelectBigTypeItem(int index) {
		selectBigTypeIndex = index;
	}
	
	
	public void setSelectSmollTypeItem(int index) {
		selectSmollTypeIndex = index;
	}

	public void showAsDropDown(View anchor) {
		this.popupWindow.showAsDropDown(anchor, 0, context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_yoff));
		// Focus and outside-touch flags are set after showing, so update() is what applies them to
		// the window already on screen.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}

	protected class PopGoodsBigTypeAdapter extends BaseAdapter {

		public class PopGoodsTypeControl {

			@ViewInject(R.id.tvGoodsType)
			public TextView tvGoodsType;

		}

		@Override
		public int getCount() {
			return listGoodsType.size();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * The selected row reports type 0 and every other row type 1, matching the two layouts in
		 * getView, so a recycled view always carries the layout of its own kind.
		 */
		@Override
		public int getItemViewType(int position) {
			return position == selectBigTypeIndex ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			return listGoodsType.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopGoodsTypeControl control = null;
			if (convertView == null) {
				if (position == selectBigTypeIndex)
					convertView = LayoutInflater.from(context).inflate(
							R.layout.pop_goods_type_select_row2, null);
				else
					convertView = LayoutInflater.from(context).inflate(
							R.layout.pop_goods_type_unselect_row, null);
				control = new PopGoodsTypeControl();
				ViewUtils.inject(control, convertView);
				convertView.setTag(control);
			} else {
				control = (PopGoodsTypeControl) convertView.getTag();
			}
			control.tvGoodsType.setText(listGoodsType.get(position)
					.getProductTypeBigName());
			// Only the selected row sets white text; unselected rows keep their layout's own
			// colour, which holds because type-1 rows never receive a view inflated for the
			// selected row.
			if (position == selectBigTypeIndex)
				control.tvGoodsType.setTextColor(context.getResources().getColor(
						R.color.Unicom_white));
			return convertView;
		}
	}

	protected class PopGoodsSmollTypeAdapter extends BaseAdapter {

		public class PopGoodsSmollTypeControl {

			@ViewInject(R.id.tvGoodsType)
			public TextView tvGoodsType;

		}

		@Override
		public int getCount() {
			return listGoodsSmollType.size();
		}

		@Override
		public Object getItem(int position) {
			return listGoodsSmollType.get(position);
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
			// Same two-type split as the big-type adapter, keyed on selectSmollTypeIndex, which
			// only setSelectSmollTypeItem changes.
			return position == selectSmollTypeIndex ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopGoodsSmollTypeControl control = null;
			if (convertView == null) {
				// The selected small type uses its own row layout, separate from the one used for
				// the selected big type.
				if (position == selectSmollTypeIndex)
					convertView = LayoutInflater.from(context).inflate(
							R.layout.pop_goods_type_select_row, null);
				else
					convertView = LayoutInflater.from(context).inflate(
							R.layout.pop_goods_type_unselect_row, null);
				control = new PopGoodsSmollTypeControl();
				ViewUtils.inject(control, convertView);
				convertView.setTag(control);
			} else {
				control = (PopGoodsSmollTypeControl) convertView.getTag();
			}
			control.tvGoodsType.setText(listGoodsSmollType.get(position)
					.getProductTypeName());
			if (position == selectSmollTypeIndex)
				control.tvGoodsType.setTextColor(context.getResources().getColor(
						R.color.Unicom_white));
			return convertView;
		}
	}
}
