package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;

import com.google.zxing.Result;

import java.io.IOException;

/**
 * The scan text decides the next step: a point lookup or a bike lookup.
 */
public class BarcodeScanActivity extends ToolbarActivity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {

    private boolean flashOn;
    me.dm7.barcodescanner.zxing.ZXingScannerView scanner;

    String priceType;

    @Bind(R.id.layout_root)
    RelativeLayout layoutRoot;

    /**
     * 验证权限，启动Activity
     */
    public static void start(final Context context,final String priceType){
        // Nothing happens for a null context. The camera permission request comes first, and
        // CameraPermissionResult decides whether to start the screen.
        if (context!=null){
            com.tbruyelle.rxpermissions.RxPermissions.getInstance(context)
                    .request(new String[]{"android.permission.CAMERA"})
                    .subscribe(new CameraPermissionResult(context,priceType));
        }
    }

    /**
     * Called from onResume, so it runs each time the screen comes back. The handler is set before
     * scanner.startCamera().
     */
    private void startScanner(){
        scanner.setResultHandler(this);
        //开始扫描
        scanner.startCamera();
        //开启自动对焦
        scanner.setAutoFocus(true);
    }

    /**
     * 扫描二维码得到结果
     */
    @Override
    public void handleResult(Result rawResult) {
        //播放成功提示声音
        final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), uri);
        rt.play();

        // Text starting with "point" goes to scanPointBarcode. Anything else, including empty text,
        // is sent to scanBikeBarcode with priceType. Both requests are tied to the activity lifecycle.
        final String result=rawResult.getText();
        if (result.startsWith("point")){
            //如果是点的二维码
            RentApi.getInstance()
                    .scanPointBarcode(result)
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(
                            new PointScanSuccess(this),
                            new PointScanError(this)
                    );
        }else {
            //是单车二维码
            RentApi.getInstance()
                    .scanBikeBarcode(result,priceType)
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(
                            new BikeScanSuccess(this),
                            new BikeScanError(this)
                    );
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //初始化扫描二维码控件并添加到布局中
        scanner =new me.dm7.barcodescanner.zxing.ZXingScannerView(this);
        // scanner must exist before onResume calls startScanner. onCreate always runs first.
        layoutRoot.addView(scanner);

        flashOn=false;
        // Null when started without "PriceType". The value is forwarded to scanBikeBarcode and
        // BikeActivity.
        priceType=getIntent().getStringExtra("PriceType");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flash,menu);
        menu.findItem(R.id.flash).setChecked(flashOn);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        switch (item.getItemId()){
            case R.id.flash:
                // The field, the menu check mark and scanner.setFlash are changed together so they
                // stay in step.
                flashOn=!flashOn;
                item.setChecked(flashOn);
                scanner.setFlash(flashOn);
                break;
            default:result=super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面不可见时，停止扫描
        scanner.stopCamera();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the "isFlashOpen" key written in onSaveInstanceState.
        flashOn=savedInstanceState.getBoolean("isFlashOpen");
        // The new scanner turns the light on with the camera, in onResume.
        scanner.setFlash(flashOn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScanner();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFlashOpen",flashOn);
    }

    /**
     * Keeps the context and price type until the permission result arrives, since start has already
     * returned by then.
     */
    static final class CameraPermissionResult implements rx.functions.Action1 {
      final Context context;

      final String priceType;

      CameraPermissionResult(final Context context, final String priceType) {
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

    static class PointScanSuccess implements rx.functions.Action1 {
      final BarcodeScanActivity activity;

      PointScanSuccess(BarcodeScanActivity activity) {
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

    static class PointScanError implements rx.functions.Action1 {
      final BarcodeScanActivity activity;

      PointScanError(BarcodeScanActivity activity) {
        this.activity = activity;
      }

      /**
       * Error handler for the point lookup. A network failure shows error_network, any other failure
       * error_server, as a centered toast.
       */
      public void onError(Throwable e) {
        if (e instanceof IOException){
          ToastUtils.showCenter(activity.getString(R.string.error_network));
        } else {
          ToastUtils.showCenter(activity.getString(R.string.error_server));
        }
        // The scanner stopped when it read the code; it reads again for the next try.
        activity.scanner.resumeCameraPreview(activity);
      }

      @Override
      public void call(Object o) {
        onError((Throwable) o);
      }
    }

    static class BikeScanSuccess implements rx.functions.Action1 {
      final BarcodeScanActivity activity;

      BikeScanSuccess(BarcodeScanActivity activity) {
        this.activity = activity;
      }

      /**
       * Passes the fetched value, the fixed label "现场" and the scanner's priceType on, then finishes
       * the scanner.
       */
      public void onBikeFetched(String code16) {
        BikeActivity.start(activity,code16,"现场",activity.priceType);
        activity.finish();
      }

      @Override
      public void call(Object o) {
        onBikeFetched((String) o);
      }
    }

    static class BikeScanError implements rx.functions.Action1 {
      final BarcodeScanActivity activity;

      BikeScanError(BarcodeScanActivity activity) {
        this.activity = activity;
      }

      /**
       * Error handler for the bike lookup. A network failure shows error_network, any other failure
       * error_server, as a centered toast.
       */
      public void onError(Throwable e) {
        if (e instanceof IOException){
          ToastUtils.showCenter(activity.getString(R.string.error_network));
        } else {
          ToastUtils.showCenter(activity.getString(R.string.error_server));
        }
        // The scanner stopped when it read the code; it reads again for the next try.
        activity.scanner.resumeCameraPreview(activity);
      }

      @Override
      public void call(Object o) {
        onError((Throwable) o);
      }
    }
}
