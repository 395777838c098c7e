/*
 * Finds the recycler and the refresh layout by id in the bound source and stores them in the
 * fragment's fields. The fields are cleared again on unbind.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

public class CouponListFragment$$ViewBinder<T extends CouponListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_coupon, "field 'recyclerCoupon'");
    target.recyclerCoupon = finder.castView(view, R.id.recycler_coupon, "field 'recyclerCoupon'");
    view = finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'");
    target.layoutRefresh = finder.castView(view, R.id.layout_refresh, "field 'layoutRefresh'");
  }

  /**
   * Both fields are nulled, so after ButterKnife.unbind in onDestroyView the fragment holds no
   * views.
   */
  @Override public void unbind(T target) {
    target.recyclerCoupon = null;
    target.layoutRefresh = null;
  }
}
