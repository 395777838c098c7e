package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.SnackbarUtils;

import rx.functions.Action1;

class UserProfileListFragment$2$1 implements Action1<Boolean> {
    final UserProfileListFragment$2 listener;

    UserProfileListFragment$2$1(UserProfileListFragment$2 listener) {
        this.listener = listener;
    }

    /**
     * Updates the label locally so the next tap on the row offers binding again. The server state
     * is read again on the next reload.
     */
    public void onUnbindSuccess(Boolean result) {
        this.listener.fragment.tvWxbindstatus.setText("未绑定");
        SnackbarUtils.showLong("已解除绑定");
    }

    @Override
    public void call(Boolean result) {
        this.onUnbindSuccess(result);
    }
}
