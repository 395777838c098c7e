package cn.dalvero.rent.fragment;

import cn.jpush.android.api.JPushInterface;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * Handles the server logout. onNext clears the local session and the notifications and posts the
 * login-expiry event. onCompleted then closes the activity.
 */
class UserProfileListFragment$1$1 extends Subscriber<Boolean> {
    final UserProfileListFragment$1 listener;

    UserProfileListFragment$1$1(UserProfileListFragment$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        this.listener.fragment.getActivity().finish();
    }

    @Override
    public void onError(Throwable e) {
        Logger.logException("logout", e.getMessage(), e);
        // Connection and unknown-host failures show the network message, and everything else shows
        // the server message. On error the activity stays open.
        if(!(e instanceof ConnectException) && !(e instanceof UnknownHostException)) {
            ToastUtils.showCenter(this.listener.fragment.getString(R.string.error_server));
        } else {
            ToastUtils.showCenter(this.listener.fragment.getString(R.string.error_network));
        }
    }

    public void onLogoutSuccess(Boolean result) {
        MyApplication.getInstance().logout();
        JPushInterface.clearAllNotifications(MyApplication.getAppContext());
        RxBus.getInstance().post(new RxEvent("rx_event_login_expire", null));
    }

    /**
     * Runs for any emitted value, whether true or false.
     */
    @Override
    public void onNext(Boolean result) {
        this.onLogoutSuccess(result);
    }
}
