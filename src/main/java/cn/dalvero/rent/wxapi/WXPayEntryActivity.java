package cn.dalvero.rent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dalvero.rent.api.RxBus;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns pay results to this activity. The result is posted on the RxBus for the pay
 * screen waiting for it (matched as a BaseResp), and the activity closes at once; it has no UI.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The app's WeChat app id, the one every WeChat call of the app registers with.
     */
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        RxBus.getInstance().post(resp);
        finish();
    }
}
