package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing listener, so rapid repeated taps on the update button reach onClick
 * once.
 */
class VersionInfoActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final VersionInfoActivity$$ViewBinder binder;
  final VersionInfoActivity activity;

  VersionInfoActivity$$ViewBinder$1(VersionInfoActivity$$ViewBinder binder, VersionInfoActivity target) {
    this.binder = binder;
    this.activity = target;
  }

  @Override public void doClick(View view) {
    activity.onClick();
  }
}
