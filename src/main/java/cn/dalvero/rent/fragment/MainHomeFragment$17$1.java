/*
 * Confirm action for $17's dialog. It reaches the fragment through the outer listener and calls
 * fetchOrderDetail.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

  class MainHomeFragment$17$1 implements View.OnClickListener {
    final MainHomeFragment$17 outer;

    MainHomeFragment$17$1(MainHomeFragment$17 outer) {
      this.outer = outer;
    }

    @Override
    public void onClick(View paramView) { outer.fragment.fetchOrderDetail();
    }
  }
