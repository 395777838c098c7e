package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on btn_deposit_withdraw calls gotoWithdraw. The debouncing base filters rapid repeat
 * clicks.
 */
class DepositFragment$$ViewBinder$5 extends DebouncingOnClickListener {
  final DepositFragment$$ViewBinder binder;
  final DepositFragment target;

DepositFragment$$ViewBinder$5(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.gotoWithdraw();
  }
}
