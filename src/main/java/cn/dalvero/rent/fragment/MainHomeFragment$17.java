/*
 * Click listener that asks for confirmation in a message dialog before doing anything. The
 * dialog's confirm callback, $17$1, then calls fetchOrderDetail on this fragment.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import cn.dalvero.rent.util.DialogUtil;

  class MainHomeFragment$17 implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeFragment$17(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        DialogUtil.showMessageDialog(fragment.getContext(), "您确认要取车吗?", new MainHomeFragment$17$1(this));
    }
  }
