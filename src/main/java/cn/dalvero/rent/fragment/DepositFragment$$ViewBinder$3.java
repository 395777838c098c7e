package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on tv_apply calls gotoAuth. DepositFragment$$ViewBinder$4 has the same target.
 */
class DepositFragment$$ViewBinder$3 extends DebouncingOnClickListener {
  final DepositFragment$$ViewBinder binder;
  final DepositFragment target;

DepositFragment$$ViewBinder$3(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.gotoAuth();
  }
}
