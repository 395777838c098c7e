/*
 * Shows one rental point, picked by the code passed to newInstance, and offers dialing, map
 * navigation, renting and a comment list from it. Creating the view binds the widgets and sets up
 * a LoadStateManager over the content area. The fetch itself runs from onResume and again on every
 * network state change, and a successful reply is stored in point and then written into the
 * widgets by bindPoint. The call, navigate and rent handlers read that stored point and do nothing
 * while it is still null; gotoComment needs only the code.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.util.MapNavigationUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.LoadStateManager;

import com.amap.api.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import rx.functions.Action1;

public class PointFragment extends BaseFragment{
    @Bind(R.id.img_point)
    ImageView imgPoint;

    @Bind(R.id.tv_pointname)
    TextView tvPointname;

    @Bind(R.id.tv_free_bike_num)
    TextView tvFreeBikeNum;

    @Bind(R.id.tv_worktime)
    TextView tvWorktime;

    @Bind(R.id.raing_comment)
    RatingBar raingComment;

    @Bind(R.id.tv_stars)
    TextView tvStars;

    @Bind(R.id.tv_address)
    TextView tvAddress;

    @Bind(R.id.tv_phone)
    TextView tvPhone;

    @Bind(R.id.tv_comment)
    TextView tvComment;

    @Bind(R.id.layout_content)
    RelativeLayout layoutContent;

    /**
     * Switches layoutContent between the loading, error and content states. It is created in
     * initLoader, so it stays null until onCreateView has run.
     */
    LoadStateManager loadingHelper;

    /**
     * Read from the arguments in onCreate; it stays null when the fragment was built without
     * arguments.
     */
    private String pointCode;

    /**
     * The last point fetched successfully, or null before the first reply; the action handlers and
     * the failure path both test it.
     */
    RentPoint point;

    /**
     * The code travels in the arguments Bundle under "pointcode", so onCreate can read it back
     * even when the system recreates the fragment through its empty constructor.
     */
    public static PointFragment newInstance(String pointcode) {
        PointFragment fragment = new PointFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pointcode", pointcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initLoader() {
        loadingHelper = new LoadStateManager(layoutContent);
        checkNetworkAndLoad();
    }

    /**
     * This only picks the first state. With a network it shows loading and leaves the fetch to
     * onResume; without one it shows an error whose retry button calls loadPoint.
     */
    private void checkNetworkAndLoad() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPoint();
                }
            });
        }
    }

    final void loadPoint() {
        // With no network only a snackbar appears, and whatever state is on screen (loading, error
        // or content) is left as it is.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }
        // Both outcomes restore the content view; on failure the previously bound point, if any,
        // stays on screen, and with none bound yet the error state offers a retry.
        RentApi.getInstance().fetchPoint(pointCode)
                .compose(this.<RentPoint>bindToLifecycle())
                .subscribe(new Action1<RentPoint>() {
                    @Override
                    public void call(RentPoint rentPoint) {
                        loadingHelper.restore();
                        PointFragment.this.point = rentPoint;
                        bindPoint();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingHelper.restore();
                        if (point == null) {
                            loadingHelper.showError(getString(R.string.error_server), "重新加载", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPoint();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Appending "" turns each value into a String, whatever type its getter returns, so the text
     * overload of setText is used, never the resource-id overload.
     */
    final void bindPoint() {
        if (point != null) {
            // The image is requested only when a URL exists; otherwise imgPoint keeps its earlier
            // content. fit() scales the image to the view's measured size, and ic_imgload_err is
            // shown if the load fails.
            if (!TextUtils.isEmpty(point.getImageurl())) {
                Picasso.with(imgPoint.getContext()).load(point.getImageurl()).error(R.drawable.ic_imgload_err).fit().into(imgPoint);
            }
            tvPointname.setText(point.getName() + "");

            tvAddress.setText(point.getAddress() + "");
            tvPhone.setText(point.getTelephone() + "");

            tvWorktime.setText("营业时间 " + point.getShophours());
            tvComment.setText("网友评论("+point.getCommentscount()+")");
            tvFreeBikeNum.setText(point.getAvaliablebikes() + "");

            // The same star value feeds both the RatingBar, cast to float, and tvStars as text.
            raingComment.setRating((float) point.getStars());
            tvStars.setText(point.getStars() + "");
        }
    }

    @Override
    public void onNetStateChanged(NetType netState) {
        super.onNetStateChanged(netState);
        // Every change of network state starts a fresh fetch. If the new state has no network,
        // that fetch returns at once after showing a snackbar.
        loadPoint();
    }

    @OnClick(R.id.layout_phone)
    public void call() {
        if (point != null) {
            String phone = point.getTelephone();
            if (!TextUtils.isEmpty(phone)) {
                // Dashes are stripped before the tel: URI is built, so "0571-8888" becomes
                // 05718888. ACTION_DIAL opens the dialer with the number filled in rather than
                // placing the call.
                String number = phone.replace("-", "");
                if (!TextUtils.isEmpty(number)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        }
    }

    @OnClick(R.id.layout_comment)
    public void gotoComment() {
        // Replaces whatever fills layout_root in the host activity with the comment list for the
        // same code. Adding the change to the back stack lets Back return to this point screen.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_root, PointCommentsFragment.newInstance(pointCode));
        ft.addToBackStack(null);
        ft.commit();
    }

    @OnClick(R.id.layout_rent)
    public void gotoRent() {
        if (point != null) {
            // Passes the point's city and name, plus two fixed strings, to RentActivity.
            RentActivity.start(getContext(), point.getCity(), point.getName(), "时租", "预约");
        }
    }

    @OnClick(R.id.layout_navigate)
    public void navigate() {
        if (point != null) {
            // Hands the point's latitude and longitude to MapNavigationUtil as an AMap LatLng.
            MapNavigationUtil.openMapNavigation(
                    new LatLng(point.getLatitude(), point.getLongitude()),
                    getContext()
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pointCode = getArguments().getString("pointcode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point, container, false);
        // Binding has to come before initLoader, because the LoadStateManager is built around
        // layoutContent, which is null until ButterKnife sets it.
        ButterKnife.bind(this, view);
        initLoader();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so a fragment still held on the back stack keeps no
        // references to its destroyed widgets.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume also refreshes the point after the user comes back from the
        // comment list or another screen.
        loadPoint();
    }
}
