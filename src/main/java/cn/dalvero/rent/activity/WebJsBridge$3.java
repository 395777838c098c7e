package cn.dalvero.rent.activity;

import rx.functions.Action1;

class WebJsBridge$3 implements Action1 {
  final WebJsBridge bridge;

  WebJsBridge$3(WebJsBridge bridge) {
    this.bridge = bridge;
  }

  @Override public void call(Object o) {
    openRent30Days((Integer) o);
  }

  /**
   * Empty city, point and mode with "长租" make RentActivity show both tabs.
   */
  public void openRent30Days(Integer param) {
    RentActivity.start(this.bridge.activity, "", "", "长租", "");
  }
}
