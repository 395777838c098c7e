/*
 * Describes the rental backend's HTTP endpoints as a Retrofit interface. Each method names a
 * relative path and a verb, and Retrofit builds the request from the parameter annotations: @Query
 * values go into the URL query string and @Field values go into a form-encoded body. Every call
 * returns an RxJava 1 Observable, so no request is sent until something subscribes to it. Most
 * responses are a plain HttpResult or an HttpResult<T> wrapper. HttpResultChecker and
 * HttpResultMapper in this package can check or unwrap that wrapper, and a few endpoints return
 * their own result types. Multipart methods take a PartMap of RequestBody parts, which an
 * interceptor such as ProgressInterceptor can wrap to report upload progress.
 */
package cn.dalvero.rent.api;

import cn.dalvero.rent.model.AccountResult;
import cn.dalvero.rent.model.AddOrderResult;
import cn.dalvero.rent.model.AlipayResult;
import cn.dalvero.rent.model.AppVersion;
import cn.dalvero.rent.model.BannerImg;
import cn.dalvero.rent.model.Code16Result;
import cn.dalvero.rent.model.Comment;
import cn.dalvero.rent.model.CouponResult;
import cn.dalvero.rent.model.Deposit;
import cn.dalvero.rent.model.Favorite;
import cn.dalvero.rent.model.HttpResult;
import cn.dalvero.rent.model.IntegralExchangeRecord;
import cn.dalvero.rent.model.IntegralResult;
import cn.dalvero.rent.model.LoginResult;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.model.PointCodeResult;
import cn.dalvero.rent.model.RechargeRecord;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.model.UseCouponResult;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.model.UserCoupon;
import cn.dalvero.rent.model.WXPayReq;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    //  注册
    @FormUrlEncoded
    @POST("user/register")
    Observable<HttpResult> register(@Query("username") String username, @Field("password") String password);

    //  校验用户名是否已注册
    @POST("user/checkusername")
    Observable<HttpResult> checkUsername(@Query("username") String username);

    //  确认密码
    @FormUrlEncoded
    @POST("user/confirmpassword")
    Observable<HttpResult> confirmPassword(@Field("password") String password);

    //  初始化账号资料
    @FormUrlEncoded
    @POST("user/initaccount")
    Observable<HttpResult> initAccount(@Query("cellphone") String cellphone,
                                @Field("password") String password,
                                @Query("sign") String sign);

    //  微信登录（使用授权code）
    @POST("user/login")
    Observable<AccountResult> loginWithCode(@Query("code") String code);

    //  更新微信UnionId
    @POST("user/updateunionid")
    Observable<HttpResult> updateUnionId(@Query("code") String code);

    //  清除微信UnionId
    @POST("user/clearunionid")
    Observable<HttpResult> clearUnionId();

    //  用户名+密码登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginResult> login(@Query("username") String username,
                           @Field("password") String password);

    //  客户退出登录
    @POST("user/logout")
    Observable<HttpResult> logout();

    //  查询会员资料
    @GET("user/profile/fetch")
    Observable<HttpResult<User>> fetchProfile();

    //  修改登录密码
    @FormUrlEncoded
    @POST("user/updatepassword")
    Observable<HttpResult> updatePassword(@Field("opassword") String oldPassword,
                                  @Field("npassword") String newPassword,
                                  @Query("sign") String sign);

    //  忘记密码
    @FormUrlEncoded
    @POST("user/forgotpassword")
    Observable<HttpResult> forgotPassword(@Query("username") String username,
                                   @Field("npassword") String newPassword,
                                   @Query("sign") String sign);


    //  修改电子邮箱
    @POST("user/profile/updateemail")
    Observable<HttpResult> updateEmail(@Query("email") String email);

    //  修改昵称
    @POST("user/profile/updatenickname")
    Observable<HttpResult> updateNickname(@Query("nickname") String nickname);

    //  修改出生日期
    @POST("user/profile/updatebirthday")
    Observable<HttpResult> updateBirthday(@Query("birthday") String birthday);

    //  更新手机号
    @FormUrlEncoded
    @POST("user/updatecellphone")
    Observable<HttpResult> updateCellphone(@Query("cellphone") String cellphone,@Field("password") String password,@Query("sign") String sign);

    //  更新推送Id
    @POST("user/updatepushid")
    Observable<HttpResult> updatePushId(@Query("pushid") String pushId);

    //  上传证件照片
    @Multipart
    @POST("user/profile/uploadcertificate")
    Observable<HttpResult> uploadCertificate(@PartMap Map<String, RequestBody> params);

    //  更新证件信息
    @Multipart
    @POST("user/profile/updateidentity")
    Observable<HttpResult> updateIdentity(@PartMap Map<String, RequestBody> params);

    //  提交意见反馈
    @POST("user/addfeedback")
    Observable<HttpResult> addFeedback(@Query("content") String content);


    //  获取最大版本号
    @GET("version/android/max")
    Observable<HttpResult<AppVersion>> fetchMaxAppVersion();

    //  查询已开通城市
    @GET("point/listcities")
    Observable<HttpResult<List<String>>> listCities();

    //  查询已开通网点
    @GET("point/list")
    Observable<HttpResult<List<RentPoint>>> listPoints();

    //  查询网点
    @GET("point/fetch")
    Observable<HttpResult<RentPoint>> fetchPoint(@Query("pointcode") String pointcode);

    // 按城市名称和坐标查询网点
    @GET("point/querybycity")
    Observable<HttpResult<List<RentPoint>>> queryPointsByCity(
            @Query("city") String city,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude);

    // 根据经纬坐标获取最近的网点
    @GET("point/fetchbynearest")
    Observable<HttpResult<RentPoint>> fetchNearestPoint (
            @Query("latitude") double latitude,
            @Query("longitude") double longitude);

    // 查询自行车种类
    @GET("bike/listcategories")
    Observable<HttpResult<List<String>>> listBikeCategories(@Query("pointname") String pointname);

    //  按网点名称、价格类型和租赁类型分页查询自行车
    @GET("bike/querybypointname")
    Observable<HttpResult<List<RentBike>>> queryBikesByPointName(@Query("pointname") String pointName,
                                                          @Query("pricetype") String priceType,
                                                          @Query("renttype") String rentType,
                                                          @Query("pagenumber") int pageNumber,
                                                          @Query("pagesize") int pageSize);

    //  查询自行车
    @GET("bike/fetchbycode16")
    Observable<HttpResult<RentBike>> fetchBikeByCode16(@Query("code16") String code16, @Query("pricetype") String priceType);

    // 开启电源
    @POST("bike/openpower")
    Observable<HttpResult> openPower(@Query("gpsid") String gpsId);

    // 关闭电源
    @POST("bike/closepower")
    Observable<HttpResult> closePower(@Query("gpsid") String gpsId);

    //  寻车
    @POST("bike/finding")
    Observable<HttpResult> findBike(@Query("gpsid") String gpsid);

    // 扫描自行车条码
    @GET("bike/scanbarcode")
    Observable<Code16Result> scanBikeBarcode(@Query("barcode") String barcode, @Query("pricetype") String pricetype);

    //  扫描网点条码
    @GET("point/scanbarcode")
    Observable<PointCodeResult> scanPointBarcode(@Query("barcode") String barcode);

    //  查询押金充值项
    @GET("deposit/listcharges")
    Observable<HttpResult<List<Deposit>>> listDepositCharges();

    //  押金支付宝充值
    @POST("alipay/request4deposit")
    Observable<AlipayResult> requestDepositAlipay(@Query("depositid") long depositId);

    //  查询客服电话
    @GET("config/fetchhelpphone")
    Observable<HttpResult<String>> fetchHelpPhone();

    //  微信押金充值
    @POST("wxpay/request4deposit")
    Observable<HttpResult<WXPayReq>> requestDepositWxPay(@Query("depositid") long depositId, @Query("paytype") String paytype);

    //  按状态查询会员的优惠券
    @GET("coupon/query")
    Observable<HttpResult<List<UserCoupon>>> queryCoupons(@Query("couponstatus") String couponStatus,
                                                   @Query("pagenumber") int pageNumber,
                                                   @Query("pagesize") int pageSize);

    //  查询可兑换的优惠券
    @GET("coupon/querybyexchangeable")
    Observable<CouponResult> queryExchangeableCoupons();

    //  兑换优惠券
    @POST("coupon/exchange")
    Observable<HttpResult> exchangeCoupon(@Query("couponid") long couponId);

    //  分享优惠券
    @POST("coupon/share")
    Observable<HttpResult> shareCoupon(@Query("couponcode") String couponcode);

    //  创建订单
    @POST("order/add")
    Observable<AddOrderResult> addOrder(@Query("renttype") String rentType,
                              @Query("code16") String code16,
                              @Query("pricetype") String priceType);

    //  取消订单
    @POST("order/cancel")
    Observable<HttpResult> cancelOrder(@Query("ordercode") String orderCode);

    //  修改自行车订单价格类型
    @POST("order/updatepricetype")
    Observable<HttpResult> updatePriceType(@Query("ordercode") String orderCode,
                                    @Query("pricetype") String priceType);

    //  获取订单
    @GET("order/fetch")
    Observable<HttpResult<Order>> fetchOrder(@Query("ordercode") String orderCode);

    //  查询未完成的订单
    @GET("order/fetchunfinished")
    Observable<HttpResult<Order>> fetchUnfinishedOrder();

    //  分页查询订单
    @GET("order/query")
    Observable<HttpResult<List<Order>>> queryOrders(@Query("pagenumber") int pageNumber, @Query("pagesize") int pageSize);

    //  租车
    @POST("order/rent")
    Observable<HttpResult> rentOrder(@Query("ordercode") String orderCode);

    //  免付费结算订单
    @POST("order/paywithoutfee")
    Observable<HttpResult> payWithoutFee(@Query("ordercode") String orderCode, @Query("couponcode") String couponCode);

    //  调用后台计算优惠券可折扣的金额
    @POST("coupon/calculatediscountfee")
    Observable<UseCouponResult> calculateCouponDiscount(@Query("ordercode") String orderCode, @Query("couponcode") String couponCode);

    //  查询可使用优惠券
    @GET("coupon/querybyuseable")
    Observable<HttpResult<List<UserCoupon>>> queryUsableCoupons(@Query("ordercode") String ordercode);

    //  订单阿里支付宝支付
    @POST("alipay/request4order")
    Observable<AlipayResult> requestOrderAlipay(@Query("ordercode") String ordercode, @Query("couponcode") String couponcode);

    // 订单微信支付
    @POST("wxpay/request4order")
    Observable<HttpResult<WXPayReq>> requestOrderWxPay(@Query("ordercode") String orderCode,
                                                @Query("couponcode") String couponCode,
                                                @Query("paytype") String payType);

    // 分页查询积分
    @GET("integral/query")
    Observable<IntegralResult> queryIntegral(@Query("pagenumber") int pageNumber, @Query("pagesize") int pageSize);

    // 查询积分兑换记录
    @GET("integral/queryexchanges")
    Observable<HttpResult<List<IntegralExchangeRecord>>> queryIntegralExchanges(@Query("pagenumber") int pageNumber, @Query("pagesize") int pageSize);

    // 押金提现
    @POST("deposit/withdraw")
    Observable<HttpResult> withdrawDeposit(@Query("deposit") String deposit,
                                    @Query("cardno") String cardNo,
                                    @Query("bankname") String bankName,
                                    @Query("holdername") String holderName,
                                    @Query("sign") String sign);

    // 查询押金充值记录
    @GET("deposit/queryrecords")
    Observable<HttpResult<List<RechargeRecord>>> queryRechargeRecords();

    //  收藏自行车
    @POST("favorite/add")
    Observable<HttpResult> addFavorite(@Query("code16") String code16, @Query("pricetype") String pricetype);

    //  查询收藏自行车列表
    @GET("favorite/query")
    Observable<HttpResult<List<Favorite>>> queryFavorites();

    //  取消收藏自行车列表
    @POST("favorite/cancel")
    Observable<HttpResult> cancelFavorites(@Query("favoriteids") List<Long> favoriteids);

    //  广告查询
    @GET("banneradvert/query")
    Observable<HttpResult<List<BannerImg>>> queryBannerAds();

    //  查询某辆自行车的评论
    @GET("comment/querybycode16")
    Observable<HttpResult<List<Comment>>> queryCommentsByCode16(
            @Query("code16") String code16,
            @Query("pagenumber") int pagenumber,
            @Query("pagesize") int pagesize);

    //  查询某网点的评论
    @GET("comment/querybypointcode")
    Observable<HttpResult<List<Comment>>> queryCommentsByPointCode(
            @Query("pointcode") String pointcode,
            @Query("pagenumber") int pagenumber,
            @Query("pagesize") int pagesize);

    // 喜欢评论
    @POST("comment/like")
    Observable<HttpResult> likeComment(@Query("commentid") long commentid);

    //  不喜欢评论
    @POST("comment/dislike")
    Observable<HttpResult> dislikeComment(@Query("commentid") long commentid);

    //  查询评论可选标签列表
    @GET("comment/listtags")
    Observable<HttpResult<List<String>>> listCommentTags();

    //  添加新评论
    @POST("comment/add")
    Observable<HttpResult> addComment(@Query("ordercode") String ordercode,
                               @Query("stars") double stars,
                               @Query("tags") String tags,
                               @Query("content") String content);

}
