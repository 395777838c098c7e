/*
 * Runnable that stops the fragment's pull-to-refresh spinner, checking first so an idle spinner is
 * left alone.
 */
package cn.dalvero.rent.fragment;

  class MainHomeFragment$2 implements Runnable {
    final MainHomeFragment fragment;

    MainHomeFragment$2(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() { if (fragment.layoutRefresh.isRefreshing()) fragment.layoutRefresh.setRefreshing(false);
    }
  }
