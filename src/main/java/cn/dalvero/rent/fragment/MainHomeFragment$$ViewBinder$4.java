package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A second debounced binding to localeRentClick, used for the other view that method listens to.
 */
class MainHomeFragment$$ViewBinder$4 extends DebouncingOnClickListener {
  final MainHomeFragment$$ViewBinder binder;
  final MainHomeFragment fragment;

  MainHomeFragment$$ViewBinder$4(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.localeRentClick();
  }
}
