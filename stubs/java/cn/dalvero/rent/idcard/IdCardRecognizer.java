// Stand-in for an ID-card recognition service (the code names none, and none can be reached here): each picked image is read on a worker thread and answered through the handler; without a service every answer takes the failure path (MSG_RECOGNIZE_FAILED, "message" null), so the user types the data, unless a test called setNextResult.
package cn.dalvero.rent.idcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 身份证识别：正面识别出姓名、性别、证件号、出生日期，结果以 Message 发给 handler
 */
public class IdCardRecognizer {

    /** Front side recognised: data holds "name", "sex" (男/女), "number", "birth". */
    public static final int MSG_FRONT_RECOGNIZED = 1;
    /** Back side recognised: data holds nothing the form uses. */
    public static final int MSG_BACK_RECOGNIZED = 2;
    /** Either side not recognised: data holds "message", which may be null. */
    public static final int MSG_RECOGNIZE_FAILED = 3;

    private static Bundle nextResult;

    private final String appKey;
    private final Handler handler;

    public IdCardRecognizer(String appKey, Handler handler) {
        this.appKey = appKey;
        this.handler = handler;
    }

    /** Test hook (not in a recognition service): the next image, of either side, is recognised with these fields. */
    public static synchronized void setNextResult(Bundle data) {
        nextResult = data;
    }

    private static synchronized Bundle takeNextResult() {
        Bundle data = nextResult;
        nextResult = null;
        return data;
    }

    public void uploadFrontImage(String path) {
        recognize(path, MSG_FRONT_RECOGNIZED);
    }

    public void uploadOppositeImage(String path) {
        recognize(path, MSG_BACK_RECOGNIZED);
    }

    private void recognize(final String path, final int recognizedWhat) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain(handler);
                File image = new File(path);
                Bundle result = takeNextResult();
                if (!image.isFile() || !image.canRead()) {
                    msg.what = MSG_RECOGNIZE_FAILED;
                    msg.getData().putString("message", "图片读取失败");
                } else if (result == null) {
                    msg.what = MSG_RECOGNIZE_FAILED;
                } else {
                    msg.what = recognizedWhat;
                    msg.setData(result);
                }
                msg.sendToTarget();
            }
        }, "IdCardRecognizer").start();
    }
}
