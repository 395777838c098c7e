package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on layout_deposit_recharge_detail calls switchShowDetail. The debouncing base filters
 * rapid repeat clicks.
 */
class DepositFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final DepositFragment$$ViewBinder binder;
  final DepositFragment target;

DepositFragment$$ViewBinder$1(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.switchShowDetail();
  }
}
