package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A second debounced binding to orderRentClick, used for the other view that method listens to.
 */
class MainHomeFragment$$ViewBinder$6 extends DebouncingOnClickListener {
  final MainHomeFragment$$ViewBinder binder;
  final MainHomeFragment fragment;

  MainHomeFragment$$ViewBinder$6(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.orderRentClick();
  }
}
