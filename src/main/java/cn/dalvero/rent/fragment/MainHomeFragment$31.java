/*
 * Runnable that stops the refresh spinner, but only if it is currently showing.
 */
package cn.dalvero.rent.fragment;

  class MainHomeFragment$31 implements Runnable {
    final MainHomeFragment fragment;

    MainHomeFragment$31(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      if (fragment.layoutRefresh.isRefreshing())
      fragment.layoutRefresh.setRefreshing(false);
    }
  }
