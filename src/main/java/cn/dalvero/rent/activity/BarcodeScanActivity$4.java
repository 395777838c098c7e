package cn.dalvero.rent.activity;

class BarcodeScanActivity$4 implements rx.functions.Action1 {
  final BarcodeScanActivity activity;

  BarcodeScanActivity$4(BarcodeScanActivity activity) {
    this.activity = activity;
  }

  /**
   * Passes the fetched value, the fixed label "现场" and the scanner's priceType on, then finishes
   * the scanner.
   */
  public void onBikeFetched(String pointName) {
    BikeActivity.start(activity,pointName,"现场",activity.priceType);
    activity.finish();
  }

  @Override
  public void call(Object o) {
    onBikeFetched((String) o);
  }
}
