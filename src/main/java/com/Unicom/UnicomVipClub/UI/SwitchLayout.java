/*
 * Child i is placed at i times the layout's width, and the visible screen is chosen by scrolling
 * the layout itself, never by moving the children. snapToScreen clamps the index, scrolls and
 * notifies the listener. onTouchEvent consumes every event and compares only the x positions at
 * down and up to choose a move.
 */
package com.Unicom.UnicomVipClub.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Lays its children out side by side as full-size screens and shows one at a time. A swipe
 * moves one screen; each move tells the OnViewChangeListener the new screen's index.
 */
public class SwitchLayout extends ViewGroup {

	/**
	 * The swipe threshold in dp; the pixel distance is divided by the screen density before it is
	 * compared with this.
	 */
	private static final int SWIPE_DP = 40;

	private int currentScreen;
	private float downX;
	private OnViewChangeListener onViewChangeListener;

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		onViewChangeListener = listener;
	}

	public void snapToScreen(int whichScreen) {
		// Clamped to the children: with 3 children, 5 becomes 2 and -1 becomes 0; with none, min
		// gives -1 and max lifts it to 0. The listener is called even when the index did not
		// change.
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
		if (onViewChangeListener != null) {
			onViewChangeListener.onViewChange(currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applies the scroll after every layout so that a new width, for example after
		// rotation, keeps the current screen aligned.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Distance in dp, negative for a leftward swipe: at density 2, a finger moving 100 px
			// left gives -50, below -40, so the next screen is shown.
			float moved = (event.getX() - downX) / getResources().getDisplayMetrics().density;
			if (moved < -SWIPE_DP) {
				snapToScreen(currentScreen + 1);
			} else if (moved > SWIPE_DP) {
				snapToScreen(currentScreen - 1);
			}
		}
		// Consuming every event, including ACTION_DOWN, is what makes the matching ACTION_UP
		// arrive here.
		return true;
	}
}
