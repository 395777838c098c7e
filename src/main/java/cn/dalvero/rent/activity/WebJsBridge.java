/*
 * Exposes three methods to page JavaScript in WebActivity's web view, and each one posts a value
 * onto the main thread so the matching Action1 runs there. ShareInvite opens a share sheet with
 * the current user's invite link. OpenRegister starts RegisterActivity, and OpenLongRent opens
 * RentActivity in long-rent mode.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.share.ShareParams;
import cn.dalvero.rent.share.ShareStyle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class WebJsBridge {
    final WebActivity activity;

    WebJsBridge(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void inviteFriend() {
        // JavascriptInterface methods are called on a WebView background thread, not the UI
        // thread, so observeOn moves the work; the value 1 is only a carrier and is never used.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareInvite(this));
    }

    @JavascriptInterface
    public void register() {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenRegister(this));
    }

    @JavascriptInterface
    public void rent30days() {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenLongRent(this));
    }

    static class ShareInvite implements Action1 {
      final WebJsBridge bridge;

      ShareInvite(WebJsBridge bridge) {
        this.bridge = bridge;
      }

      @Override public void call(Object o) {
        shareInvite((Integer) o);
      }

      public void shareInvite(Integer in) {
        ShareParams sp = new ShareParams();
        sp.setSilent(false);
        sp.setTheme(ShareStyle.CLASSIC);
        sp.disableSsoWhenAuthorize();
        sp.setTitle("邀请好友");
        // Needs a logged-in user, because getUser() returning null makes this line throw.
        String url = "http://share.example/rent/front/inviteuser.html?usercode=" + MyApplication.getInstance().getUser().getCode();
        sp.setUrl(url);
        sp.setText("接受好友的邀请，来畅行+ ，让出行更简单" + url);
        sp.setImageUrl("http://share.example/rent/assets/img/inviteusernew.png");
        sp.setSite("畅行租车");
        sp.setTitleUrl(url);
        sp.setSiteUrl(url);
        // Shown with the application context rather than the activity.
        sp.show(MyApplication.getAppContext());
      }
    }

    static class OpenRegister implements Action1 {
      final WebJsBridge bridge;

      OpenRegister(WebJsBridge bridge) {
        this.bridge = bridge;
      }

      @Override public void call(Object o) {
        openRegister((Integer) o);
      }

      public void openRegister(Integer param) {
        Intent intent = new Intent(this.bridge.activity, RegisterActivity.class);
        this.bridge.activity.startActivity(intent);
      }
    }

    static class OpenLongRent implements Action1 {
      final WebJsBridge bridge;

      OpenLongRent(WebJsBridge bridge) {
        this.bridge = bridge;
      }

      @Override public void call(Object o) {
        openRent30Days((Integer) o);
      }

      public void openRent30Days(Integer param) {
        // Empty city, point and mode together with 长租 make RentActivity build its two tabs,
        // on-site and booking.
        RentActivity.start(this.bridge.activity, "", "", "长租", "");
      }
    }
}
