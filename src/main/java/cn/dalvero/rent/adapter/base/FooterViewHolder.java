/*
 * ViewHolder for LoadMoreAdapter's header and footer rows, keeping a reference to that adapter.
 */
package cn.dalvero.rent.adapter.base;

import android.view.View;

class FooterViewHolder extends ViewHolder {
    final LoadMoreAdapter<?> adapter;

    public FooterViewHolder(LoadMoreAdapter<?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
