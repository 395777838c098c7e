package cn.dalvero.rent.activity;

import android.content.Intent;

import rx.functions.Action1;

class WebJsBridge$2 implements Action1 {
  final WebJsBridge bridge;

  WebJsBridge$2(WebJsBridge bridge) {
    this.bridge = bridge;
  }

  @Override public void call(Object o) {
    openRegister((Integer) o);
  }

  /**
   * Opens registration on top of the web activity.
   */
  public void openRegister(Integer param) {
    Intent intent = new Intent(this.bridge.activity, RegisterActivity.class);
    this.bridge.activity.startActivity(intent);
  }
}
