/*
 * Turns each server endpoint into an Observable through one lazily built ApiService whose OkHttp
 * client appends the login token. Most methods pass the Retrofit stream through one of three
 * wrappers: data unwraps an HttpResult to its payload, check reduces an HttpResult to a Boolean,
 * and checked validates flat result types through their own ok and msg getters; each wrapper then
 * schedules the call. addOrder and calculateCouponDiscount are only scheduled, so their results
 * reach onNext unchecked. The two upload methods build a fresh client per call and return the
 * stream without scheduling.
 */
package cn.dalvero.rent.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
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
import cn.dalvero.rent.util.DigestUtil;

import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 服务器接口的统一入口。每个方法在io线程请求，在主线程发出结果；服务器返回ok=false时以ApiException(msg)结束。
 */
public class RentApi {
    /**
     * Every paged query (bikes, coupons, orders, integral, integral exchanges, comments) sends
     * this as the page size next to the caller's page number.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Trade type sent by both WX pay requests.
     */
    private static final String WX_PAY_TYPE = "APP";

    /**
     * Created on the first getInstance call; its service, base URL and client are then fixed for
     * the process.
     */
    private static RentApi instance;

    private final ApiService service;

    /**
     * Adds the login token as query parameter "token" while one is held.
     */
    private static final Interceptor TOKEN_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read at every request rather than when the client is built, so a login or logout
            // after the singleton exists changes later requests without rebuilding anything.
            String token = MyApplication.getInstance().getToken();
            // A null or empty token sends the request unchanged, with no token parameter.
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder()
                        .url(request.url().newBuilder().addQueryParameter("token", token).build())
                        .build();
            }
            return chain.proceed(request);
        }
    };

    private RentApi() {
        // The shared client carries only the token interceptor, so ordinary calls report no upload
        // progress.
        service = createService(new OkHttpClient.Builder().addInterceptor(TOKEN_INTERCEPTOR).build());
    }

    /**
     * Synchronized so that two threads making the first call cannot each build a client and
     * service.
     */
    public static synchronized RentApi getInstance() {
        if (instance == null) {
            instance = new RentApi();
        }
        return instance;
    }

    private static ApiService createService(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("rent.api.url", MyApplication.getAppContext().getString(R.string.api_base_url)))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Service whose request bodies report their upload progress to listener on the main thread.
     */
    private static ApiService createUploadService(final ProgressListener listener) {
        // OkHttp reports progress on its own worker thread, so each callback is posted to the main
        // looper and the caller's listener can update views directly. The values are captured per
        // callback, and posts run in order, so updates arrive in the order they were written.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ProgressListener mainThreadListener = new ProgressListener() {
            @Override
            public void onProgress(final long bytesWritten, final long contentLength) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(bytesWritten, contentLength);
                    }
                });
            }
        };
        // A new client and Retrofit instance per upload tie this listener to one request.
        // Interceptors run in the order they were added, so the token parameter is in place before
        // ProgressInterceptor runs.
        return createService(new OkHttpClient.Builder()
                .addInterceptor(TOKEN_INTERCEPTOR)
                .addInterceptor(new ProgressInterceptor(mainThreadListener))
                .build());
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        // Subscribing on io runs the HTTP call off the main thread; observing on the main thread
        // delivers onNext, onError and onCompleted there. Any map placed before this call runs on
        // io, and any map chained after it runs on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> data(Observable<HttpResult<T>> observable) {
        // The HttpResultMapper map sits upstream of schedule, so it runs on the io thread, and an
        // exception it throws reaches the subscriber's onError on the main thread.
        return schedule(observable.map(new HttpResultMapper<T>(this)));
    }

    @SuppressWarnings("unchecked")
    private Observable<Boolean> check(Observable<HttpResult> observable) {
        // The raw HttpResult type is why the unchecked warning is suppressed; HttpResultChecker's
        // map likewise runs on io before results move to the main thread.
        return schedule(observable.map(new HttpResultChecker(this)));
    }

    /**
     * Flat results carry ok and msg beside their own fields; ok=false becomes ApiException(msg).
     */
    private static <T> Observable<T> checked(Observable<T> observable, final Func1<T, Boolean> isOk,
                                             final Func1<T, String> msg) {
        // An exception thrown inside an RxJava map ends the stream through onError, so a result
        // whose isOk is false never reaches onNext. For example, a login result with isOk false
        // delivers ApiException carrying getMsg() to onError.
        return schedule(observable.map(new Func1<T, T>() {
            @Override
            public T call(T result) {
                if (!isOk.call(result)) {
                    throw new ApiException(msg.call(result));
                }
                return result;
            }
        }));
    }

    /**
     * Copies seven fields one to one into the payment SDK's PayReq; the only renamed one is
     * packagevalue, which goes into packageValue.
     */
    private static PayReq toPayReq(WXPayReq req) {
        PayReq payReq = new PayReq();
        payReq.appId = req.getAppid();
        payReq.partnerId = req.getPartnerid();
        payReq.prepayId = req.getPrepayid();
        payReq.packageValue = req.getPackagevalue();
        payReq.nonceStr = req.getNoncestr();
        payReq.timeStamp = req.getTimestamp();
        payReq.sign = req.getSign();
        return payReq;
    }

    /**
     * Shared by both WX pay methods; it is chained after data's scheduling, so the conversion runs
     * on the main thread.
     */
    private static final Func1<WXPayReq, PayReq> TO_PAY_REQ = new Func1<WXPayReq, PayReq>() {
        @Override
        public PayReq call(WXPayReq req) {
            return toPayReq(req);
        }
    };

    //  用户

    public Observable<Boolean> register(String username, String password) {
        return check(service.register(username, password));
    }

    public Observable<Boolean> confirmPassword(String password) {
        return check(service.confirmPassword(password));
    }

    public Observable<Boolean> initAccount(String cellphone, String password) {
        // The third argument is DigestUtil.md5 of the two values joined with no separator,
        // cellphone first. updatePassword, forgotPassword, updateCellphone and withdrawDeposit
        // build theirs the same way from their own arguments, in parameter order.
        return check(service.initAccount(cellphone, password, DigestUtil.md5(cellphone + password)));
    }

    public Observable<AccountResult> loginWithCode(String code) {
        // AccountResult carries its own ok and msg, so it goes through checked and is emitted
        // whole rather than unwrapped.
        return checked(service.loginWithCode(code), AccountResult::isOk, AccountResult::getMsg);
    }

    public Observable<Boolean> updateUnionId(String code) {
        return check(service.updateUnionId(code));
    }

    public Observable<Boolean> clearUnionId() {
        return check(service.clearUnionId());
    }

    public Observable<LoginResult> login(String username, String password) {
        return checked(service.login(username, password), LoginResult::isOk, LoginResult::getMsg);
    }

    public Observable<Boolean> logout() {
        return check(service.logout());
    }

    public Observable<User> fetchProfile() {
        return data(service.fetchProfile());
    }

    public Observable<Boolean> updatePassword(String oldPassword, String newPassword) {
        return check(service.updatePassword(oldPassword, newPassword, DigestUtil.md5(oldPassword + newPassword)));
    }

    public Observable<Boolean> forgotPassword(String username, String newPassword) {
        return check(service.forgotPassword(username, newPassword, DigestUtil.md5(username + newPassword)));
    }

    public Observable<Boolean> updateEmail(String email) {
        return check(service.updateEmail(email));
    }

    public Observable<Boolean> updateNickname(String nickname) {
        return check(service.updateNickname(nickname));
    }

    public Observable<Boolean> updateBirthday(String birthday) {
        return check(service.updateBirthday(birthday));
    }

    public Observable<Boolean> updateCellphone(String cellphone, String password) {
        return check(service.updateCellphone(cellphone, password, DigestUtil.md5(cellphone + password)));
    }

    public Observable<Boolean> updatePushId(String pushId) {
        return check(service.updatePushId(pushId));
    }

    /**
     * Identity photos upload. The caller picks its threads and checks isOk().
     */
    public static Observable<HttpResult> updateIdentity(Map<String, RequestBody> params, ProgressListener listener) {
        // Static and independent of the singleton: each call builds a fresh upload client whose
        // listener receives progress for this request only.
        return createUploadService(listener).updateIdentity(params);
    }

    /**
     * Student/teacher certificate upload. The caller picks its threads and checks isOk().
     */
    public static Observable<HttpResult> uploadCertificate(Map<String, RequestBody> params, ProgressListener listener) {
        return createUploadService(listener).uploadCertificate(params);
    }

    public Observable<Boolean> addFeedback(String content) {
        return check(service.addFeedback(content));
    }

    //  版本、配置、广告

    public Observable<AppVersion> fetchMaxAppVersion() {
        return data(service.fetchMaxAppVersion());
    }

    public Observable<String> fetchHelpPhone() {
        return data(service.fetchHelpPhone());
    }

    public Observable<List<BannerImg>> queryBannerAds() {
        return data(service.queryBannerAds());
    }

    //  网点

    public Observable<List<String>> listCities() {
        return data(service.listCities());
    }

    public Observable<List<RentPoint>> listPoints() {
        return data(service.listPoints());
    }

    public Observable<RentPoint> fetchPoint(String pointCode) {
        return data(service.fetchPoint(pointCode));
    }

    public Observable<List<RentPoint>> queryPointsByCity(String city, double latitude, double longitude) {
        return data(service.queryPointsByCity(city, latitude, longitude));
    }

    /**
     * Emits null when no point is near.
     */
    public Observable<RentPoint> fetchNearestPoint(double latitude, double longitude) {
        return data(service.fetchNearestPoint(latitude, longitude));
    }

    public Observable<String> scanPointBarcode(String barcode) {
        // The ok check runs on io; the map to getPointcode is chained after scheduling, runs on
        // the main thread and emits just the point code string.
        return checked(service.scanPointBarcode(barcode), PointCodeResult::isOk, PointCodeResult::getMsg)
                .map(PointCodeResult::getPointcode);
    }

    //  自行车

    public Observable<List<String>> listBikeCategories(String pointName) {
        return data(service.listBikeCategories(pointName));
    }

    public Observable<List<RentBike>> queryBikesByPointName(String pointName, String priceType, String rentType, int page) {
        return data(service.queryBikesByPointName(pointName, priceType, rentType, page, PAGE_SIZE));
    }

    public Observable<RentBike> fetchBikeByCode16(String code16, String priceType) {
        return data(service.fetchBikeByCode16(code16, priceType));
    }

    public Observable<Boolean> openPower(String gpsId) {
        return check(service.openPower(gpsId));
    }

    public Observable<Boolean> closePower(String gpsId) {
        return check(service.closePower(gpsId));
    }

    public Observable<Boolean> findBike(String gpsId) {
        return check(service.findBike(gpsId));
    }

    public Observable<String> scanBikeBarcode(String barcode, String priceType) {
        // Works like scanPointBarcode, but the barcode is resolved together with a price type and
        // the emitted value is the bike's code16.
        return checked(service.scanBikeBarcode(barcode, priceType), Code16Result::isOk, Code16Result::getMsg)
                .map(Code16Result::getCode16);
    }

    //  押金

    public Observable<List<Deposit>> listDepositCharges() {
        return data(service.listDepositCharges());
    }

    public Observable<AlipayResult> requestDepositAlipay(long depositId) {
        return checked(service.requestDepositAlipay(depositId), AlipayResult::isOk, AlipayResult::getMsg);
    }

    public Observable<PayReq> requestDepositWxPay(long depositId) {
        // data unwraps the server's WXPayReq, then TO_PAY_REQ turns it into an SDK PayReq on the
        // main thread.
        return data(service.requestDepositWxPay(depositId, WX_PAY_TYPE)).map(TO_PAY_REQ);
    }

    public Observable<Boolean> withdrawDeposit(String amount, String cardNo, String bankName, String holderName) {
        return check(service.withdrawDeposit(amount, cardNo, bankName, holderName,
                DigestUtil.md5(amount + cardNo + bankName + holderName)));
    }

    public Observable<List<RechargeRecord>> queryRechargeRecords() {
        return data(service.queryRechargeRecords());
    }

    //  优惠券

    public Observable<List<UserCoupon>> queryCoupons(String status, int page) {
        return data(service.queryCoupons(status, page, PAGE_SIZE));
    }

    public Observable<CouponResult> queryExchangeableCoupons() {
        return checked(service.queryExchangeableCoupons(), CouponResult::isOk, CouponResult::getMsg);
    }

    public Observable<Boolean> exchangeCoupon(long couponId) {
        return check(service.exchangeCoupon(couponId));
    }

    public Observable<Boolean> shareCoupon(String couponCode) {
        return check(service.shareCoupon(couponCode));
    }

    public Observable<UseCouponResult> calculateCouponDiscount(String orderCode, String couponCode) {
        // Only scheduled: no ok check is applied, so a rejected coupon still arrives in onNext and
        // the caller must read UseCouponResult itself.
        return schedule(service.calculateCouponDiscount(orderCode, couponCode));
    }

    public Observable<List<UserCoupon>> queryUsableCoupons(String orderCode) {
        return data(service.queryUsableCoupons(orderCode));
    }

    //  订单

    public Observable<AddOrderResult> addOrder(String rentType, String code16, String priceType) {
        // Only scheduled, like calculateCouponDiscount: a failed order arrives as an
        // AddOrderResult in onNext, not as ApiException.
        return schedule(service.addOrder(rentType, code16, priceType));
    }

    public Observable<Boolean> cancelOrder(String orderCode) {
        return check(service.cancelOrder(orderCode));
    }

    public Observable<Boolean> rentOrder(String orderCode) {
        return check(service.rentOrder(orderCode));
    }

    public Observable<Boolean> updatePriceType(String orderCode, String priceType) {
        return check(service.updatePriceType(orderCode, priceType));
    }

    public Observable<Order> fetchOrder(String orderCode) {
        return data(service.fetchOrder(orderCode));
    }

    /**
     * Emits null when the user has no unfinished order.
     */
    public Observable<Order> fetchUnfinishedOrder() {
        return data(service.fetchUnfinishedOrder());
    }

    public Observable<List<Order>> queryOrders(int page) {
        return data(service.queryOrders(page, PAGE_SIZE));
    }

    public Observable<Boolean> payWithoutFee(String orderCode, String couponCode) {
        // Goes through check alone; unlike the Alipay and WX variants, it emits a Boolean and
        // builds no payment request.
        return check(service.payWithoutFee(orderCode, couponCode));
    }

    public Observable<AlipayResult> requestOrderAlipay(String orderCode, String couponCode) {
        return checked(service.requestOrderAlipay(orderCode, couponCode), AlipayResult::isOk, AlipayResult::getMsg);
    }

    public Observable<PayReq> requestOrderWxPay(String orderCode, String couponCode) {
        return data(service.requestOrderWxPay(orderCode, couponCode, WX_PAY_TYPE)).map(TO_PAY_REQ);
    }

    //  积分

    public Observable<IntegralResult> queryIntegral(int page) {
        return checked(service.queryIntegral(page, PAGE_SIZE), IntegralResult::isOk, IntegralResult::getMsg);
    }

    public Observable<List<IntegralExchangeRecord>> queryIntegralExchanges(int page) {
        return data(service.queryIntegralExchanges(page, PAGE_SIZE));
    }

    //  收藏

    public Observable<Boolean> addFavorite(String code16, String priceType) {
        return check(service.addFavorite(code16, priceType));
    }

    public Observable<List<Favorite>> queryFavorites() {
        return data(service.queryFavorites());
    }

    public Observable<Boolean> cancelFavorites(List<Long> ids) {
        // All ids go to the server in a single request.
        return check(service.cancelFavorites(ids));
    }

    //  评论

    public Observable<List<Comment>> queryCommentsByCode16(String code16, int page) {
        return data(service.queryCommentsByCode16(code16, page, PAGE_SIZE));
    }

    public Observable<List<Comment>> queryCommentsByPointCode(String pointCode, int page) {
        return data(service.queryCommentsByPointCode(pointCode, page, PAGE_SIZE));
    }

    public Observable<Boolean> likeComment(long commentId) {
        return check(service.likeComment(commentId));
    }

    public Observable<Boolean> dislikeComment(long commentId) {
        return check(service.dislikeComment(commentId));
    }

    public Observable<List<String>> listCommentTags() {
        return data(service.listCommentTags());
    }

    public Observable<Boolean> addComment(String orderCode, double stars, String tags, String content) {
        // tags travels as one string, so a caller with several tags must join them before calling.
        return check(service.addComment(orderCode, stars, tags, content));
    }
}
