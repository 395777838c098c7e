/*
 * Subscriber that receives location fixes and stores the latest one app-wide. Unless the user has
 * cancelled, it then looks up the nearest rental point for the same source.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.util.Logger;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import rx.Subscriber;

  class MainHomeFragment$35 extends Subscriber {
    final MainHomeFragment fragment;
    final String source;

    MainHomeFragment$35(MainHomeFragment fragment, String paramString) {
      this.fragment = fragment;
      this.source = paramString;
    }

    @Override
    public void onCompleted() {
      Logger.logCaller("oncompleted");
    }

    /**
     * Errors and completion are only logged, and the locating dialog is not closed here.
     */
    @Override
    public void onError(Throwable paramThrowable) {
      Logger.logCaller(paramThrowable.getMessage());
    }

    public void onLocation(AMapLocation paramAMapLocation) {
      Logger.logCaller("location callback---------");
      // The location is stored app-wide before the locationHandled check, so it is kept even after the
      // user cancels.
      MyApplication.getInstance().setLocation(new LatLng(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude()));
      // Together with $32's own check, this keeps a cancelled search from opening RentActivity.
      if (!fragment.locationHandled)
        fragment.queryNearestPoint(this.source);
      // Unsubscribing after the first fix means one location triggers at most one nearest-point
      // query.
      unsubscribe();
    }

    @Override
    public void onNext(Object paramObject) {
       onLocation((AMapLocation)paramObject);
    }
  }
