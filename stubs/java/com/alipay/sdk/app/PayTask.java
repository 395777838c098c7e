// Stand-in for Alipay's PayTask (no Alipay here): pay() takes no money and answers "resultStatus={6001};memo={用户中途取消};result={}" (the user cancelled), in Alipay's resultStatus/memo/result form; only a test's setNextResultStatus may make the next answer another status (e.g. 9000 paid, 8000 being confirmed, 4000 failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Blocking in Alipay's SDK, so callers run it off the main thread; answers at once here. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        String result = "9000".equals(status) || "8000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={" + result + "}";
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "";
        }
    }

    /** Test hook (not in Alipay's SDK): the resultStatus of the next pay() only. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}
