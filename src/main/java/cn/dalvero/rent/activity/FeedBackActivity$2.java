package cn.dalvero.rent.activity;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

class FeedBackActivity$2 implements Action1 {
  final FeedBackActivity activity;

  FeedBackActivity$2(FeedBackActivity activity) {
    this.activity = activity;
  }

  /**
   * Network failures and ApiException each show a centered toast. Other errors show nothing, and
   * the screen stays open for another try.
   */
  public void onError(Throwable e) {
    if (e instanceof ConnectException
        ||e instanceof UnknownHostException){
      ToastUtils.showCenter(activity.getString(R.string.error_network));
    }
    if (e instanceof ApiException){
      ToastUtils.showCenter(activity.getString(R.string.error_server));
    }
  }

  @Override
  public void call(Object o) {
    onError((Throwable) o);
  }
}
