/*
 * Replacement for the PullToRefresh library (no registry serves it): a vertical layout of a
 * "last updated" label over the refreshable view. A pull past the threshold, released while the
 * view stands at its start (or end), starts a refresh from that side when the mode allows it,
 * and calls the listener; onRefreshComplete ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    private static final float PULL_THRESHOLD_DP = 40;

    private final T refreshableView;
    private final TextView lastUpdatedLabel;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean headerShown;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lastUpdatedLabel = new TextView(context);
        lastUpdatedLabel.setVisibility(GONE);
        addView(lastUpdatedLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isHeaderShown() {
        return headerShown;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel.setText(label);
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerShown = false;
        lastUpdatedLabel.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing) {
            // Unlike the library, which drags a loading header into view as the finger moves and
            // measures the pull against that header, this stub moves nothing while the finger is
            // down and only compares the distance between the down and up events with a fixed 40
            // dp.
            float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
            if (pulled > PULL_THRESHOLD_DP && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                startRefresh(true);
            } else if (pulled < -PULL_THRESHOLD_DP && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                startRefresh(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        headerShown = fromStart;
        // A refresh from the end shows nothing here, while the library shows its footer loading
        // layout.
        lastUpdatedLabel.setVisibility(fromStart ? VISIBLE : GONE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
