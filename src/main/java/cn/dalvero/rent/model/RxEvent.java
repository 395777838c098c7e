package cn.dalvero.rent.model;

import android.content.Intent;

/**
 * Event that pairs a type string with an Intent payload. Both can be replaced after construction.
 */
public class RxEvent {
    private String type;
    private Intent data;

    public RxEvent(String type, Intent data) {
        this.type = type;
        this.data = data;

    }

    public Intent getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    /**
     * True for the events after which the home screen reloads: login expired, order changed,
     * banners changed.
     */
    public boolean isNeedRefresh() {
        return "rx_event_login_expire".equals(type) || "rx_event_order_data_changed".equals(type)
                || "rx_event_banner_changed".equals(type);
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
