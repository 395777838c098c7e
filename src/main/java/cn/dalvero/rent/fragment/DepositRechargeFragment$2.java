package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.Logger;

import rx.functions.Action1;

/**
 * Error handler for the Alipay result stream. It only logs, so the user sees no message.
 */
class DepositRechargeFragment$2 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$2(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    public void onPayResultError(Throwable throwable) {
        Logger.logFormat(this.fragment.className, throwable);
    }

    @Override
    public void call(Object value) {
        this.onPayResultError(((Throwable) value));
    }
}
