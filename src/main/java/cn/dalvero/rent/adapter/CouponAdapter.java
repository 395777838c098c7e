package cn.dalvero.rent.adapter;

import android.content.Context;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.ViewHolder;

/**
 * The user's coupons of one state (the row layout tells which), shown as UserCouponAdapter shows
 * them. Only the unused-coupon row has a button: the give-away one.
 */
public class CouponAdapter extends UserCouponAdapter {

    public CouponAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindButtons(ViewHolder holder) {
        if (holder.getView(R.id.btn_donation) != null) {
            holder.bindClick(R.id.btn_donation);
        }
    }
}
