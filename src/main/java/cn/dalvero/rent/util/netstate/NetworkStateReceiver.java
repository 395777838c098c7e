/*
 * Tracks connectivity in static state and passes each change on to listeners and to activity
 * observers. register seeds the connected flag from NetworkUtil. It then registers one shared
 * receiver on the application context for connectivity broadcasts. Each broadcast re-checks
 * availability and notifies only when the flag flips, showing the no-network snackbar on a loss.
 * Listeners get onConnected with the current type or onDisconnected; observers get the type, or
 * noneNet when disconnected.
 */
package cn.dalvero.rent.util.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.dalvero.rent.activity.BaseActivity;
import cn.dalvero.rent.util.NetErrorSnackbars;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {
    public static Boolean isConnected(){
        return connected;
    }
    /**
     * Starts false until register samples the real state; a broadcast that finds the same state
     * notifies nobody.
     */
    private static Boolean connected = false;


    public static void register(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts are sticky, so one arrives right after registering. Seeding the
        // flag first means that broadcast notifies only if the state differs.
        connected = NetworkUtil.isNetworkAvailable(context);
        context.getApplicationContext().registerReceiver(getReceiver(), filter);
    }

    private static ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();
    public static void addListener(NetworkStateListener listener){
        if(listeners == null){
            listeners = new ArrayList<NetworkStateListener>();
        }
        listeners.add(listener);
    }

    public static void removeListener(NetworkStateListener listener){
        listeners.remove(listener);
    }


    /**
     * A static list keeps each observing activity reachable until unregisterObserver removes it.
     */
    private static final ArrayList<BaseActivity> observers = new ArrayList<BaseActivity>();
    public static void registerObserver(BaseActivity observer){
        observers.add(observer);
    }

    public static void unregisterObserver(BaseActivity observer){
        observers.remove(observer);
    }

    /**
     * One shared instance, so unregister removes the same object that register added.
     */
    private static BroadcastReceiver receiverInstance;
    private static BroadcastReceiver getReceiver(){
        if(receiverInstance == null){
            receiverInstance = new NetworkStateReceiver();
        }
        return receiverInstance;
    }
    public static void unregister(Context context){
        if(receiverInstance != null) {
            // Unregistering a receiver that is not registered throws; swallowing it makes repeated
            // unregister calls harmless.
            try {
                context.getApplicationContext().unregisterReceiver(receiverInstance);
            }catch (Exception e){
            }
        }
    }


    private static NetType currentNetType;
    private void notifyListeners(){
        for (int i = 0;i < listeners.size();i ++){
            NetworkStateListener listener = listeners.get(i);
            if(listener != null){
                if(isConnected()){
                    listener.onConnected(currentNetType);
                } else {
                    listener.onDisconnected();
                }
            }
        }
        // Iterating a copy lets an observer unregister itself inside onNetStateChanged without a
        // ConcurrentModificationException.
        for (BaseActivity observer : new ArrayList<BaseActivity>(observers)) {
            observer.onNetStateChanged(isConnected() ? currentNetType : NetType.noneNet);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Whichever instance receives a broadcast becomes the one unregister will remove.
        receiverInstance = this;
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!NetworkUtil.isNetworkAvailable(context)){
                if(connected) {
                    connected = false;
                    NetErrorSnackbars.createNetErrorSnackbar(); //建立一个无可用网络的 SnackBar
                    notifyListeners();
                }
            } else {
                // The type is refreshed on every available broadcast, so a switch between types
                // updates it without notifying anyone.
                currentNetType = NetworkUtil.getNetType(context);
                if(!connected) {
                    connected = true;
                    notifyListeners();
                }
            }
        }
    }
}
