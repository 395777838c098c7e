/*
 * A SwipeRefreshLayout that refuses to intercept mostly horizontal drags, so children that scroll
 * sideways keep them. A move is refused when its horizontal delta is over the touch slop and
 * larger than its vertical delta. All other events update the last position and go to the normal
 * refresh logic.
 */
package cn.dalvero.rent.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * @Title: VerticalSwipeRefreshLayout
 * @Package cn.dalvero.rent.widget
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;
    private int lastX = 0;
    private int lastY = 0;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Minimum movement in pixels before a move counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean intercept = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last event passed on, so refused moves keep
                // accumulating. For example, with a slop of 16 and a down at x 100, a move to 120
                // gives a delta of 20 and is refused if the vertical delta is under 20.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // horizontal drags are not intercepted, and the last position is kept
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                    intercept = false;
                    break;
                }
            // Vertical or small moves fall through into this branch, so they update the last
            // position and reach the parent's logic.
            default:
                lastX = x;
                lastY = y;
                intercept = super.onInterceptTouchEvent(event);
                break;
        }

        return intercept;
    }
}
