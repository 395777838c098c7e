/*
 * Success handler for a pickup request. It shows a centered toast and then calls refreshData so
 * the home screen reloads; the emitted Boolean is not inspected.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

  class MainHomeFragment$20 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$20(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onPickupSuccess(Boolean paramBoolean) {
      ToastUtils.showCenter("取车成功");

        fragment.refreshData();

    }

    @Override
    public void call(Object paramObject) {
        onPickupSuccess((Boolean)paramObject);
    }
  }
