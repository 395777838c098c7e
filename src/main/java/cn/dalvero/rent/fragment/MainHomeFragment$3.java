/*
 * Subscriber for loading the current order. Each emitted Order becomes currentOrder and drives the
 * status and unpaid-reminder views, while completion or failure stops the refresh spinner.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.util.Logger;

import rx.Subscriber;

  class MainHomeFragment$3 extends Subscriber {
    final MainHomeFragment fragment;

    MainHomeFragment$3(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
      fragment.layoutRefresh.setRefreshing(false);
    }

    /**
     * On failure the previous currentOrder is kept and only the message is logged.
     */
    @Override
    public void onError(Throwable paramThrowable)
    {
      fragment.layoutRefresh.setRefreshing(false);
      Logger.logCallerWarn(paramThrowable.getMessage());
    }

    public void onOrderLoaded(Order paramOrder) {
      // The order is stored before the two show calls, so both run after the new value is in
      // place.
      fragment.currentOrder = paramOrder;
      fragment.showOrderStatus();
      fragment.showUnpaidReminder();
    }

    @Override
    public void onNext(Object paramObject) {
       onOrderLoaded((Order)paramObject);
    }
  }
