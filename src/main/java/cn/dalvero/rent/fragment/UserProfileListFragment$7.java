package cn.dalvero.rent.fragment;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.model.User;

import rx.functions.Action1;

class UserProfileListFragment$7 implements Action1<User> {
    final UserProfileListFragment fragment;

    UserProfileListFragment$7(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The user must be cached first, because showUserInfo reads from MyApplication rather than
     * taking the loaded user as an argument.
     */
    public void onUserInfoLoaded(User user) {
        MyApplication.getInstance().setUser(user);
        this.fragment.showUserInfo();
    }

    @Override
    public void call(User user) {
        this.onUserInfoLoaded(user);
    }
}
