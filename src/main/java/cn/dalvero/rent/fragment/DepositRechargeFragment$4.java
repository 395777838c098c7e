package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.Logger;

import rx.functions.Action1;

class DepositRechargeFragment$4 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$4(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    /**
     * Logs only the message text, without the stack trace. The user sees nothing.
     */
    public void onWechatError(Throwable throwable) {
        Logger.logCallerWarn(throwable.getMessage());
    }

    @Override
    public void call(Object value) {
        this.onWechatError(((Throwable) value));
    }
}
