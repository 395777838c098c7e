package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

class UserProfileListFragment$4 implements Action1<Throwable> {
    final UserProfileListFragment fragment;

    UserProfileListFragment$4(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every bind failure shows a message. Connection and unknown-host errors show the network
     * text, and all others show the server text. The label stays as it was.
     */
    public void onBindError(Throwable e) {
        Logger.logCallerWarn(e.getMessage());
        if(!(e instanceof ConnectException) && !(e instanceof UnknownHostException)) {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
        } else {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
        }

    }

    @Override
    public void call(Throwable e) {
        this.onBindError(e);
    }
}
