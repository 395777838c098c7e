/*
 * Callback base with empty bodies, so subclasses override only the events they need.
 */
package cn.dalvero.rent.util.netstate;

public class NetworkStateListener {
    public void onConnected(NetType netType){

    }
    public void onDisconnected(){

    }
}
