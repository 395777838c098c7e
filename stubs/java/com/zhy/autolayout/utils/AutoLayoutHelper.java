// Stand-in for AutoLayout's AutoLayoutHelper: adjustChildren() scales the px sizes and margins of children laid out with AutoFrameLayout.LayoutParams from the 750x1334 design to the screen, once each.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoFrameLayout;

public class AutoLayoutHelper {
    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof AutoFrameLayout.LayoutParams
                    && ((AutoFrameLayout.LayoutParams) params).scaleToScreen()) {
                child.setLayoutParams(params);
            }
        }
    }
}
