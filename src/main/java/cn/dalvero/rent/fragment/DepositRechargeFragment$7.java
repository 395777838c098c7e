package cn.dalvero.rent.fragment;

import cn.dalvero.rent.model.AlipayResult;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

class DepositRechargeFragment$7 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$7(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    public void startAlipayPay(AlipayResult alipayResult) {
        // Each result gets a fresh worker that is never unsubscribed. The pay task runs to
        // completion regardless of the fragment's lifecycle.
        Schedulers.newThread().createWorker().schedule(new DepositRechargeFragment$7$1(this, alipayResult));
    }

    @Override
    public void call(Object value) {
        this.startAlipayPay(((AlipayResult) value));
    }
}
