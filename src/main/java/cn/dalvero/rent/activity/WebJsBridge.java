package cn.dalvero.rent.activity;

import android.webkit.JavascriptInterface;

import rx.f_2;

final class WebJsBridge {
    final WebActivity activity;

    WebJsBridge(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void inviteFriend() {
        // Each call emits 1 into an rx chain whose final action does the work.
        f_2.a(Integer.valueOf(1))
                .a(rx.a.b.a_2.a())
                .a(new WebJsBridge$1(this));
    }

    @JavascriptInterface
    public void register() {
        f_2.a(Integer.valueOf(1))
                .a(rx.a.b.a_2.a())
                .a(new WebJsBridge$2(this));
    }

    @JavascriptInterface
    public void rent30days() {
        f_2.a(Integer.valueOf(1))
                .a(rx.a.b.a_2.a())
                .a(new WebJsBridge$3(this));
    }
}
