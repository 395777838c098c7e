/*
 * Error handler for a fragment request that logs the throwable's message and shows a centered
 * toast.
 */
package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

  class MainHomeFragment$26 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$26(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onRequestError(Throwable paramThrowable) {
      Logger.logCallerWarn(paramThrowable.getMessage());
      // Connection and host-lookup failures show the network error string. Everything else,
      // including errors returned in a response, shows the server error string.
      if (((paramThrowable instanceof ConnectException)) || ((paramThrowable instanceof UnknownHostException)))
        ToastUtils.showCenter(fragment.getString(R.string.error_network));
      else
        ToastUtils.showCenter(fragment.getString(R.string.error_server));
    }

    @Override
    public void call(Object paramObject) {
        onRequestError((Throwable)paramObject);
    }
  }
