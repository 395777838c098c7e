package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on img_ic_arrow calls gotoAuth. DepositFragment$$ViewBinder$3 has the same target.
 */
class DepositFragment$$ViewBinder$4 extends DebouncingOnClickListener {
  final DepositFragment$$ViewBinder binder;
  final DepositFragment target;

DepositFragment$$ViewBinder$4(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.gotoAuth();
  }
}
