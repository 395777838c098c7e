/*
 * Callback for a long click on a whole row, given its tagged position.
 */
package cn.dalvero.rent.adapter.base;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
