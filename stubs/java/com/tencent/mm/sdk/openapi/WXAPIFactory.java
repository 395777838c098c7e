// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app here): isWXAppInstalled() is false and sendReq() refuses (returns false, no answer) unless a test calls setWXAppInstalled(true); then sendReq answers like WeChat would, later on the main thread, by starting <package>.wxapi.WXEntryActivity (sign-in) or <package>.wxapi.WXPayEntryActivity (pay) with an intent whose extras handleIntent() turns back into a SendAuth.Resp / PayResp: refused (ERR_AUTH_DENIED / ERR_USER_CANCEL) unless the test set setNextAuthCode / setNextPayErrCode for the next request. Extras: wxapi_command_type, wxapi_errcode, wxapi_errstr, wxapi_transaction, wxapi_auth_code, wxapi_auth_state, wxapi_pay_prepayid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String COMMAND_TYPE = "wxapi_command_type";
    private static final String ERR_CODE = "wxapi_errcode";
    private static final String ERR_STR = "wxapi_errstr";
    private static final String TRANSACTION = "wxapi_transaction";
    private static final String AUTH_CODE = "wxapi_auth_code";
    private static final String AUTH_STATE = "wxapi_auth_state";
    private static final String PAY_PREPAY_ID = "wxapi_pay_prepayid";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean installed;
    private static String nextAuthCode;
    private static Integer nextPayErrCode;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    /** Test hook (not in the WeChat SDK): whether the WeChat app counts as installed. */
    public static synchronized void setWXAppInstalled(boolean wxAppInstalled) {
        installed = wxAppInstalled;
    }

    /** Test hook (not in the WeChat SDK): the next sign-in request is granted with this code. */
    public static synchronized void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    /** Test hook (not in the WeChat SDK): the error code of the next pay answer (BaseResp.ErrCode.ERR_OK = paid). */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static synchronized boolean installed() {
        return installed;
    }

    /** The answer WeChat would send for req, as the intent to the app's entry activity; null for a request it does not serve. */
    private static synchronized Intent answer(Context context, BaseReq req) {
        Intent intent = new Intent();
        intent.putExtra(COMMAND_TYPE, req.getType());
        intent.putExtra(TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtra(AUTH_STATE, ((SendAuth.Req) req).state);
            if (nextAuthCode != null) {
                intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(AUTH_CODE, nextAuthCode);
            } else {
                intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                intent.putExtra(ERR_STR, "用户拒绝授权");
            }
            nextAuthCode = null;
        } else if (req instanceof PayReq) {
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(PAY_PREPAY_ID, ((PayReq) req).prepayId);
            int errCode = nextPayErrCode != null ? nextPayErrCode : BaseResp.ErrCode.ERR_USER_CANCEL;
            intent.putExtra(ERR_CODE, errCode);
            if (errCode != BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(ERR_STR, "支付未完成");
            }
            nextPayErrCode = null;
        } else {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return installed();
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed() || req == null) {
                return false;
            }
            final Intent intent = answer(context, req);
            if (intent == null) {
                return false;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(COMMAND_TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(AUTH_CODE);
                    auth.state = intent.getStringExtra(AUTH_STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(PAY_PREPAY_ID);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(ERR_STR);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
