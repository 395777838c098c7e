/*
 * Callback for clicks on child views that ViewHolder.bindClick wired, reporting the adapter
 * position.
 */
package cn.dalvero.rent.adapter.base;

import android.view.View;

public interface HolderClickListener {
    /**
     * Item被点击
     *
     * @param position Item的位置
     */
    void onHolderClick(View view, int position);
}
