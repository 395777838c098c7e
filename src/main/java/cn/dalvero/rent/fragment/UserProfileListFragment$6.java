package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.Logger;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import rx.functions.Func1;

class UserProfileListFragment$6 implements Func1<SendAuth.Resp, Boolean> {
    final UserProfileListFragment fragment;

    UserProfileListFragment$6(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only responses whose state is "wechat_bind", as set in swithBindWx, continue. Others are
     * logged and dropped.
     */
    public Boolean filterWxBindResponse(SendAuth.Resp resp) {
        Logger.logCaller("微信回调:" + resp.state + "-" + resp.code);
        return "wechat_bind".equals(resp.state);
    }

    @Override
    public Boolean call(SendAuth.Resp resp) {
        return this.filterWxBindResponse(resp);
    }
}
