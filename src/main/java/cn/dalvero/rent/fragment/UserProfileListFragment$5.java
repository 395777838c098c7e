package cn.dalvero.rent.fragment;

import cn.dalvero.rent.api.RentApi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import rx.Observable;
import rx.functions.Func1;

class UserProfileListFragment$5 implements Func1<SendAuth.Resp, Observable<Boolean>> {
    final UserProfileListFragment fragment;

    UserProfileListFragment$5(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the auth code from the WeChat response to the server, which performs the bind. The
     * result reaches UserProfileListFragment$3 or $4.
     */
    public Observable<Boolean> bindWxByCode(SendAuth.Resp resp) {
        return RentApi.getInstance().updateUnionId(resp.code);//调后台绑定微信
    }

    @Override
    public Observable<Boolean> call(SendAuth.Resp resp) {
        return this.bindWxByCode(resp);
    }
}
