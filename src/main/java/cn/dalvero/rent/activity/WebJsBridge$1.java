package cn.dalvero.rent.activity;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.share.ShareParams;
import cn.dalvero.rent.share.ShareStyle;

import rx.functions.Action1;

class WebJsBridge$1 implements Action1 {
  final WebJsBridge bridge;

  WebJsBridge$1(WebJsBridge bridge) {
    this.bridge = bridge;
  }

  @Override public void call(Object o) {
    shareInvite((Integer) o);
  }

  /**
   * The invite link carries the current user's code. It is reused as the share text suffix, title
   * link and site link, so all of them point to the same page.
   */
  public void shareInvite(Integer in) {
    ShareParams sp = new ShareParams();
    sp.setSilent(false);
    sp.setTheme(ShareStyle.CLASSIC);
    sp.disableSsoWhenAuthorize();
    sp.setTitle("邀请好友");
    String url = "http://share.example/rent/front/inviteuser.html?usercode=" + MyApplication.getInstance().getUser().getCode();
    sp.setUrl(url);
    sp.setText("接受好友的邀请，来畅行+ ，让出行更简单" + url);
    sp.setImageUrl("http://share.example/rent/assets/img/inviteusernew.png");
    sp.setSite("畅行租车");
    sp.setTitleUrl(url);
    sp.setSiteUrl(url);
    sp.show(MyApplication.getAppContext());
  }
}
