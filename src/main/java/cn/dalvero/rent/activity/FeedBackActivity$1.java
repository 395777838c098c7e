package cn.dalvero.rent.activity;

import cn.dalvero.rent.util.SnackbarUtils;

import rx.functions.Action1;

class FeedBackActivity$1 implements Action1 {
  final FeedBackActivity activity;

  FeedBackActivity$1(FeedBackActivity activity) {
    this.activity = activity;
  }

  /**
   * The Boolean value is not checked. Every success emission shows the message and then closes the
   * screen.
   */
  public void onSuccess(Boolean result) {
    SnackbarUtils.showLongWithCallback("提交成功",
        new FeedBackActivity$1$1(this)
    );
  }

  @Override
  public void call(Object o) {
    onSuccess((Boolean) o);
  }
}
