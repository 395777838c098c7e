package cn.dalvero.rent.fragment;

import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.pay.PayResult;
import cn.dalvero.rent.model.AlipayResult;

import com.alipay.sdk.app.PayTask;

import rx.functions.Action0;

class DepositRechargeFragment$7$1 implements Action0 {
    final DepositRechargeFragment$7 action;
    final AlipayResult result;

    DepositRechargeFragment$7$1(DepositRechargeFragment$7 depositRechargeFragment$7, AlipayResult alipayResult) {
        super();
        this.action = depositRechargeFragment$7;
        this.result = alipayResult;
    }

    @Override
    public void call() {
        // Runs on a new thread because pay() blocks for the whole Alipay flow. The raw result
        // string goes back over RxBus to the main-thread handler.
        PayTask payTask = new PayTask(AppManager.getInstance().getActivity(MainActivity.class));
        String s = payTask.pay(this.result.getPayinfo(), true);
        RxBus.getInstance().post(new PayResult(s));
    }
}
