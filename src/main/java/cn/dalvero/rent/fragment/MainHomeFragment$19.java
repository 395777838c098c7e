/*
 * Click listener that opens OrderActivity's payment flow for the fragment's current order.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import cn.dalvero.rent.activity.OrderActivity;

  class MainHomeFragment$19 implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeFragment$19(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
       // The order code is looked up when the click happens, not when the listener is created.
       OrderActivity.startPay(fragment.getContext(), fragment.currentOrder.getCode());
    }
  }
