package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

  /**
   * Routes taps on llyt_operate1 to dayAndnightClick. DebouncingOnClickListener drops rapid repeat
   * taps.
   */
  class MainHomeFragment$$ViewBinder$7 extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    MainHomeFragment$$ViewBinder$7(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View paramView) { fragment.dayAndnightClick();
    }
  }
