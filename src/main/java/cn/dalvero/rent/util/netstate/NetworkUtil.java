/*
 * Reads the active network from ConnectivityManager. A missing service or no active network is
 * treated as no network.
 */
package cn.dalvero.rent.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is active but not yet connected still reports false.
        return info != null && info.isConnected();
    }

    /** wifi, or for a mobile network CMWAP on the cmwap access point, else CMNET. */
    public static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return NetType.noneNet;
        }
        // Wifi is checked first, so every other type, not only mobile, falls through to the cmwap
        // test.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.wifi;
        }
        // Compared ignoring case, so "CMWAP" matches too. A null extra info gives CMNET.
        return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? NetType.CMWAP : NetType.CMNET;
    }
}
