package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Submit-button listener. DebouncingOnClickListener drops rapid repeat clicks, so a double tap
 * calls onClick once.
 */
class FeedBackActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final FeedBackActivity$$ViewBinder binder;

  final FeedBackActivity activity;

  FeedBackActivity$$ViewBinder$1(FeedBackActivity$$ViewBinder binder, FeedBackActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick();
  }
}
