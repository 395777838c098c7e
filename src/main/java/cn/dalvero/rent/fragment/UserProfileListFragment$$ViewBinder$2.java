package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener, so a rapid double tap on layout_nickname calls modifyNickName only
 * once.
 */
class UserProfileListFragment$$ViewBinder$2 extends DebouncingOnClickListener {
    final UserProfileListFragment$$ViewBinder binder;
    final UserProfileListFragment target;

    UserProfileListFragment$$ViewBinder$2(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.modifyNickName();
    }
}
