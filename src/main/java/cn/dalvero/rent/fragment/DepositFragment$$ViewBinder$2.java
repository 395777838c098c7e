package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on btn_deposit_description calls gotoDepositDescription. The debouncing base filters rapid
 * repeat clicks.
 */
class DepositFragment$$ViewBinder$2 extends DebouncingOnClickListener {
  final DepositFragment$$ViewBinder binder;
  final DepositFragment target;

DepositFragment$$ViewBinder$2(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.gotoDepositDescription();
  }
}
