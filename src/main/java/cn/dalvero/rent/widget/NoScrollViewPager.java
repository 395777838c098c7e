package cn.dalvero.rent.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Title: NoScrollViewPager
 * @Package cn.dalvero.rent.widget
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so swipes between pages are off until setCanScroll(true) is called.
     */
    private boolean canScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the short-circuit skips super entirely, so the pager never intercepts.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch no child takes comes here; when disabled the pager does not drag either.
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Every one-argument page change goes to super.setCurrentItem with false.
        super.setCurrentItem(item, false);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
