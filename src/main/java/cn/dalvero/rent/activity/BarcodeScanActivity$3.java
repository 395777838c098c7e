package cn.dalvero.rent.activity;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.ToastUtils;

import java.io.IOException;

class BarcodeScanActivity$3 implements rx.functions.Action1 {
  final BarcodeScanActivity activity;

  BarcodeScanActivity$3(BarcodeScanActivity activity) {
    this.activity = activity;
  }

  /**
   * Error handler for the point lookup. A network failure shows error_network, any other failure
   * error_server, as a centered toast.
   */
  public void onError(Throwable e) {
    if (e instanceof IOException){
      ToastUtils.showCenter(activity.getString(R.string.error_network));
    } else {
      ToastUtils.showCenter(activity.getString(R.string.error_server));
    }
    // The scanner stopped when it read the code; it reads again for the next try.
    activity.scanner.resumeCameraPreview(activity);
  }

  @Override
  public void call(Object o) {
    onError((Throwable) o);
  }
}
