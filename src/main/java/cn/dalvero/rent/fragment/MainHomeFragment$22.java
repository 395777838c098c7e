/*
 * Action that receives a Boolean result and does nothing with it, so the value is consumed without
 * any visible effect.
 */
package cn.dalvero.rent.fragment;

import rx.functions.Action1;

  class MainHomeFragment$22 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$22(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onIgnored(Boolean paramBoolean)
    {
    }

    @Override
    public void call(Object paramObject) {
      onIgnored((Boolean)paramObject);
    }
  }
