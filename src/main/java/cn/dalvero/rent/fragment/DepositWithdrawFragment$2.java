package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

class DepositWithdrawFragment$2 implements Action1 {
    final DepositWithdrawFragment fragment;

    DepositWithdrawFragment$2(DepositWithdrawFragment depositWithdrawFragment) {
        super();
        this.fragment = depositWithdrawFragment;
    }

    /**
     * Connect and DNS failures show the network message, and every other error shows the server
     * message. Nothing is logged here.
     */
    public void onApplyError(Throwable throwable) {
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
        } else {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
        }
    }

    @Override
    public void call(Object value) {
        this.onApplyError(((Throwable) value));
    }
}
