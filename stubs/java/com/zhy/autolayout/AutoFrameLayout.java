// Stand-in for AutoLayout's AutoFrameLayout: a FrameLayout whose LayoutParams remember the sizes and margins written in px (design px of a 750x1334 screen) so AutoLayoutHelper can scale them to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        private static final int[] ATTRS = {android.R.attr.layout_width, android.R.attr.layout_height,
                android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom};

        /** Design px of width, height, left, top, right, bottom margin; -1 where the layout gave no px value. */
        private final int[] designPx = {-1, -1, -1, -1, -1, -1};
        private boolean scaled;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
            int margin = pxValue(a, 2);
            designPx[0] = pxValue(a, 0);
            designPx[1] = pxValue(a, 1);
            for (int i = 0; i < 4; i++) {
                int side = pxValue(a, 3 + i);
                designPx[2 + i] = side >= 0 ? side : margin;
            }
            a.recycle();
        }

        private static int pxValue(TypedArray a, int index) {
            TypedValue value = a.peekValue(index);
            if (value == null || value.type != TypedValue.TYPE_DIMENSION
                    || value.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
                return -1;
            }
            return (int) TypedValue.complexToFloat(value.data);
        }

        /** Scales the px values once to the screen; true when something changed. */
        public boolean scaleToScreen() {
            if (scaled) {
                return false;
            }
            scaled = true;
            boolean changed = false;
            if (designPx[0] >= 0) { width = AutoUtils.getPercentWidthSize(designPx[0]); changed = true; }
            if (designPx[1] >= 0) { height = AutoUtils.getPercentHeightSize(designPx[1]); changed = true; }
            if (designPx[2] >= 0) { leftMargin = AutoUtils.getPercentWidthSize(designPx[2]); changed = true; }
            if (designPx[3] >= 0) { topMargin = AutoUtils.getPercentHeightSize(designPx[3]); changed = true; }
            if (designPx[4] >= 0) { rightMargin = AutoUtils.getPercentWidthSize(designPx[4]); changed = true; }
            if (designPx[5] >= 0) { bottomMargin = AutoUtils.getPercentHeightSize(designPx[5]); changed = true; }
            return changed;
        }
    }
}
