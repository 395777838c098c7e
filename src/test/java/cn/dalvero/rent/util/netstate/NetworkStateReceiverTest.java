/*
 * Robolectric tests that swap the active network on the shadowed ConnectivityManager, broadcast
 * CONNECTIVITY_ACTION and idle the main looper. They then check what a started BaseActivity
 * subclass was told through onNetStateChanged and what NetworkStateReceiver.isConnected reports.
 * The first test expects no callback while the state is unchanged, then one callback for each real
 * change. The second expects a move from no network to a connected Wi-Fi network to arrive as
 * NetType.wifi.
 */
package cn.dalvero.rent.util.netstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.dalvero.rent.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    /** A screen that notes the network callback BaseActivity hands it. */
    public static class Screen extends BaseActivity {
        /**
         * Latest type passed to the callback; it stays null until the first change is reported.
         */
        NetType netType;
        /**
         * Counts the callbacks, which lets a test tell an unchanged state (no call) from a change
         * (one call each).
         */
        int calls;

        @Override
        public void onNetStateChanged(NetType currentNetType) {
            calls++;
            netType = currentNetType;
        }
    }

    @Test
    public void connectivityChangeReachesStartedScreen() {
        // setup() drives the activity through create, start and resume, so the screen is started
        // before any broadcast is sent.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's starting network, kept so that the last step can restore it.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();

        // the same state again is no change
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are handed out on the main looper, and idling it delivers them before the
        // assertion. Without this step, calls would read 0 whatever the receiver did.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.calls);

        // A null active network means no connection, which the screen should get as
        // NetType.noneNet.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.calls);
        assertEquals(NetType.noneNet, screen.netType);
        assertEquals(false, NetworkStateReceiver.isConnected());

        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Restoring the first network is a second change, so the count goes from 1 to 2.
        assertEquals(2, screen.calls);
        assertEquals(true, NetworkStateReceiver.isConnected());
    }

    @Test
    public void aScreenLearnsTheNetworkItGot() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Dropping the network first makes the Wi-Fi step below a change, whatever the starting
        // network was.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // In order: detailed state CONNECTED, type TYPE_WIFI, subtype 0, available true, state
        // CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetType.wifi, screen.netType);
    }
}
