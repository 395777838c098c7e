/*
 * Fills one row of a coupon exchange record list with the exchange date, the validity end date,
 * the points spent, the coupon name and description, and a unit suffix chosen from the coupon
 * type.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.text.format.DateFormat;

import cn.dalvero.rent.R;
import cn.dalvero.rent.model.IntegralExchangeRecord;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

public class IntegralExchangeRecordAdapter extends LoadMoreAdapter<IntegralExchangeRecord> {
    public IntegralExchangeRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, IntegralExchangeRecord item) {
        // A missing date is written as blank text rather than skipped, so each bind overwrites
        // both date fields.
        if (item.getCreatetime() != null) {
            holder.setText2(R.id.tv_date, "" + DateFormat.format("yyyy-MM-dd", item.getCreatetime()));
        } else {
            holder.setText2(R.id.tv_date,"");
        }
        if (item.getEndtime()!=null){
            holder.setText2(R.id.tv_valid_day, "有效期:" + DateFormat.format("yyyy-MM-dd", item.getEndtime()));
        }else{
            holder.setText2(R.id.tv_valid_day, "");
        }
        // The coupon type picks the unit shown after the amount, and any unlisted type falls back
        // to 元, the same as a cash coupon. The type must not be null, because a switch on a null
        // String throws NullPointerException.
        switch (item.getCoupontype()) {
            case "现金券":
                holder.setText2(R.id.tv_yuan, "元");
                break;
            case "折扣券":
                holder.setText2(R.id.tv_yuan, "折");
                break;
            case "抵时券":
                holder.setText2(R.id.tv_yuan, "小时");
                break;
            default:
                holder.setText2(R.id.tv_yuan, "元");
                break;
        }
        holder.setText2(R.id.tv_integral, item.getIntegral() + "积分")
                .setText2(R.id.tv_money_exchange, item.getCouponname() + "")
                .setText2(R.id.tv_coupon_type, item.getCoupondescription() + "");
    }
}
