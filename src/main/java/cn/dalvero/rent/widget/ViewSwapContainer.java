/*
 * Replaces a target view in its parent with another view, keeping the same child index and layout
 * params, and can put the target back. The parent, params and index are captured on the first
 * showContent. The parent falls back to the root's android.R.id.content frame when the target has
 * none. currentView tracks what fills the slot, so its index can be found again before each swap.
 */
package cn.dalvero.rent.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSwapContainer implements StateContainer {
    private final View targetView;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private int index;
    private View currentView;

    public ViewSwapContainer(View view) {
        this.targetView = view;
    }

    private void saveOriginalPosition() {
        layoutParams = targetView.getLayoutParams();
        if (targetView.getParent() != null) {
            this.parent = (ViewGroup) targetView.getParent();
        } else {
            parent = (ViewGroup) targetView.getRootView().findViewById(android.R.id.content);
        }

        // If the target is not found among the children, index keeps its default of 0.
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (targetView == parent.getChildAt(index)) {
                this.index = index;
                break;
            }
        }

        currentView = targetView;
    }

    @Override
    public View inflateLayout(int resID) {
        // With a null root the inflated view's own params are dropped; the swapped view takes the
        // target's params.
        return LayoutInflater.from(targetView.getContext()).inflate(resID, null);
    }

    @Override
    public void restoreContent() {
        showContent(targetView);
    }

    @Override
    public void showContent(View view) {
        if (parent == null) {
            saveOriginalPosition();
        }
        // A parent may reorder its children (SwipeRefreshLayout brings its spinner to the front).
        index = parent.indexOfChild(currentView) >= 0 ? parent.indexOfChild(currentView) : index;

        currentView = view;

        // Showing the view already in the slot does nothing, so calling restore twice is harmless.
        if (parent.getChildAt(index) != view) {
            // A view can have only one parent, so it is detached first or addView would throw.
            ViewGroup originParent = (ViewGroup) view.getParent();
            if (originParent != null) {
                originParent.removeView(view);
            }

            // Removing and then adding at the same index keeps the order of the siblings.
            parent.removeViewAt(index);
            parent.addView(view, index, layoutParams);
        }
    }
}
