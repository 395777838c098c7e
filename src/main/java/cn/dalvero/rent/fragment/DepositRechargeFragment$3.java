package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;

import rx.functions.Action1;

/**
 * WeChat result handler. Only ERR_OK shows the success dialog; cancel and all other codes show the
 * failure toast.
 */
class DepositRechargeFragment$3 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$3(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    public void onWechatResult(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            this.fragment.showRechargeSuccess();
        } else {
            ToastUtils.showCenter("支付失败");
        }
    }

    @Override
    public void call(Object value) {
        this.onWechatResult(((BaseResp) value));
    }
}
