package cn.dalvero.rent.activity;

import android.webkit.JavascriptInterface;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

final class WebJsBridge {
    final WebActivity activity;

    WebJsBridge(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void inviteFriend() {
        // Each call emits 1 into an rx chain whose final action does the work.
        Observable.just(Integer.valueOf(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebJsBridge$1(this));
    }

    @JavascriptInterface
    public void register() {
        Observable.just(Integer.valueOf(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebJsBridge$2(this));
    }

    @JavascriptInterface
    public void rent30days() {
        Observable.just(Integer.valueOf(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebJsBridge$3(this));
    }
}
