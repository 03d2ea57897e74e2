/*
 * Replacement for the PullToRefresh library: a ScrollView that refreshes on a pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed on here, so ScrollView attributes given in the layout are
        // dropped; the library builds its scroll view with them.
        return new ScrollView(context);
    }

    /** Children given in the layout go into the ScrollView. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ScrollView scroll = getRefreshableView();
        if (scroll == null || child == scroll) {
            super.addView(child, index, params);
        } else {
            scroll.addView(child, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scroll = getRefreshableView();
        return scroll.getChildCount() == 0
                || scroll.getScrollY() + scroll.getHeight() >= scroll.getChildAt(0).getHeight();
    }
}
