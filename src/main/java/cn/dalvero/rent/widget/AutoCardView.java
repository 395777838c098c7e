package cn.dalvero.rent.widget;

import android.content.Context;
import android.support.v7.widget.bf;
import android.util.AttributeSet;

import com.zhy.autolayout.b_2;

/**
 * @Title: AutoCardView
 * @Package cn.dalvero.rent.widget
 */
public class AutoCardView extends bf {
    /**
     * A single helper is bound to this view for its whole lifetime.
     */
    private final com.zhy.autolayout.c.a_2 autoLayoutHelper = new com.zhy.autolayout.c.a_2(this);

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
    public b_2 generateLayoutParams(AttributeSet attrs) {
        return new b_2(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs before super.onMeasure, and never in the layout editor's edit mode.
        if (!isInEditMode())
            autoLayoutHelper.a();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
