package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;

import cn.dalvero.rent.util.SnackbarUtils;

/**
 * Keeps the context and price type until the permission result arrives, since start has already
 * returned by then.
 */
final class BarcodeScanActivity$1 implements rx.functions.Action1 {
  final Context context;

  final String priceType;

  BarcodeScanActivity$1(final Context context, final String priceType) {
    this.context = context;
    this.priceType = priceType;
  }

  /**
   * 验证权限，启动Activity
   */
  public void onPermissionResult(Boolean isGranted) {
    // Only a grant starts the scanner, with priceType as the "PriceType" extra. A denial shows a
    // snackbar and opens nothing.
    if (isGranted){
      Intent intent=new Intent(context,BarcodeScanActivity.class);
      intent.putExtra("PriceType",priceType);
      context.startActivity(intent);
    } else {
      SnackbarUtils.showShort("没有拍照的权限,无法为您提供扫一扫的功能");
    }
  }

  @Override
  public void call(Object o) {
    onPermissionResult((Boolean) o);
  }
}
