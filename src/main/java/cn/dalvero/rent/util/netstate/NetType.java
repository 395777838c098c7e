/*
 * Connection kinds the network-state code reports; noneNet is what observers receive on
 * disconnect.
 */
package cn.dalvero.rent.util.netstate;

public enum NetType {
    wifi,
    CMNET,
    CMWAP,
    noneNet
}
