/*
 * Contract for inflating a placeholder, swapping it in for the content, and putting the content
 * back.
 */
package cn.dalvero.rent.widget;

import android.view.View;

public interface StateContainer {
    View inflateLayout(int layoutId);

    void showContent(View view);

    void restoreContent();
}
