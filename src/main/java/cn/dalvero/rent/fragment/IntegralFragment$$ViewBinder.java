/*
 * Fills IntegralFragment's four view fields and attaches debounced clicks that call
 * gotoExchangeCoupon, gotoExchangesRecord and gotoIntegralDescription. Each lookup fails fast,
 * with the quoted field or method name, if an id is missing or of the wrong type. bind runs once
 * per inflated view, and unbind nulls only the four fields, since the three buttons are reached
 * only through their listeners.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * Binds the banner holder, the balance, the history list and its refresh layout, and the three
 * buttons (exchange a coupon, exchange records, points rules).
 */
public class IntegralFragment$$ViewBinder<T extends IntegralFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_dynamic_message, "field 'layoutDynamicMessage'");
    target.layoutDynamicMessage = finder.castView(view, R.id.layout_dynamic_message, "field 'layoutDynamicMessage'");
    view = finder.findRequiredView(source, R.id.tv_my_integral, "field 'tvMyIntegral'");
    target.tvMyIntegral = finder.castView(view, R.id.tv_my_integral, "field 'tvMyIntegral'");
    // The recycler's id is the generic R.id.recycler, not one named after the field, so a layout
    // that renames it breaks bind here.
    view = finder.findRequiredView(source, R.id.recycler, "field 'integralRecycler'");
    target.integralRecycler = finder.castView(view, R.id.recycler, "field 'integralRecycler'");
    view = finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'");
    target.layoutRefresh = finder.castView(view, R.id.layout_refresh, "field 'layoutRefresh'");
    // The three buttons get no field. Their clicks are debounced, so a quick second tap before the
    // main thread re-enables clicks does not call the method twice.
    view = finder.findRequiredView(source, R.id.btn_exchange_coupon, "method 'gotoExchangeCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoExchangeCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exchange_record, "method 'gotoExchangesRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoExchangesRecord();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_integral_description, "method 'gotoIntegralDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoIntegralDescription();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutDynamicMessage = null;
    target.tvMyIntegral = null;
    target.integralRecycler = null;
    target.layoutRefresh = null;
  }
}
