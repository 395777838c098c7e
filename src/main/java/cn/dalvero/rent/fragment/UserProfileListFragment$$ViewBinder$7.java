package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener, so a rapid double tap on btn_modify_password calls gotoModifyPassword
 * only once.
 */
class UserProfileListFragment$$ViewBinder$7 extends DebouncingOnClickListener {
    final UserProfileListFragment$$ViewBinder binder;
    final UserProfileListFragment target;

    UserProfileListFragment$$ViewBinder$7(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.gotoModifyPassword();
    }
}
