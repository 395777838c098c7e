package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

class UserProfileListFragment$3 implements Action1<Boolean> {
    final UserProfileListFragment fragment;

    UserProfileListFragment$3(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the bound label locally, so the next tap on the row offers unbinding instead of
     * binding.
     */
    public void onBindSuccess(Boolean result) {
        this.fragment.tvWxbindstatus.setText("已绑定");
        ToastUtils.showCenter("绑定微信号成功");
    }

    @Override
    public void call(Boolean result) {
        this.onBindSuccess(result);
    }
}
