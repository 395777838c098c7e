/*
 * Binds the views of an OrderPayFragment's layout into its fields, wires three click handlers to
 * its methods, and clears the fields again on unbind. For each id, bind looks it up under source
 * with findRequiredView, which fails with the given description when the id is absent. castView
 * then checks the view's type before the field is assigned. Clicks reach the fragment's pay,
 * userCoupon and gotoOrder methods through DebouncingOnClickListener. unbind nulls only the
 * fields; the listeners set in bind stay on their views.
 */
package cn.dalvero.rent.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class OrderPayFragment$$ViewBinder<T extends OrderPayFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // The description string names the field, so a missing or mistyped view in the layout is
        // reported against the field it was meant for.
        target.tvOrderNo = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'"), R.id.tv_order_no, "field 'tvOrderNo'"));
        target.tvTotalExpenses = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_total_expenses, "field 'tvTotalExpenses'"), R.id.tv_total_expenses, "field 'tvTotalExpenses'"));
        target.tvOrderCost = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_order_cost, "field 'tvOrderCost'"), R.id.tv_order_cost, "field 'tvOrderCost'"));
        target.tvRentCost = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_rent_cost, "field 'tvRentCost'"), R.id.tv_rent_cost, "field 'tvRentCost'"));
        target.tvDamageCost = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_damage_cost, "field 'tvDamageCost'"), R.id.tv_damage_cost, "field 'tvDamageCost'"));
        target.imgArrow = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'"), R.id.img_arrow, "field 'imgArrow'"));
        target.tvExpirefee = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_expirefee, "field 'tvExpirefee'"), R.id.tv_expirefee, "field 'tvExpirefee'"));
        target.tvCouponCost = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_coupon_cost, "field 'tvCouponCost'"), R.id.tv_coupon_cost, "field 'tvCouponCost'"));
        target.radioGroup = ((RadioGroup)finder.castView((View)finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'"), R.id.radio_group, "field 'radioGroup'"));
        target.layoutRefreshPay = ((SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_refresh_pay, "field 'layoutRefreshPay'"), R.id.layout_refresh_pay, "field 'layoutRefreshPay'"));
        target.layoutOrderfee = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_orderfee, "field 'layoutOrderfee'"), R.id.layout_orderfee, "field 'layoutOrderfee'"));
        // The pay button is looked up once and used both for the btnPay field and for its click
        // listener, which is why the description names the field and the method together.
        View view = (View)finder.findRequiredView(source, R.id.btn_pay_money, "field 'btnPay' and method 'pay'");
        target.btnPay = ((Button)finder.castView(view, R.id.btn_pay_money, "field 'btnPay'"));
        // DebouncingOnClickListener collapses repeated clicks that arrive before the main loop
        // runs again into one doClick call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.pay();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_use_coupon, "method 'userCoupon'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.userCoupon();
            }
        });
        ((View)finder.findRequiredView(source, R.id.btn_order_details, "method 'gotoOrder'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.gotoOrder();
            }
        });
    }

  @Override
  public void unbind(T target)
  {
    // Nulling the fields drops the fragment's references to the destroyed view tree; the click
    // listeners set in bind are not removed here.
    target.tvOrderNo = null;
    target.tvTotalExpenses = null;
    target.tvOrderCost = null;
    target.tvRentCost = null;
    target.tvDamageCost = null;
    target.imgArrow = null;
    target.tvExpirefee = null;
    target.tvCouponCost = null;
    target.radioGroup = null;
    target.layoutRefreshPay = null;
    target.layoutOrderfee = null;
    target.btnPay = null;
  }
}
