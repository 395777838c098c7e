/*
 * Success handler for a power-on request. It shows a centered confirmation toast for any emitted
 * value, since the Boolean is never checked.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

  class MainHomeFragment$27 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$27(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onPowerOnSuccess(Boolean paramBoolean) {
      ToastUtils.showCenter("打开电源成功");
    }

    @Override
    public void call(Object paramObject) {
      onPowerOnSuccess((Boolean)paramObject);
    }
  }
