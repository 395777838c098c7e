/*
 * Binds and releases the seven view fields that an OrderCostDetailsFragment uses to show an
 * order's costs. bind looks up each view by resource id in source through the Finder, then casts
 * it to the field's declared type. unbind sets the same fields back to null, so the fragment keeps
 * no views once its view is gone.
 */
package cn.dalvero.rent.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.dalvero.rent.R;

public class OrderCostDetailsFragment$$ViewBinder<T extends OrderCostDetailsFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from source rather than leaving the field
        // null. The quoted field name is the description used in that failure, and castView uses
        // it again if the cast fails.
        target.tvCostTotal = finder.castView(finder.findRequiredView(source, R.id.tv_cost_total, "field 'tvCostTotal'"), R.id.tv_cost_total, "field 'tvCostTotal'");
        target.tvOrderCost = finder.castView(finder.findRequiredView(source, R.id.tv_order_cost, "field 'tvOrderCost'"), R.id.tv_order_cost, "field 'tvOrderCost'");
        target.tvTotalRentFee = finder.castView(finder.findRequiredView(source, R.id.tv_total_rent_fee, "field 'tvTotalRentFee'"), R.id.tv_total_rent_fee, "field 'tvTotalRentFee'");
        target.tvDamageCost = finder.castView(finder.findRequiredView(source, R.id.tv_damage_cost, "field 'tvDamageCost'"), R.id.tv_damage_cost, "field 'tvDamageCost'");
        target.tvCouponFee = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_fee, "field 'tvCouponFee'"), R.id.tv_coupon_fee, "field 'tvCouponFee'");
        target.tvExpireFee = finder.castView(finder.findRequiredView(source, R.id.tv_expirefee, "field 'tvExpireFee'"), R.id.tv_expirefee, "field 'tvExpireFee'");
        target.layoutOrderfee = finder.castView(finder.findRequiredView(source, R.id.layout_orderfee, "field 'layoutOrderfee'"), R.id.layout_orderfee, "field 'layoutOrderfee'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields that bind sets. A field left out would keep its view alive
        // after the fragment's view is destroyed.
        target.tvCostTotal = null;
        target.tvOrderCost = null;
        target.tvTotalRentFee = null;
        target.tvDamageCost = null;
        target.tvCouponFee = null;
        target.tvExpireFee = null;
        target.layoutOrderfee = null;
    }
}
