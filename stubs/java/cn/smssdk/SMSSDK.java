// Stand-in for Mob's SMSSDK (no SMS gateway here): getVerificationCode makes a 4-digit code for the phone and keeps it (a test reads it with getSentCode), submitVerificationCode checks a code against it; each outcome reaches the registered EventHandlers' afterEvent on a worker thread (EVENT_GET_VERIFICATION_CODE / EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE or RESULT_ERROR with a Throwable).
package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SMSSDK");
            t.setDaemon(true);
            return t;
        }
    });
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> handlers = new ArrayList<>();
    /** Codes sent, by country code + phone. */
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static boolean initialised;

    /**
     * The context, appKey and appSecret are ignored and only a flag is set, whereas Mob's SDK uses
     * the key and secret to identify the app to its service.
     */
    public static synchronized void initSDK(Context context, String appKey, String appSecret) {
        initialised = true;
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(final String country, final String phone) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                if (!isInitialised()) {
                    tell(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("SMSSDK not initialised"));
                } else if (phone == null || !phone.matches("\\d{5,20}")) {
                    tell(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone number: " + phone));
                } else {
                    String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
                    synchronized (SMSSDK.class) {
                        sentCodes.put(country + phone, code);
                    }
                    // false: the code went out by SMS (no "smart" verification without one).
                    tell(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
                }
            }
        });
    }

    public static void submitVerificationCode(final String country, final String phone, final String code) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                String sent;
                synchronized (SMSSDK.class) {
                    sent = sentCodes.get(country + phone);
                }
                if (sent != null && sent.equals(code)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("country", country);
                    data.put("phone", phone);
                    tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
                } else {
                    tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalArgumentException(sent == null ? "no code was sent to " + phone : "wrong verification code"));
                }
            }
        });
    }

    /** Test hook (not in SMSSDK): the last code sent to this phone, or null. */
    public static synchronized String getSentCode(String country, String phone) {
        return sentCodes.get(country + phone);
    }

    private static synchronized boolean isInitialised() {
        return initialised;
    }

    private static void tell(int event, int result, Object data) {
        List<EventHandler> now;
        synchronized (SMSSDK.class) {
            now = new ArrayList<>(handlers);
        }
        for (EventHandler handler : now) {
            handler.afterEvent(event, result, data);
        }
    }
}
