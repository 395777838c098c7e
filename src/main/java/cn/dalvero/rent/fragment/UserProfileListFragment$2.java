package cn.dalvero.rent.fragment;

import android.view.View;

import cn.dalvero.rent.api.RentApi;

/**
 * Confirm action of the unbind dialog. Success goes to UserProfileListFragment$2$1 and failure to
 * UserProfileListFragment$2$2.
 */
class UserProfileListFragment$2 implements View.OnClickListener {
    final UserProfileListFragment fragment;

    UserProfileListFragment$2(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RentApi.getInstance().clearUnionId().compose(this.fragment.self.<Boolean>bindToLifecycle()).subscribe(new UserProfileListFragment$2$1(this), new UserProfileListFragment$2$2(this));
    }
}
