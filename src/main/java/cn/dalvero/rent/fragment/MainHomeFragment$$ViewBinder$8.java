package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

  /**
   * Routes taps on llyt_operate2 to longRentClick. DebouncingOnClickListener drops rapid repeat
   * taps.
   */
  class MainHomeFragment$$ViewBinder$8 extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    MainHomeFragment$$ViewBinder$8(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View paramView) { fragment.longRentClick();
    }
  }
