package cn.dalvero.rent.activity;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

class BarcodeScanActivity$5 implements rx.functions.Action1 {
  final BarcodeScanActivity activity;

  BarcodeScanActivity$5(BarcodeScanActivity activity) {
    this.activity = activity;
  }

  /**
   * Error handler for the bike lookup. Only ApiException and connection or unknown-host failures
   * show a toast. Other errors show nothing.
   */
  public void onError(Throwable e) {
    if (e instanceof ApiException){
      ToastUtils.showCenter(activity.getString(R.string.error_server));
    }
    if (e instanceof ConnectException
        ||e instanceof UnknownHostException){
      ToastUtils.showCenter(activity.getString(R.string.error_network));
    }
  }

  @Override
  public void call(Object o) {
    onError((Throwable) o);
  }
}
