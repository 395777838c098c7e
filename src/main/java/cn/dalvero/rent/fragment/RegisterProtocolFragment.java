/*
 * Shows the rental agreement before a new account is created and, when the user agrees, registers
 * the account and then logs it in. newInstance puts the username and password into the arguments
 * and onCreate reads them back. onCreateView binds the views and fills them with the agreement
 * image and HTML text, and the agree button drives attemptRegister. The register call feeds a
 * login call through flatMap. A successful login stores the token and user, reports the push ID
 * and opens the main screen, while a failed login leads to the login screen.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.LoginResult;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.squareup.picasso.Picasso;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class RegisterProtocolFragment extends BaseFragment {

  @Bind(R.id.tv_protocol) TextView tvProtocol;
  @Bind(R.id.img_register_description) ImageView imgRegisterDescription;
  @Bind(R.id.tv_protocolbottom) TextView tvProtocolbottom;
  @Bind(R.id.btn_agree) Button btnAgree;

  /**
   * The credentials travel in the arguments Bundle, which Android keeps when it re-creates the
   * fragment, rather than in constructor parameters.
   */
  public static RegisterProtocolFragment newInstance(String username, String password) {
    RegisterProtocolFragment fragment = new RegisterProtocolFragment();
    Bundle args = new Bundle();
    args.putString("username", username);
    args.putString("password", password);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Copied from the arguments in onCreate and sent unchanged to both register and login; they stay
   * null when the fragment has no arguments.
   */
  String username, password;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Guards against a fragment built without newInstance, where getArguments returns null.
    if (getArguments() != null) {
      username = getArguments().getString("username");
      password = getArguments().getString("password");
    }
  }

  private void setupViews() {
    // Requires the host activity to be a ToolbarActivity whose toolbar contains a toolbar_title
    // view; any other host fails the cast.
    TextView mToolbarTitle = (TextView)
        ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
    mToolbarTitle.setText("租车协议须知");

    // Passing 0 as the height tells Picasso to keep the aspect ratio while scaling to the width
    // AutoUtils derives from 750.
    Picasso.with(getContext())
        .load(R.drawable.agreement_insurance)
        .resize(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(750), 0)
        .into(imgRegisterDescription);
    // The agreement body is written as HTML so that Html.fromHtml can turn its h2, h4, strong, p
    // and br tags into styled spans in a plain TextView.
    String name =
        "<h2><strong>租车须知</strong></h2>"
            + "<p>示例出行提醒您：在使用示例出行前，请您务必仔细阅读并透彻理解本声明。您可以主动取消示例出行提供的服务，但如果您使用示例出行服务，您的使用行为将被视为对本声明全部内容的认可。</p>"
            + "<p>为了便于您下次使用，在您本次同意以后，后期使用本产品时，不再弹出本声明内容，系统将自动默认您同意本声明。</p>"
            + "<p>租车前，你已阅读样例平台租车管理规定，包括租车收费标准，学习过《中华人民共和国道路交通安全法》、《中华人民共和国道路交通安全法实施条例》及相关法律法规、部门规章以及地方规定等。您在租赁使用电动车时，务必遵守国家法律法规和当地交通法规，因违反上述法律法规规章制度而造成的任何后果，由租车人自行承担。</p>"
            + "<h2><strong>一．免责声明</strong></h2>"
            + "<p>租车人完全意识到骑行可能存在的危险，例如：与行人、机动车或物体相撞；由道路状况、器材设备的故障、安全装备的不足和天气原因引起的危险。在骑使用过程中，租车人若发生以上危险及其它意外事件，造成人身或财务损伤时，租车人自行承担并放弃对租车单位作任何法律责任之追究。另如租赁过程中造成车辆损伤，租车方按照维修人员实际维修更换费用向出租方进行赔付，赔付标准参考样例平台系统的维修费。</p>"
            + "<p>示例出行是互联网的新生力量。作为一家互联网信息服务提供商，示例出行将电动两轮车租车网点提供的服务信息汇集于互联网平台、供用户搜索并代收租金。但示例出行不提供相应产品预订服务。</p>"
            + "<p>示例出行不对任何相关产品的瑕疵承担任何责任，如您预订的产品中出现任何瑕疵，您应联系该产品的服务提供商（出租方）。任何通过示例出行搜索而获取的信息均来自于第三方网站，示例出行不对相关网站信息真实性、准确性承担任何法律责任。示例出行将尽力帮助您获取真实可靠的信息，同时 也需要您及时反馈在使用中遇到的问题并对欺诈行为进行举报，以提高示例出行的网络信息服务质量。</p>"
            + "<p>示例出行不担保其提供的网络服务一定能满足您的要求，也不担保其提供的网络服务不会中断，对其提供的网络服务的及时性、安全性、准确性也都不做担保。</p>"
            + "<p>示例出行不保证为了向您提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由示例出行实际控制的任何网页上的内容，示例出行不承担任何责任。</p>"
            + "<p>对于因不可抗力或示例出行不能控制的原因造成的网络服务中断或其他缺陷，示例出行不承担任何责任，但将尽力减少因此而给您造成的损失和影响。</p>"
            + "<p>任何单位或个人认为通过示例出行的内容可能涉嫌侵犯其合法权益，应该及时向示例出行或服务网站书面反馈，并提供身份证明、权属证明及详细侵权情况证明，示例出行在收到上述法律文件后，将会尽快移除被控侵权内容。</p>"
            + "<p>本声明适用中华人民共和国法律，您和示例出行一致同意服从中华人民共和国人民法院管辖。如其中任何条款与中华人民共和国法律相抵触时，则这些条款将完全按法律规定重新解释，而其它条款依旧具有法律效力。我们保留随时更改上述免责及其他条款的权利。本网站使用者因为违反本声明的规定而触犯法律法规或政策的，一切后果自行负责，本平台不承担任何责任。</p>"
            + "<h2><strong>二．租车条款</strong></h2>"
            + "<h4><strong>定义：出租方系各示例+出行门店加盟商</strong></h4>"
            + "<h4>"
            + "<strong>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp 租车方系租用示例+出行加盟门店所提供之电动车辆的自然人、法人及其他社会组织</strong>"
            + "</h4>"
            + "<h4><strong>(一)出租方的权利</strong></h4>"
            + "1.拥有租赁电动车所有权。"
            + "<br>"
            + "2.按照门店约定向出租方收取租金。"
            + "<br>"
            + "<h4><strong>(二)出租方的义务</strong></h4>"
            + "1.向租车方提交状况良好、设备齐全的车辆。"
            + "<br>"
            + "2.交接车辆时如实提供车辆状况信息。"
            + "<br>"
            + "3.免费提供租赁车辆保养以及承租方按操作规程使用租赁车辆出现的故障维修服务。"
            + "<br>"
            + "4.提供市区域内救援维修服务。"
            + "<br>"
            + "5.对所获得的出租方信息有保密义务。"
            + "<br>"
            + "<h4><strong>(三)租车方的权利</strong></h4>"
            + "1.拥有租赁车辆使用权。"
            + "<br>"
            + "2.有权获得保证安全驾驶所需的车辆技术状况和性能信息。"
            + "<br>"
            + "3.有权获得出租方为保障租赁车辆使用性能所提供的相应服务。"
            + "<br>"
            + "<h4><strong>(四)租车方的义务</strong></h4>"
            + "1.如实向出租方提供本人有效的身份证明文件（如身份证、驾驶证、学生证等）。"
            + "<br>"
            + "2.按时交纳租金及其他费用。"
            + "<br>"
            + "3.出租方年龄必须满１６周岁，骑行技术熟练，在严格遵守交通法规及以下安全注意事项的情况下使用租赁车辆。"
            + "<br>"
            + "4.妥善保管租赁车辆，维持车辆原状。未经出租方允许，不得擅自修理车辆，不得擅自改装、更换、增设他物。"
            + "<br>"
            + "5.保护出租方车辆所有权不受侵犯。不得转卖、抵押、质押、典当、转借、转租租赁车辆。"
            + "<br>"
            + "6.租赁车辆发生交通事故、被盗抢时，应立即向公安、交管等部门报案并在12小时内通知出租方，并协助出租方办理相关手续。租赁期如有损坏，出租方需要参照样例平台系统内维修费进行赔偿。"
            + "<br>"
            + "7.租赁期满，应按时返还租赁车辆及有效证件并结清租车费用。"
            + "<br>"
            + "<h4><strong>(五)出租方投保险种及保险责任。</strong></h4>";
    Spanned protocol = Html.fromHtml(name);
    tvProtocol.setText(protocol);

    // The fee section is rendered the same way as the body, but into tvProtocolbottom.
    String name1 = "<h4><strong>(六)租车收费标准</strong></h4>" + "城市之间，门店之间略有差异,以当地门店为准。";
    Spanned protocolbottom = Html.fromHtml(name1);
    tvProtocolbottom.setText(protocolbottom);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_register_protocol, container, false);
    // Binding must come before setupViews, which dereferences the bound fields; onDestroyView
    // undoes it.
    ButterKnife.bind(this, view);
    setupViews();
    return view;
  }

  @OnClick(R.id.btn_agree) public void attemptRegister() {
    // With no network, no request is built and only a toast is shown, so the button is never
    // disabled.
    if (NetworkUtil.isNetworkAvailable(getContext())) {
      // flatMap ignores the Boolean that register emits: each emission triggers a login with the
      // same credentials, so the user needs no second entry of them.
      RentApi.getInstance()
          .register(username, password)
          .compose(this.<Boolean>bindToLifecycle())
          .flatMap(new Func1<Boolean, Observable<LoginResult>>() {
            @Override public Observable<LoginResult> call(Boolean status) {
              return RentApi.getInstance().login(username, password);
            }
          }, new Func1<Throwable, Observable<? extends LoginResult>>() {
            // Handles a failed registration. It restores the button so the user can retry and logs
            // the message. It shows a network toast for connection or host-lookup failures, a
            // duplicate-account toast for that one ApiException message, and a server toast for
            // other ApiExceptions. Other exception types get only the log entry.
            @Override public Observable<? extends LoginResult> call(Throwable throwable) {
              btnAgree.setEnabled(true);
              btnAgree.setText(getString(R.string.agree_register));
              Logger.logCallerWarn(throwable.getMessage());
              if (throwable instanceof ConnectException
                  || throwable instanceof UnknownHostException) {
                ToastUtils.showCenter(getString(R.string.error_network));
              }
              if (throwable instanceof ApiException) {
                // Putting the constant first keeps a null exception message from throwing.
                if ("error_user_register_username_already_exists".equals(throwable.getMessage())) {
                  ToastUtils.showCenter("该账号已被注册");
                } else {
                  ToastUtils.showCenter(getString(R.string.error_server));
                }
              }
              return null;
            }
          }, new Func0<Observable<? extends LoginResult>>() {
            @Override public Observable<? extends LoginResult> call() {
              return null;
            }
          }).subscribe(new Subscriber<LoginResult>() {
        @Override public void onCompleted() {
        }

        // Stores the token and user on the application object before anything else reads them. It
        // then reports the push registration ID and posts the user's code to LoginActivity's
        // handler. Finally it opens MainActivity with 0.
        public void autoLogin(LoginResult loginResult) {
          ToastUtils.showCenter("注册成功!");
          MyApplication.getInstance().setToken(loginResult.getToken());
          MyApplication.getInstance().setUser(loginResult.getUser());
          String pushId = JPushInterface.getRegistrationID(MyApplication.getAppContext());
          // The empty subscribe starts the upload and ignores its outcome, and retryWhen
          // re-subscribes according to LoginActivity.retryDelay.
          RentApi.getInstance()
              .updatePushId(pushId)
              .retryWhen(LoginActivity.retryDelay)
              .subscribe();
          final String userCode = loginResult.getUser().getCode();
          LoginActivity.loginHandler.sendMessage(
              LoginActivity.loginHandler.obtainMessage(1001, userCode));
          MainActivity.start(getContext(), 0);
        }

        // onStart runs at subscribe time, before the register request starts, so the button stays
        // disabled and relabelled for the whole request; the register error handler re-enables it.
        @Override public void onStart() {
          super.onStart();
          btnAgree.setEnabled(false);
          btnAgree.setText("注册中...");
        }

        // Reached when an error gets past the flatMap, such as a failed login; leaving only after
        // the Snackbar is dismissed lets the message be read first.
        @Override public void onError(Throwable throwable) {
          //自动登陆失败，提醒去登录页面手动登陆
          Logger.logCallerWarn(throwable.getMessage());
          SnackbarUtils.showShortWithCallback("自动登录失败,即将帮您跳转登录页面...", new Snackbar.Callback() {
            @Override public void onDismissed(Snackbar snackbar, int event) {
              super.onDismissed(snackbar, event);
              Intent intent = new Intent(getContext(), LoginActivity.class);
              // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the back stack and
              // removes the screens above it, instead of stacking a new login screen.
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
              startActivity(intent);
            }
          });
        }

        @Override public void onNext(LoginResult loginResult) {
          autoLogin(loginResult);
        }
      });
    } else {
      ToastUtils.showCenter(getString(R.string.error_network));
    }
  }

  /**
   * The fragment can outlive its view hierarchy, so the bound fields are cleared here to stop them
   * holding the old views.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }
}
