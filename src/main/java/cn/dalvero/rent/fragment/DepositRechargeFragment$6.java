package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

class DepositRechargeFragment$6 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$6(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    /**
     * A refused connection or an unresolved host means no network. Any other failure is treated as
     * a server error and logged under the fragment's class name.
     */
    public void onPayRequestError(Throwable throwable) {
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
        } else {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
            Logger.logFormat(this.fragment.className, throwable);
        }
    }

    @Override
    public void call(Object value) {
        this.onPayRequestError(((Throwable) value));
    }
}
