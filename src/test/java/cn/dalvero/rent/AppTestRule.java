package cn.dalvero.rent;

import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.LoginResult;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.rentserver.RentServer;

/**
 * Each test gets a fresh rent server on 127.0.0.1, and closes the screens it opened. The port is
 * chosen once per test run and handed to RentApi through the rent.api.url property, so that runs
 * side by side don't meet.
 */
public class AppTestRule extends ExternalResource {

    public static final int PORT = freePort();

    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("rent.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public RentServer server;

    /** Answers in the rent server's place while it is in trouble; see {@link #serverAnswers}. */
    private com.sun.net.httpserver.HttpServer troubled;

    @Override
    protected void before() throws Throwable {
        server = new RentServer(PORT);
        server.start();
    }

    /**
     * Open screens are finished and their answers delivered; then every screen is destroyed, so
     * that none still hears network changes, RxBus events or SMS results in the next test.
     */
    @Override
    protected void after() {
        AppManager.getInstance().exitApp();
        ShadowLooper.idleMainLooper();
        try {
            java.lang.reflect.Field field = AppManager.class.getDeclaredField("activities");
            field.setAccessible(true);
            for (Object activity : new java.util.ArrayList<>((java.util.List<?>) field.get(AppManager.getInstance()))) {
                Activity screen = (Activity) activity;
                if (!screen.isDestroyed()) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
                }
                android.view.View decor = screen.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    screen.getWindowManager().removeViewImmediate(decor);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (troubled != null) {
            troubled.stop(0);
        } else {
            server.stop();
        }
        showStatusBar(false);
    }

    /** The server is in trouble: from now on every request gets this HTTP status and no body. */
    public void serverAnswers(int status) throws java.io.IOException {
        server.stop();
        troubled = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", PORT), 0);
        troubled.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        troubled.start();
    }

    /** Logs the seeded user in, as the login screen does: token and user kept by the app. */
    public void login(String phone, String password) {
        final LoginResult[] result = new LoginResult[1];
        RentApi.getInstance().login(phone, password).subscribe(r -> result[0] = r);
        await(() -> result[0] != null);
        MyApplication.getInstance().setToken(result[0].getToken());
        MyApplication.getInstance().setUser(result[0].getUser());
    }

    /**
     * Robolectric shows no status bar unless asked (its SystemUi is not public): with one shown,
     * windows get the status bar's insets as on a device. Screens opened after this call see it.
     */
    public static void showStatusBar(boolean shown) {
        try {
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            java.lang.reflect.Method forDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
            java.lang.reflect.Method setBehavior = systemUi.getDeclaredMethod("setStatusBarBehavior",
                    Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
            java.lang.reflect.Field behavior = systemUi.getDeclaredField(shown ? "STANDARD_STATUS_BAR" : "NO_STATUS_BAR");
            forDisplay.setAccessible(true);
            setBehavior.setAccessible(true);
            behavior.setAccessible(true);
            setBehavior.invoke(forDisplay.invoke(null), behavior.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
