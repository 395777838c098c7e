package cn.dalvero.rent.activity;

import android.content.Context;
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

import com.google.zxing.Result;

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
        // BarcodeScanActivity$1 decides whether to start the screen.
        if (context!=null){
            com.tbruyelle.rxpermissions.RxPermissions.getInstance(context)
                    .request(new String[]{"android.permission.CAMERA"})
                    .subscribe(new BarcodeScanActivity$1(context,priceType));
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
                            new BarcodeScanActivity$2(this),
                            new BarcodeScanActivity$3(this)
                    );
        }else {
            //是单车二维码
            RentApi.getInstance()
                    .scanBikeBarcode(result,priceType)
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(
                            new BarcodeScanActivity$4(this),
                            new BarcodeScanActivity$5(this)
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

}
