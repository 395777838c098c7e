package cn.dalvero.rent.adapter;

import android.content.Context;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.UserCoupon;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The user's coupons of one state (the row layout tells which): face value, description, expiry
 * date and unit. Only the unused-coupon row has the give-away button.
 */
public class CouponAdapter extends LoadMoreAdapter<UserCoupon> {

    public CouponAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, UserCoupon mData) {
        holder.setText2(R.id.tv_price, mData.getShortname() + "")
                .setText2(R.id.tv_coupon_name, mData.getDescription() + "");
        if (holder.getView(R.id.btn_donation) != null) {
            holder.bindClick(R.id.btn_donation);
        }
        if (mData.getEndtime() != null) {
            holder.setText2(R.id.tv_valid_day, "有效期：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mData.getEndtime()));
        } else {
            holder.setText2(R.id.tv_valid_day, "");
        }
        //设优惠券面值单位
        switch (mData.getType()) {
            case "折扣券":
                holder.setText2(R.id.tv_yuan, "折");
                break;
            case "现金券":
                holder.setText2(R.id.tv_yuan, "元");
                break;
            case "抵时券":
                holder.setText2(R.id.tv_yuan, "小时");
                break;
            default:
                holder.setText2(R.id.tv_yuan, "元");
                break;
        }
    }
}
