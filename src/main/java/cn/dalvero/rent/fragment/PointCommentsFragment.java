/*
 * Lists the comments on one point page by page and lets a logged-in user like or unlike each one.
 * The point code arrives through the newInstance arguments and is read in onCreate. loadData sends
 * it with the current page to the comments query, the first page replaces the list, and later
 * pages either append or mark the end. Taps on a comment's like area reach onHolderClick, which
 * checks login and network, flips the like state and count in place, then sends praise or
 * cancelPraise, whose results are ignored. Every request is tied to the fragment lifecycle through
 * bindToLifecycle.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.PointActivity;
import cn.dalvero.rent.adapter.CommentAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Comment;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkUtil;

public class PointCommentsFragment extends RecyclerViewFragment implements HolderClickListener {

    /**
     * Stays null when the fragment has no arguments, and is then sent as-is in the query.
     */
    private String pointCode;

    /**
     * Set in createAdapter, and read by loadData and onHolderClick, which rely on createAdapter
     * having run first.
     */
    CommentAdapter commentAdapter;

    public static PointCommentsFragment newInstance(String pointCode) {

        Bundle args = new Bundle();
        PointCommentsFragment fragment = new PointCommentsFragment();
        // The key "pointcode" must match the one read in onCreate.
        args.putString("pointcode", pointCode);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sends an unlike for the comment, and the result and any error are both discarded, so the
     * local like state is not rolled back on failure.
     */
    private void cancelPraise(long id) {
        RentApi.getInstance()
                .dislikeComment(id)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Each error is turned into a resubscription 60 seconds later, with no
                        // retry limit, until the call succeeds or the lifecycle binding ends it.
                        return errors.delay(60L, TimeUnit.SECONDS);
                    }
                })
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Sends a like, with the same endless 60-second retry and the same ignored result as
     * cancelPraise.
     */
    private void praise(long id) {
        RentApi.getInstance()
                .likeComment(id)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.delay(60L, TimeUnit.SECONDS);
                    }
                })
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    @Override
    protected LoadMoreAdapter createAdapter() {
        commentAdapter = new CommentAdapter(getContext(), R.layout.item_point_comment);
        // Registering this fragment as the holder listener is what brings like taps back to
        // onHolderClick.
        commentAdapter.setHolderClickListener(this);
        return commentAdapter;
    }

    @Override
    public void onHolderClick(View view, int position) {
        // Only taps on the like area are handled, and any other view is ignored.
        if (view.getId() == R.id.layout_praise) {
            if (!MyApplication.getInstance().isLoggedIn()) {
                // When the user is not logged in, a dialog appears and confirming it opens
                // LoginActivity, while the comment is left unchanged.
                DialogUtil.showMessageDialog(getContext(), "你还没有登录,去登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);

                    }
                });
            } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
                // When offline, only a snackbar is shown and nothing is toggled or sent.
                NetErrorSnackbars.createNetErrorSnackbar();
            } else {
                ImageView ivPraise = (ImageView) view.findViewById(R.id.img_ic_praise);
                TextView tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
                Comment comment = commentAdapter.getItem(position);

                // toggle the like state locally before sending the request
                int praises = comment.isLiked() ? comment.getLikes() - 1 : comment.getLikes() + 1;
                // For example, a liked comment with 5 likes drops to 4 and an unliked one with 5
                // rises to 6.
                comment.setLikes(praises);
                tvPraiseNum.setText("" + praises);
                // The flag flips after the count, because the count above depends on the old flag,
                // while the tint and request below read the new one.
                comment.setLiked(!comment.isLiked());
                ivPraise.setColorFilter(comment.isLiked() ? ContextCompat.getColor(getContext(), R.color.colorGreenLight) : ContextCompat.getColor(getContext(), R.color.colorgreytext));

                long id = comment.getId();
                // The new flag picks the request: liked now sends a like, unliked now sends an
                // unlike.
                if (comment.isLiked()) {
                    praise(id);
                } else {
                    cancelPraise(id);
                }

            }
        }
    }

    @Override
    protected void loadData() {
        // When offline, a snackbar is shown and nothing is requested, so the list and page stay as
        // they were.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            RentApi.getInstance().queryCommentsByPointCode(pointCode, page).compose(this.<List<Comment>>bindToLifecycle()).subscribe(new Action1<List<Comment>>() {
                @Override
                public void call(List<Comment> comments) {
                    // The loading state is cleared before the result is examined, so the empty
                    // view can replace it.
                    loadingHelper.restore();
                    if (page == 1) {
                        // A null or empty first page shows the empty message and still replaces
                        // the adapter's contents, which clears any earlier items.
                        if (comments == null || comments.size() < 1)
                            loadingHelper.showEmpty("还没有评论");
                        commentAdapter.replaceAll(comments);
                    }
                    if (page > 1) {
                        // For later pages, a non-empty result is appended, and a null or empty one
                        // stops further paging.
                        if (comments != null && comments.size() >= 1) {
                            commentAdapter.addAll(comments);
                        } else {
                            commentAdapter.setHasMore(false);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    loadingHelper.restore();
                    // Any failure also stops further paging for this list.
                    commentAdapter.setHasMore(false);
                }
            });
        }
    }

    @Override
    protected void initRecycler() {
        super.initRecycler();
        // The host must be a PointActivity whose toolbar holds toolbar_title.
        TextView toolbarTitle = (TextView) ((PointActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("评论");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same "pointcode" key written in newInstance.
        if (getArguments() != null) {
            pointCode = getArguments().getString("pointcode");
        }
    }


}
