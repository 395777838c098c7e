/*
 * Subscriber for the nearest rental point lookup, started with a given source string. A found
 * point closes the locating dialog and opens RentActivity with the point's name, the source and a
 * fixed label, while a null point is turned into an ApiException. Only ApiException failures show
 * the no-store dialog; other errors close the dialog and are logged.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.util.Logger;

import rx.Subscriber;

  class MainHomeFragment$32 extends Subscriber {
    final MainHomeFragment fragment;
    /**
     * Passed unchanged to RentActivity.start and to showNoStoreDialog.
     */
    final String source;

    MainHomeFragment$32(MainHomeFragment fragment, String paramString) {
      this.fragment = fragment;
      this.source = paramString;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable paramThrowable) {
      Logger.logWarn(fragment.className, "getnearestpoint onerror" + paramThrowable.getMessage());
      // The dialog is closed before the error type is checked, so it goes away on every failure.
      if (fragment.locatingDialog != null)
            fragment.locatingDialog.dismiss();
      if (paramThrowable instanceof ApiException) {
          Logger.logWarn(fragment.className, "getnearestpoint onerror_api" + paramThrowable.getMessage());
          fragment.showNoStoreDialog(this.source);
      }
    }

    public void onNearestPoint(RentPoint paramRentPoint) {
      Logger.logDebug(fragment.className, "getnearestpoint onnext");
      // locationHandled is set when the locating dialog is cancelled ($33). A result arriving after
      // that is dropped.
      if (!fragment.locationHandled)
      {
            if (fragment.locatingDialog != null)
                fragment.locatingDialog.dismiss();
          if (paramRentPoint != null) {
              Logger.logCaller("goto rentactivity");
              RentActivity.start(fragment.getContext(), "", paramRentPoint.getName(), this.source, "现场");
          }
          else{
              // routed to onError, which shows the no-store dialog
              throw new ApiException("无附近的网点");
          }
      }
    }

    @Override
    public void onNext(Object paramObject) {
        onNearestPoint((RentPoint)paramObject);
    }
  }
