/*
 * Handles the location permission result. A denial closes the locating dialog and shows a toast,
 * and a grant asks MainActivity to start locating.
 */
package cn.dalvero.rent.fragment;

import android.util.Log;

import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

  class MainHomeFragment$34 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$34(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onLocationPermission(Boolean paramBoolean) {
      Log.e(fragment.className, "定位权限是否同意:" + paramBoolean);
      // The early return keeps startLocation from running without the permission.
      if (!paramBoolean.booleanValue()) {
            fragment.locatingDialog.dismiss();
          ToastUtils.showCenter("请开启定位权限");
          return;
      }

        ((MainActivity)fragment.getActivity()).startLocation();
    }

    @Override
    public void call(Object paramObject) {
      onLocationPermission((Boolean)paramObject);
    }
  }
