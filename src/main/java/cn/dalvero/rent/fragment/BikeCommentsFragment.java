/*
 * Shows the paged comment list for one bike and lets a logged-in user toggle a like on each
 * comment. loadData fetches pages from RentApi by bike code, using the page counter, loadingHelper
 * and loadMoreListener inherited from RecyclerViewFragment; page 1 replaces the adapter contents
 * and later pages append to them. Taps on a comment's praise area reach onHolderClick through the
 * adapter's HolderClickListener, which updates the Comment model and its views at once and then
 * sends a like or unlike request.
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

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.adapter.CommentAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Comment;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BikeCommentsFragment extends RecyclerViewFragment implements HolderClickListener{

    /**
     * Argument key under which newInstance stores the bike code and onCreate reads it back.
     */
    private static final String ARG_BIKE_CODE = "code16";
    private String bikeCode;


    /**
     * Assigned only in createAdapter; onHolderClick and loadData both use it, so they rely on
     * createAdapter having run first.
     */
    CommentAdapter commentAdapter;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param code16 the 16Bit bike code param.
     * @return A new instance of fragment BikeCommentsFragment.
     */
    public static BikeCommentsFragment newInstance(String code16) {
        BikeCommentsFragment fragment = new BikeCommentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BIKE_CODE, code16);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the unlike request; onHolderClick has already changed the count and icon, so both
     * handlers are empty and the local state is left as shown whatever the result.
     */
    private void cancelPraise(long id){
        //执行取消点赞
        RentApi.getInstance().dislikeComment(id)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // retryWhen resubscribes each time the delayed error stream emits, so each
                        // failure leads to another attempt 60 seconds later, until bindToLifecycle
                        // unsubscribes.
                        return errors.delay(60L, TimeUnit.SECONDS);
                    }
                })
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Counterpart of cancelPraise for the like request, with the same 60-second retry and
     * lifecycle binding.
     */
    private void praise(long id){
        //发起点赞
        RentApi.getInstance().likeComment(id)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.delay(60L, TimeUnit.SECONDS);
                    }
                })
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }



    /**
     * create the comment adapter
     *
     * @return adapter
     */
    @Override
    protected LoadMoreAdapter createAdapter() {
        // Registers this fragment so taps inside an item reach onHolderClick with that item's
        // position.
        commentAdapter = new CommentAdapter(getContext(), R.layout.item_comment);
        commentAdapter.setHolderClickListener(this);
        return commentAdapter;
    }

    @Override
    public void onHolderClick(View view, int position) {
        //表情区域的响应
        if(view.getId() == R.id.layout_praise){
            if(!MyApplication.getInstance().isLoggedIn()) {
                DialogUtil.showMessageDialog(getContext(), "你还没有登录,去登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            } else if(!NetworkUtil.isNetworkAvailable(getContext())){
                NetErrorSnackbars.createNetErrorSnackbar();
            } else {

                // view is the praise layout itself, so the icon and count are looked up inside it
                // rather than in the whole row.
                ImageView ivPraise = (ImageView)view.findViewById(R.id.img_ic_praise);
                TextView tvPraiseNum = (TextView)view.findViewById(R.id.tv_praise_num);
                Comment comment = commentAdapter.getItem(position);

                //改变对应的点赞数量
                if(comment.isLiked()){
                    comment.setLikes(comment.getLikes() - 1);
                } else {
                    comment.setLikes(comment.getLikes() + 1);
                }
                tvPraiseNum.setText(comment.getLikes()+"");

                //表情变化
                comment.setLiked(!comment.isLiked());
                ivPraise.setColorFilter(comment.isLiked() ? ContextCompat.getColor(getContext(),R.color.colorGreenLight)
                        :ContextCompat.getColor(getContext(),R.color.colorgreytext));

                long commentId = comment.getId();
                // The request follows the new flag: liked sends likeComment, unliked sends
                // dislikeComment.
                if(comment.isLiked()) {
                    praise(commentId);
                } else {
                    cancelPraise(commentId);
                }


            }
        }
    }

    /**
     * load data from server by page
     */
    @Override
    protected void loadData() {
        // Offline, no request is made and loadingHelper is not restored.
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }

        RentApi.getInstance().queryCommentsByCode16(bikeCode,page)
                .compose(this.<List<Comment>>bindToLifecycle())
                .subscribe(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        // Restored first so that showEmpty can then replace the loading view.
                        loadingHelper.restore();
                        // On page 1 an empty result shows the empty message and leaves the adapter
                        // unchanged; otherwise all items are replaced.
                        if (page == 1) {
                            if (comments == null || comments.size()<1) {
                                loadingHelper.showEmpty("还没有评论");
                                return;
                            }
                            commentAdapter.replaceAll(comments);
                        }
                        // On later pages an empty result stops pagination through
                        // setHasMore(false); otherwise the comments are appended. page is read
                        // when the response arrives, not when the request was sent.
                        if (page > 1) {
                            if (comments == null || comments.size()<1) {
                                commentAdapter.setHasMore(false);
                                return;
                            }
                            commentAdapter.addAll(comments);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the list keeps its items and the loading state is reset; a later
                        // page is asked for again at the next scroll to the end.
                        loadingHelper.restore();
                        commentAdapter.setLoading(false);
                        if (page > 1) {
                            loadMoreListener.pageFailed();
                        }
                    }
                });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, bikeCode stays null and loadData passes null to queryCommentsByCode16.
        if (getArguments() != null) {
            bikeCode = getArguments().getString(ARG_BIKE_CODE);
        }
    }



}
