/*
 * Share UI styles. CLASSIC is the only constant and is the ShareParams default.
 */
package cn.dalvero.rent.share;

/**
 * 分享界面的样式
 */
public enum ShareStyle {
    CLASSIC
}
