/*
 * A CardView whose children can use AutoLayout's screen-adapted sizes. generateLayoutParams builds
 * AutoFrameLayout params from XML attributes. onMeasure has AutoLayoutHelper adjust the children
 * before the normal CardView measure runs.
 */
package cn.dalvero.rent.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;

/**
 * @Title: AutoCardView
 * @Package cn.dalvero.rent.widget
 */
public class AutoCardView extends CardView {
    private final com.zhy.autolayout.utils.AutoLayoutHelper autoLayoutHelper = new com.zhy.autolayout.utils.AutoLayoutHelper(this);

    public AutoCardView(Context context) {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped in the layout editor preview. The adjustment must run before super.onMeasure so
        // children are measured with the adjusted params.
        if (!isInEditMode())
            autoLayoutHelper.adjustChildren();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
