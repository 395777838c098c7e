/*
 * Layout listener that turns on the refresh spinner after a layout pass of layoutRefresh.
 */
package cn.dalvero.rent.fragment;

import android.view.ViewTreeObserver;

  class MainHomeFragment$30 implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainHomeFragment fragment;

    MainHomeFragment$30(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
      // Removing itself first makes this run only once; otherwise every later layout would turn
      // the spinner on again.
      fragment.layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      fragment.layoutRefresh.setRefreshing(true);
    }
  }
