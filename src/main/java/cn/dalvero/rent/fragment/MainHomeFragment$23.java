/*
 * Filter predicate applied to RxEvent values.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.model.RxEvent;

import rx.functions.Func1;

  class MainHomeFragment$23 implements Func1 {
    final MainHomeFragment fragment;

    MainHomeFragment$23(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Returns true only for the login-expiry, order-changed and banner-changed types, the same
     * three that $12 handles. Because the literal comes first in each equals, a null type yields
     * false.
     */
    public Boolean isRefreshEvent(RxEvent paramRxEvent) { return Boolean.valueOf(("rx_event_login_expire".equals(paramRxEvent.getType())) || ("rx_event_order_data_changed".equals(paramRxEvent.getType())) || ("rx_event_banner_changed".equals(paramRxEvent.getType())));
    }

    @Override
    public Object call(Object paramObject) {
        return isRefreshEvent((RxEvent)paramObject);
    }
  }
