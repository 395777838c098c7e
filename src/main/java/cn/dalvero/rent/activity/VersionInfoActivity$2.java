package cn.dalvero.rent.activity;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

class VersionInfoActivity$2 implements Action1 {
  final VersionInfoActivity activity;

  VersionInfoActivity$2(VersionInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object o) {
    showError((Throwable) o);
  }

  /**
   * Connection failures show the network message and ApiException shows the server message. Any
   * other error shows nothing.
   */
  public void showError(Throwable t) {
    if (t instanceof UnknownHostException || t instanceof ConnectException) {
      ToastUtils.showCenter(this.activity.getString(R.string.error_network));
    }
    if (t instanceof ApiException) {
      ToastUtils.showCenter(this.activity.getString(R.string.error_server));
    }
  }
}
