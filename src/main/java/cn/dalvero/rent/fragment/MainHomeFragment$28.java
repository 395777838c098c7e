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

  class MainHomeFragment$28 implements Action1 {
    final MainHomeFragment fragment;

    MainHomeFragment$28(MainHomeFragment fragment) {
      this.fragment = fragment;
    }

    public void onRequestError(Throwable paramThrowable) {
      Logger.logCallerWarn(paramThrowable.getMessage());
      // Only ConnectException and UnknownHostException count as network errors. Any other type
      // falls through to error_server.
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
