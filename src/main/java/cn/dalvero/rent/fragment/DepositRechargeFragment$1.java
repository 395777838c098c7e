package cn.dalvero.rent.fragment;

import cn.dalvero.rent.pay.PayResult;
import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

/**
 * Maps an Alipay status to the UI: "9000" shows the success dialog and "8000" the pending toast.
 * Anything else, including null, shows the failure toast.
 */
class DepositRechargeFragment$1 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$1(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    public void onPayResult(PayResult payResult) {
        String s = payResult.getResultStatus();
        if ("9000".equals(s)) {
            this.fragment.showRechargeSuccess();
        } else if ("8000".equals(s)) {
            ToastUtils.showCenter("支付结果确认中");
        } else {
            ToastUtils.showCenter("支付失败");
        }
    }

    @Override
    public void call(Object value) {
        this.onPayResult(((PayResult) value));
    }
}
