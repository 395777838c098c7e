/*
 * Public entry to BaseRecyclerAdapter for plain lists with one layout and no header or footer.
 */
package cn.dalvero.rent.adapter.base;

import android.content.Context;

public abstract class SingleTypeAdapter<T> extends BaseRecyclerAdapter<T, ViewHolder> {

    public SingleTypeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


}
