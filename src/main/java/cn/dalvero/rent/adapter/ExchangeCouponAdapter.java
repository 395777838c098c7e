package cn.dalvero.rent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.dalvero.rent.R;
import cn.dalvero.rent.model.CouponData;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

/**
 *
 * 优惠券实体类数据适配器
 */
public class ExchangeCouponAdapter extends LoadMoreAdapter<CouponData> {
    public ExchangeCouponAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Binds one coupon row. The unit label follows the coupon type, and only coupons that meet the
     * condition get a click binding on the operate button.
     */
    @Override
    protected void bindItem(ViewHolder holder, CouponData item) {
        holder.setText2(R.id.tv_valid_day, "有效期:" + item.getEffectivedays() + "天")
                .setText2(R.id.tv_integral, item.getIntegral() + "积分")
                .setText2(R.id.tv_money_exchange, item.getShortname())
                .setText2(R.id.tv_coupon_type, item.getDescription());
        // Both branches set the same text. They differ only in colour and in the click binding, so
        // a coupon that fails the condition shows the button in the minor text colour with no
        // click bound (a recycled row's listener is cleared).
        if (item.isMeetcondition()) {
            holder.setVisible(R.id.tv_operate, true);
            holder.setText2(R.id.tv_operate,"立即兑换");
            holder.setTextColor2(R.id.tv_operate, ContextCompat.getColor(context, R.color.colorGreenLight));
            holder.bindClick(R.id.tv_operate);
        } else {
            holder.setText2(R.id.tv_operate,"立即兑换");
            holder.setTextColor2(R.id.tv_operate, ContextCompat.getColor(context, R.color.color_minor_text));
            holder.getView(R.id.tv_operate).setOnClickListener(null);
        }

        // Unknown types fall back to "元", the same label as cash coupons.
        switch (item.getType()) {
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
    }
}
