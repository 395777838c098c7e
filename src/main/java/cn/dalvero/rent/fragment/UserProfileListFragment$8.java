package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

class UserProfileListFragment$8 implements Action1<Throwable> {
    final UserProfileListFragment fragment;

    UserProfileListFragment$8(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only ApiException shows the server error. Other failures leave the screen on its cached data
     * without any message.
     */
    public void onUserInfoError(Throwable e) {
        if(e instanceof ApiException) {
            ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
        }

    }

    @Override
    public void call(Throwable e) {
        this.onUserInfoError(e);
    }
}
