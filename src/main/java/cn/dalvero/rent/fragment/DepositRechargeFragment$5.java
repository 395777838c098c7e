package cn.dalvero.rent.fragment;

import com.tencent.mm.sdk.modelpay.PayReq;

import rx.functions.Action1;

class DepositRechargeFragment$5 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$5(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    /**
     * Hands the server-built request to the WeChat app. wxApi must still be registered, so the
     * view must not be destroyed yet.
     */
    public void sendWechatRequest(PayReq payReq) {
        this.fragment.wxApi.sendReq(payReq);
    }

    @Override
    public void call(Object value) {
        this.sendWechatRequest(((PayReq) value));
    }
}
