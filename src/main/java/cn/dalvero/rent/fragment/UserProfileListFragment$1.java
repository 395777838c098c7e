package cn.dalvero.rent.fragment;

import android.view.View;

import cn.dalvero.rent.api.RentApi;

/**
 * Confirm action of the logout dialog. It starts the server logout handled by
 * UserProfileListFragment$1$1.
 */
class UserProfileListFragment$1 implements View.OnClickListener {
    final UserProfileListFragment fragment;

    UserProfileListFragment$1(UserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RentApi.getInstance().logout().compose(this.fragment.self.<Boolean>bindToLifecycle()).subscribe(new UserProfileListFragment$1$1(this));
    }
}
