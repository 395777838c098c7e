package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for recharge_btn. The debouncing base ignores a repeat click in the same frame,
 * so one tap starts one payment.
 */
class DepositRechargeFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final DepositRechargeFragment$$ViewBinder binder;
    final DepositRechargeFragment target;

    DepositRechargeFragment$$ViewBinder$1(DepositRechargeFragment$$ViewBinder viewBinder, DepositRechargeFragment depositRechargeFragment) {
        super();
        this.binder = viewBinder;
        this.target = depositRechargeFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.recharge();
    }
}
