/*
 * Builds a full-screen popup with a grid of check-box tags whose checked states live in
 * PopGoodsSxModel flags. SetDate loads the models, each toggle writes its flag back to its model,
 * Reset clears every flag, and the owner reads the result through GetDate. A half-dimmed backdrop
 * dismisses the popup when tapped, and showAsDropDown opens it below an anchor.
 */
package com.Unicom.UnicomVipClub.Pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.PopGoodsSxModel;
import com.Unicom.UnicomVipClub.UI.MyGridview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fendario.telecom.vipclub.R;

import java.util.ArrayList;
import java.util.List;

public class PopGoodsSx {

	private PopupWindow popupWindow;
	private Context context = null;
	private LinearLayout llbg;
	private LinearLayout llbgNr;
	private PopGoodsSxAdapter adapter;
	private MyGridview gvGoodsSx;
	private TextView tvOk;
	private TextView tvReset;
	private List<PopGoodsSxModel> listGoodsSx;
	private int selectIndex = 0;

	public PopGoodsSx(Context context) {
		this.context = context;
		View pop = LayoutInflater.from(context).inflate(R.layout.pop_goods_sx, null);
		ViewUtils.inject(pop);
		llbg = (LinearLayout) pop.findViewById(R.id.llbg);
		gvGoodsSx = (MyGridview) pop.findViewById(R.id.gvGoodsSx);
		tvOk = (TextView) pop.findViewById(R.id.tvOk);
		tvReset = (TextView) pop.findViewById(R.id.tvReset);
		// Alpha 150 of 255 leaves the backdrop about 59% opaque.
		llbg.getBackground().setAlpha(150);
		llbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		tvReset.setOnClickListener(onClickResetListener);
		// This list object is created once and kept; SetDate refills it, so the adapter and
		// GetDate always see the same instance.
		listGoodsSx = new ArrayList<PopGoodsSxModel>();
		adapter = new PopGoodsSxAdapter();
		gvGoodsSx.setAdapter(adapter);
		popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// A background is set so the window can react to touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Clears every model's flag and rebinds the grid, so each visible check box is redrawn
	 * unchecked from its model.
	 */
	View.OnClickListener onClickResetListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			for (PopGoodsSxModel model : listGoodsSx) {
				model.setShowFlag(false);
			}
			adapter.notifyDataSetChanged();
		}
	};

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener DismissListener) {
		popupWindow.setOnDismissListener(DismissListener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gvGoodsSx.setOnItemClickListener(listener);
	}

	public void setOkClickListener(View.OnClickListener listener) {
		tvOk.setOnClickListener(listener);
	}

	/**
	 * Returns the live list, not a copy: its flags reflect every toggle and reset made so far.
	 */
	public List<PopGoodsSxModel> GetDate() {
		return listGoodsSx;
	}

	/**
	 * Copies references into the kept list, so later changes to the caller's list do not reach the
	 * grid, but the model objects are shared and their flags change in place; an empty list
	 * empties the grid.
	 */
	public void SetDate(List<PopGoodsSxModel> list) {
		listGoodsSx.clear();
		for (PopGoodsSxModel um : list) {
			listGoodsSx.add(um);
		}
		adapter.notifyDataSetChanged();
	}

	public void setSelectItem(int selectdIndex) {
		selectIndex = selectdIndex;
		adapter.notifyDataSetChanged();
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Focus and outside touch are set after showing, so update() applies them to the window on
		// screen.
		popupWindow.update();
	}

	protected class PopGoodsSxAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listGoodsSx.size();
		}

		@Override
		public Object getItem(int position) {
			return listGoodsSx.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PopGoodsAreaControl control;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_goods_sx_row, null);
				control = new PopGoodsAreaControl();
				ViewUtils.inject(control, convertView);
				convertView.setTag(control);
			} else {
				control = (PopGoodsAreaControl) convertView.getTag();
			}

			// The checked state is restored from the model, because recycled check boxes keep the
			// state of whichever row they last showed. The last bind's listener is dropped first, so
			// restoring the state writes to no other row.
			control.cbGoodsTag.setOnCheckedChangeListener(null);
			control.cbGoodsTag.setChecked(listGoodsSx.get(position).isShowFlag());
			control.cbGoodsTag.setText(listGoodsSx.get(position).getTagName());
			// The listener captures this bind's position, so a toggle sets the flag of the row now
			// shown, e.g. ticking the box at position 4 sets listGoodsSx.get(4) to true.
			control.cbGoodsTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					listGoodsSx.get(position).setShowFlag(isChecked);
				}
			});
			return convertView;
		}

		public class PopGoodsAreaControl {

			@ViewInject(R.id.cbGoodsTag)
			public CheckBox cbGoodsTag;
		}

	}
}
