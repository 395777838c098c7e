/*
 * Reacts to app-wide RxEvent notifications by refreshing parts of the home fragment.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.util.Logger;

import rx.functions.Action1;

  class MainHomeFragment$12 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$12(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Login expiry clears currentOrder before calling showOrderStatus, so the status view reflects
     * having no order. An order-change event reloads the order, a banner change reloads notices,
     * and any other type falls to default and does nothing.
     */
    public void handleEvent(RxEvent paramRxEvent)
    {
      switch (paramRxEvent.getType()) {
        default:
            break;
        case "rx_event_login_expire":
            Logger.logCaller("rxevent logout");
            fragment.currentOrder = null;
            fragment.showOrderStatus();
            break;
        case "rx_event_order_data_changed":
            fragment.loadOrder();
            break;
        case "rx_event_banner_changed":
            Logger.logCallerWarn("rxevent getbanner");
            fragment.loadNotice();
            break;
      }
    }

    @Override
    public void call(Object paramObject) {
      handleEvent((RxEvent)paramObject);
    }
  }
