/*
 * Makes a ListView lay out at the full height of all its rows instead of the height its parent
 * offers, by replacing the height constraint when it is measured.
 */
package com.Unicom.UnicomVipClub.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FitHeightListView extends ListView {

	public FitHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FitHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FitHeightListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by one to
		// fit in the size bits. AT_MOST with this very large bound lets ListView add up the
		// heights of all its rows.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
