package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

class DepositRechargeFragment$8 implements Action1 {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$8(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    /**
     * ConnectException and UnknownHostException show the network message. Any other failure shows
     * the server message and is logged under the fragment's class name.
     */
    public void onAlipayRequestError(Throwable throwable) {
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
        } else {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
            Logger.logFormat(this.fragment.className, throwable);
        }
    }

    @Override
    public void call(Object value) {
        this.onAlipayRequestError(((Throwable) value));
    }
}
