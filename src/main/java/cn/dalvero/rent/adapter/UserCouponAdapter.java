/*
 * Binds a UserCoupon to a load-more row: short name, description, expiry date, and a unit word
 * chosen from the coupon type. Clicks on the use-now button go to the holder's click listener.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.UserCoupon;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserCouponAdapter extends LoadMoreAdapter<UserCoupon> {

    public UserCouponAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, UserCoupon mData) {
            holder.setText2(R.id.tv_price, mData.getShortname() + "")
                    .setText2(R.id.tv_coupon_name, mData.getDescription() + "");
            // Subclasses can override bindButtons to wire other buttons in the row.
            bindButtons(holder);
        // A missing end time gives an empty label, so a reused row does not show another coupon's
        // expiry.
        if (mData.getEndtime() != null) {
            holder.setText2(R.id.tv_valid_day, "有效期：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mData.getEndtime()));
        } else {
            holder.setText2(R.id.tv_valid_day, "");
        }
        //设优惠券面值单位
        switch (mData.getType()){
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

    /** The row's button: 立即使用. */
    protected void bindButtons(ViewHolder holder) {
        holder.bindClick(R.id.btn_now_use);
    }
}
