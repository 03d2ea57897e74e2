package com.Unicom.UnicomVipClub.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Holds a side menu (first child) and the main screen (second child). The menu takes four fifths
 * of the width on the left; opening it moves the main screen right by that much.
 */
public class SlideMenu extends ViewGroup {

	private boolean menuOpen;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isMainScreenShowing() {
		return !menuOpen;
	}

	public void openMenu() {
		menuOpen = true;
		requestLayout();
	}

	public void closeMenu() {
		menuOpen = false;
		requestLayout();
	}

	private int menuWidth(int width) {
		return width * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY), heightMeasureSpec);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int offset = menuOpen ? menuWidth(width) : 0;
		getChildAt(0).layout(offset - menuWidth(width), 0, offset, b - t);
		getChildAt(1).layout(offset, 0, offset + width, b - t);
	}
}
