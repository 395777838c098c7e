package cn.dalvero.rent.adapter.base;

import android.view.View;

/**
 * Receives whole-row clicks; the position comes from the row's tag.
 */
public interface ItemClickListener {
    /**
     * Item被点击
     *
     * @param position Item的位置
     */
    void onItemClick(View view, int position);
}
