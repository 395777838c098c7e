package cn.dalvero.rent.activity;

import android.support.design.widget.Snackbar;

class FeedBackActivity$1$1 extends Snackbar.Callback {
  final FeedBackActivity$1 outer;

  FeedBackActivity$1$1(FeedBackActivity$1 outer) {
    this.outer = outer;
  }

  //Snackbar消失后关闭页面
  @Override
  public void onDismissed(Snackbar snackbar, int event) {
    // Any dismiss event code closes the screen.
    outer.activity.finish();
  }
}
