/*
 * ScrollView that reports its vertical offset to one listener, both during touch and after the
 * finger lifts. Each touch event reports getScrollY() right away. ACTION_UP starts a Handler loop
 * that reads the offset again, reports it, and posts itself again every 5 ms until two reads in a
 * row match.
 */
package com.Unicom.UnicomVipClub.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SuspendScrollView extends ScrollView {
	/**
	 * Last offset seen. The touch handler and the polling loop both write it, and it is what each
	 * poll compares against.
	 */
	private int lastScorllViewY;
	
	private OnScrollListener onScrollListener;
	
	/**
	 * A Handler built with no Looper binds to the thread that constructs the view, so the polling
	 * runs on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int scrollViewYDiff = getScrollY();
			// Example: the reads are 300, 340, 340. The third read equals the stored 340, so
			// nothing is queued and the loop stops after reporting 340.
			if (lastScorllViewY != scrollViewYDiff) {
				lastScorllViewY = scrollViewYDiff;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			
			// The listener is still called on the final unchanged read, so it always gets the
			// resting offset.
			if(null != onScrollListener){
				onScrollListener.onScroll(scrollViewYDiff);
			};
		};
	};

	public SuspendScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SuspendScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuspendScrollView(Context context) {
		super(context);
	}
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(null != onScrollListener){
			// Stores the offset only when a listener is set, which gives the polling loop its
			// first comparison value.
			lastScorllViewY = getScrollY();
			onScrollListener.onScroll(lastScorllViewY);
		};
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
			// A delay of 20 ms lets a fling begin moving before the first comparison.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	
	
	public interface OnScrollListener{
		public void onScroll(int scrollY);
	}

}
