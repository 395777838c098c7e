package cn.dalvero.rent.adapter;

import android.content.Context;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.SingleTypeAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.RentPoint;

/**
 * Shows a rent point's name, address and count of available bikes.
 */
public class RentPointAdapter extends SingleTypeAdapter<RentPoint> {
    public RentPointAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, RentPoint point) {
        // Concatenating with "" turns each value into the String that setText2 expects.
        holder.setText2(R.id.tv_pointname, "" + point.getName())
                .setText2(R.id.tv_address, point.getAddress() + "")
                .setText2(R.id.tv_free_bike_num, point.getAvaliablebikes() + "");
    }
}
