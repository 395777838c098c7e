/*
 * Success handler for a power-off request. It shows a centered confirmation toast for any emitted
 * value, since the Boolean is never checked.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

  class MainHomeFragment$25 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$25(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onPowerOffSuccess(Boolean paramBoolean) {
      ToastUtils.showCenter("关闭电源成功");
    }

    @Override
    public void call(Object paramObject) {
      onPowerOffSuccess((Boolean)paramObject);
    }
  }
