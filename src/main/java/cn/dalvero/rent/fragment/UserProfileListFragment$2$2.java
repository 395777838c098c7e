package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

class UserProfileListFragment$2$2 implements Action1<Throwable> {
    final UserProfileListFragment$2 listener;

    UserProfileListFragment$2$2(UserProfileListFragment$2 listener) {
        this.listener = listener;
    }

    /**
     * Only ApiException shows a message. Any other failure is just logged, and the label is left
     * unchanged.
     */
    public void onUnbindError(Throwable e) {
        Logger.logCallerWarn("unbindwx " + e.getMessage());
        if(e instanceof ApiException) {
            ToastUtils.showCenter(this.listener.fragment.getContext().getString(R.string.error_server));
        }

    }

    @Override
    public void call(Throwable e) {
        this.onUnbindError(e);
    }
}
