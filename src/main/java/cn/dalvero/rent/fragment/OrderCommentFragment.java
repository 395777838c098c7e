/*
 * Lets the user rate and comment on an order received as a Parcelable argument. onCreate reads the
 * order. onCreateView binds the views, fills in the order details, builds the tag grid, requests
 * the tags and restores the checked tags. Checkbox clicks keep checkedTags in step, and it is
 * saved with the instance state. Submitting joins the tags with commas and sends them with the
 * rating and text. Any answer replaces this screen with the success screen, and a failure
 * re-enables the button with a toast.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.adapter.StringCheckAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.squareup.picasso.Picasso;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class OrderCommentFragment extends BaseFragment implements View.OnClickListener,
        HolderClickListener{
    @Bind(R.id.img_bike)
    ImageView imgBike;
    @Bind(R.id.tv_bikename)
    TextView tvBikename;
    @Bind(R.id.tv_pointname)
    TextView tvPointname;
    @Bind(R.id.rating_level)
    RatingBar ratingLevel;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.layout_root)
    RelativeLayout layoutRoot;
    @Bind(R.id.layout_tags)
    RecyclerView layoutTags;

    /**
     * Set in onCreate from the "order" argument and read by bindOrderInfo and submitComment.
     */
    private Order order;
    StringCheckAdapter tagAdapter;
    /**
     * Texts of the checked tag boxes in the order they were checked; saved under "checkTags".
     */
    private ArrayList<String> checkedTags = new ArrayList<>();

    /**
     * Stores the order under "order", the key onCreate reads back.
     */
    public static OrderCommentFragment newInstance(Order order) {
        OrderCommentFragment fragment = new OrderCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast needs the host activity to be a ToolbarActivity. Bike name and code are joined with
     * no separator. The image is requested only for a non-empty URL, sized to the view by fit(),
     * and a failed load shows ic_imgload_err.
     */
    private void bindOrderInfo() {
        TextView toolbarTitle = (TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("评价");
        tvBikename.setText(order.getBikename() + order.getBikecode());
        tvPointname.setText("取车门店：" + order.getPointname());
        if (!TextUtils.isEmpty(order.getBikeimage())) {
            Picasso.with(getContext())
                    .load(order.getBikeimage())
                    .error(R.drawable.ic_imgload_err)
                    .fit()
                    .into(imgBike);
        }
        // tagAdapter is created here, so this must run before loadTags and before setCheckedTexts
        // in onCreateView.
        initTagList();
        layoutRoot.setOnClickListener(this);
    }

    /**
     * Offline, only the snackbar is shown and no request is sent. Online, the received tags
     * replace the grid's items, and a failure is only logged.
     */
    private void loadTags() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {

            RentApi.getInstance().listCommentTags()
                    .compose(this.<List<String>>bindToLifecycle())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> tags) {
                            showTags(tags);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showTagError(throwable);
                        }
                    });
        }
    }

    void showTags(List<String> tags) {
        tagAdapter.replaceAll(tags);
    }

    private void showTagError(Throwable throwable) {
        Logger.logCallerWarn(throwable.getMessage());
    }

    public void initTagList() {
        // Tags are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        layoutTags.setLayoutManager(gridLayoutManager);
        tagAdapter = new StringCheckAdapter(getContext(), R.layout.item_biketags);
        layoutTags.setAdapter(tagAdapter);
        tagAdapter.setHolderClickListener(this);
    }


    /**
     * A network change requests the tags again.
     */
    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        loadTags();
    }

    /**
     * Only the checkbox is handled. Checked adds its text, and unchecked removes the first
     * matching entry from checkedTags.
     */
    @Override
    public void onHolderClick(View view, int position) {
        switch (view.getId()) {
            case R.id.CB_check:
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    checkedTags.add(checkBox.getText().toString());
                } else {
                    checkedTags.remove(checkBox.getText().toString());
                }
                break;
        }
    }

    /**
     * Registered on the root layout in bindOrderInfo; a click outside the comment box takes focus
     * away from it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()!=R.id.et_comment){
            etComment.clearFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = getArguments().getParcelable("order");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_comment, container, false);
        ButterKnife.bind(this, rootView);
        bindOrderInfo();
        loadTags();
        // Restores the tags saved under "checkTags" in onSaveInstanceState; their boxes show
        // checked.
        if (savedInstanceState != null) {
            checkedTags = savedInstanceState.getStringArrayList("checkTags");
        }
        // Gives the adapter the same list object that onHolderClick later changes.
        tagAdapter.setCheckedTexts(checkedTags);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Saves the checked tags so onCreateView can restore them after re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("checkTags", checkedTags);
    }

    /**
     * Joins the tags with commas and drops the trailing comma: [Clean, Fast] becomes "Clean,Fast,"
     * and then "Clean,Fast". With no tags the string is empty. The rating is the RatingBar's float
     * value.
     */
    @OnClick(R.id.btn_submit)
    public void submitComment() {
        KeyboardUtil.hideKeyboard(getView());
        StringBuilder commentTag = new StringBuilder();
        if (checkedTags != null && checkedTags.size() > 0) {
            for (String tag :checkedTags){
                commentTag.append(tag).append(",");
            }
            if (commentTag.length()>=1) {
                commentTag = new StringBuilder(commentTag.substring(0, commentTag.length() - 1));
            }
        }

        RentApi.getInstance().addComment(order.getCode(), ratingLevel.getRating(),
                commentTag.toString(), etComment.getText().toString())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Subscriber<Boolean>() {
                    // Runs when the subscription starts, so the button is disabled while the
                    // request is in flight.
                    @Override
                    public void onStart() {
                        super.onStart();
                        btnSubmit.setText("提交中...");
                        btnSubmit.setEnabled(false);
                    }

                    // Puts the button back after a completed request.
                    @Override
                    public void onCompleted() {
                        btnSubmit.setText(getString(R.string.submit_comment));
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        btnSubmit.setText(getString(R.string.submit_comment));
                        btnSubmit.setEnabled(true);
                        // Connection and unknown-host failures show the network error; every
                        // other failure shows the server error.
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        showSuccess(success);
                    }
                });
    }

    /**
     * The emitted value is not inspected. Both true and false lead to a transaction with a new
     * CommentSuccessFragment for R.id.layout_root, in this screen's place: its back-stack entry,
     * if it has one, is popped and the success screen pushed instead.
     */
    void showSuccess(Boolean success) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.layout_root, new CommentSuccessFragment()).commit();

    }


}
