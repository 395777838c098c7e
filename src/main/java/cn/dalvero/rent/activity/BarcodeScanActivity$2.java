package cn.dalvero.rent.activity;

class BarcodeScanActivity$2 implements rx.functions.Action1 {
  final BarcodeScanActivity activity;

  BarcodeScanActivity$2(BarcodeScanActivity activity) {
    this.activity = activity;
  }

  /**
   * Opens the point screen and finishes the scanner, so back does not return to the camera.
   */
  public void onPointFetched(String pointName) {
    PointActivity.start(activity,pointName);
    activity.finish();
  }

  @Override
  public void call(Object o) {
    onPointFetched((String) o);
  }
}
