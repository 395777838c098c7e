package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A debounced click binding that forwards every click on its view to orderRentClick.
 */
class MainHomeFragment$$ViewBinder$5 extends DebouncingOnClickListener {
  final MainHomeFragment$$ViewBinder binder;
  final MainHomeFragment fragment;

  MainHomeFragment$$ViewBinder$5(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.orderRentClick();
  }
}
