package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for btn_submit. The debouncing base ignores a repeat click in the same frame,
 * limiting duplicate submissions.
 */
class DepositWithdrawFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final DepositWithdrawFragment$$ViewBinder binder;
    final DepositWithdrawFragment target;

    DepositWithdrawFragment$$ViewBinder$1(DepositWithdrawFragment$$ViewBinder viewBinder, DepositWithdrawFragment depositWithdrawFragment) {
        super();
        this.binder = viewBinder;
        this.target = depositWithdrawFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick();
    }
}
