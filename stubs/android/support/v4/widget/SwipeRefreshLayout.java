// Stand-in for the support library's SwipeRefreshLayout: a FrameLayout whose downward pull, with its list at the top, asks its listener to refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    // Where the pull started; a pull counts only when it started with the list at its top
    private float downY;
    private boolean pullable;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag, with no spinner shown or hidden, unlike the library; a new pull starts
     * a refresh only after this is set back to false.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            pullable = child == null || !child.canScrollVertically(-1);
        } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
                && pullable && !refreshing
                && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            pullable = false;
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        // Keep the gesture even when no child takes its start
        return super.dispatchTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
    }
}
