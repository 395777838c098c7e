/*
 * Collects the front and back photos of an ID card plus name, sex and ID number, and sends them in
 * one multipart upload. Tapping a photo area asks for camera and storage permission and opens a
 * one-photo picker; request code 1 marks the front and 2 the back. The picked path is previewed
 * and handed to IdCardRecognizer, whose answers come back through RecognizeResultHandler on the
 * main thread to fill the form and `birth`. On a successful upload the profile is fetched again
 * and the parent's `layout_root` gets the status fragment, so the parent must be an
 * AuthCommonFragment.
 */
package cn.dalvero.rent.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.ProgressListener;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.idcard.IdCardRecognizer;
import cn.dalvero.rent.model.HttpResult;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also registered as the click listener of `root`, so a tap outside the text fields drops their
 * focus and hides the keyboard.
 */
public class AuthCommonUploadFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.rlayout_click)
    View root;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.layout_uploadfront)
    RelativeLayout layoutUploadfront;
    @Bind(R.id.layout_Opposite)
    RelativeLayout layoutOpposite;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.sex_select)
    AppCompatSpinner spSexSelect;
    @Bind(R.id.et_identityno)
    EditText etIdentityno;
    private ArrayAdapter<String> sexAdapter;
    private String frontImagePath;
    private String oppositeImagePath;
    /**
     * Built anew in each onCreateView, so it always reports to a handler bound to the current
     * views.
     */
    private IdCardRecognizer imageUploader;
    //获取识别结果用的,选中之后用bundle保存
    private String birth;
    /**
     * Read from the "pointname" argument; it is sent as the "approver" part when not empty and
     * passed on to the status fragment.
     */
    String pointName;
    public static AuthCommonUploadFragment newInstance(String pointName) {
        AuthCommonUploadFragment fragment=new AuthCommonUploadFragment();
        Bundle args = new Bundle();
        args.putString("pointname",pointName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            pointName=getArguments().getString("pointname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_auth_common_upload, container, false);
        ButterKnife.bind(this, rootView);
        // The handler keeps a reference to this fragment and routes recognition messages back into
        // it.
        imageUploader=new IdCardRecognizer("YOUR_ID_CARD_APP_KEY",new RecognizeResultHandler(this));
        initViews();
        // Only `birth` is restored; both image paths start as null again, so submit asks for both
        // photos after recreation.
        if (savedInstanceState!=null){
            birth=savedInstanceState.getString("birth");
        }
        Log.e("uploadfragment", "创建上传");
        return rootView;
    }

    private void initViews() {
        root.setOnClickListener(this);
        // Html.fromHtml turns the `<br>` into a line break in the TextView.
        Spanned text = Html.fromHtml("1 身份证信息完整, 清晰<br>2 图片大小不超过3M");
        tvDescription.setText(text);
        List<String> sexs=new ArrayList<>();
        sexs.add("男");
        sexs.add("女");
        sexAdapter =new ArrayAdapter<String>(getContext(),R.layout.spinner_item_alignright,sexs);
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSexSelect.setAdapter(sexAdapter);
        User user=MyApplication.getInstance().getUser();//待审核、已通过不能手动修改,其他状态可以，性别 姓名同时上传
        if (!TextUtils.isEmpty(user.getSex())){
            // The stored sex is matched against the two adapter entries to pick the spinner row.
            spSexSelect.setSelection(sexAdapter.getPosition(user.getSex()));
            if ("待审核".equals(user.getVerification())|| "已通过".equals(user.getVerification())){
                spSexSelect.setEnabled(false);
            }
        }
        if (!TextUtils.isEmpty(user.getName())){
            etName.setText(user.getName());
            if ("待审核".equals(user.getVerification())|| "已通过".equals(user.getVerification())){
                etName.setEnabled(false);
            }
         }
    }

    @OnClick(R.id.layout_uploadfront)
    public void selecfrontimg() {
            // Request code 1 makes onActivityResult treat the picked image as the front side.
            checkPermissionAndPick(1);
    }

    private void checkPermissionAndPick(final int requestCode) {
        // RxPermissions emits a single true only when both permissions are granted; one refusal
        // takes the toast branch.
        RxPermissions.getInstance(getContext())
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Logger.logDebug(className, "request permission");
                            openPhotoPicker(requestCode);
                        } else {
                            ToastUtils.showCenter("没有拍照或读取存储卡的权限，无法打开相机和相册");
                        }
                    }
                });


    }

    private void openPhotoPicker(int requestCode) {
        PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
        // A count of 1 is why onActivityResult only reads the first entry of SELECTED_PHOTOS.
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.layout_Opposite)
    public void selectoppositeImg() {
            checkPermissionAndPick(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                String imagepath = photos.get(0);
                Uri imguri = Uri.fromFile(new File(imagepath));
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // A target width of 0 lets Picasso keep the photo's aspect ratio while scaling it
                // to the height AutoUtils derives from 210.
                Picasso.with(getContext()).load(imguri).resize(0, com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(210)).into(iv);

                // Clearing the container first keeps a single preview per side; picking again
                // replaces it and starts a new recognition.
                if (requestCode == 1) {
                    layoutUploadfront.removeAllViews();
                    layoutUploadfront.addView(iv);
                    frontImagePath = imagepath;
                    imageUploader.uploadFrontImage(frontImagePath);
                }

                if (requestCode == 2) {
                    layoutOpposite.removeAllViews();
                    layoutOpposite.addView(iv);
                    oppositeImagePath = imagepath;
                    // The back side is sent to the recognizer too, but the handler reacts only to
                    // front results and failures.
                    imageUploader.uploadOppositeImage(oppositeImagePath);
                }

            }
        }
    }

    // Fills the form with the fields recognized from the ID card front
    private void showFrontResult(Bundle bundle) {
        // Empty fields in the bundle leave what the user typed; `birth` is always overwritten,
        // even with null.
        Logger.logDebug(className, "showfrontresult");
        if (!TextUtils.isEmpty(bundle.getString("name"))) {
            etName.setText(bundle.getString("name"));
        }
        if (!TextUtils.isEmpty(bundle.getString("sex"))) {
            spSexSelect.setSelection(sexAdapter.getPosition(bundle.getString("sex")));
        }
        if (!TextUtils.isEmpty(bundle.getString("number"))) {
            etIdentityno.setText("" + bundle.getString("number"));
        }
        birth = bundle.getString("birth");
    }

    private void showError(Bundle bundle) {
        // A null message falls back to a generic "not recognized" text before the retry hint.
        String message = bundle.getString("message");
        Logger.logWarn(className, "showerr" + message);
        ToastUtils.showCenter((message == null ? "未能正确识别" : message)
                + ",请重新选择一张清晰照或手动输入身份信息");
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Checks run in order and only the first failing one shows a toast; uploadIdentity runs
        // only when all pass.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showCenter(getString(R.string.error_network));
        } else if (frontImagePath == null) {
            ToastUtils.showCenter("证件正面照为空");
        } else if (oppositeImagePath == null) {
            ToastUtils.showCenter("证件反面照为空");
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showCenter("姓名未填写");
        } else if (TextUtils.isEmpty(etIdentityno.getText().toString())) {
            ToastUtils.showCenter("证件号未填写");
        } else {
            uploadIdentity();
        }

    }

    private void uploadIdentity() {
        // Not cancelable, so the user waits until the success or error path dismisses it.
        final ProgressDialog uploadingDialog = new ProgressDialog(getContext());
        uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadingDialog.setTitle("上传中...");
        uploadingDialog.setCancelable(false);
        uploadingDialog.show();
        Map<String, RequestBody> files=new ArrayMap<>();
        File front = new File(frontImagePath);
        File opposite = new File(oppositeImagePath);
        files.put("identfront\"; filename=\"" + front.getName(),
                RequestBody.create(MediaType.parse("image/*"),front));
        files.put("identback\"; filename=\"" + opposite.getName(),
                RequestBody.create(MediaType.parse("image/*"),opposite));
        files.put("name",RequestBody.create(MediaType.parse("text/plain"),etName.getText().toString()));
        files.put("sex",RequestBody.create(MediaType.parse("text/plain"),(String)spSexSelect.getSelectedItem()));
        files.put("identityno",RequestBody.create(MediaType.parse("text/plain"),etIdentityno.getText().toString()));
        // Optional parts are left out rather than sent empty.
        if (!TextUtils.isEmpty(pointName)){
            files.put("approver",RequestBody.create(MediaType.parse("text/plain"),pointName));
        }
        if (!TextUtils.isEmpty(birth)){
            files.put("birthday",RequestBody.create(MediaType.parse("text/plain"),birth));
        }
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long currentbytes, long contentLength) {
                // The arithmetic is on longs, so the percentage is truncated: 512000 of 1024000
                // bytes gives 51200000 / 1024000 = 50.
                float i = currentbytes * 100 / contentLength;
                uploadingDialog.setProgress((int) i);
                uploadingDialog.setMessage("上传中..." + (currentbytes * 100 / contentLength) + "%");
            }
        };

        // bindToLifecycle ties the request to this fragment's lifecycle; flatMap turns a result
        // that is not OK into an ApiException for the error action, otherwise it chains the
        // profile fetch.
        RentApi.updateIdentity(files, progressListener)
                .compose(bindToLifecycle())
                .flatMap(new Func1<HttpResult, Observable<User>>() {
                    @Override
                    public Observable<User> call(HttpResult httpResult) {
                        if (!httpResult.isOk()){
                            throw new ApiException(""+httpResult.getMsg());
                        }
                        // The dialog closes once the upload is accepted; if the profile fetch then
                        // fails, the error action dismisses it again.
                        uploadingDialog.dismiss();
                        return  RentApi.getInstance().fetchProfile();}
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<User>(){
            @Override
            public void call(User user) {
                // The fresh profile is stored before the status fragment is shown.
                MyApplication.getInstance().setUser(user);
                ((AuthCommonFragment)getParentFragment()).showSuccessDialog();
                //替换成状态碎片
                FragmentManager supportFragmentManager = getParentFragment().getChildFragmentManager();
                FragmentTransaction ft = supportFragmentManager.beginTransaction();
                ft.replace(R.id.layout_root, AuthCommonStatusFragment.newInstance(pointName));
                ft.commit();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                uploadingDialog.dismiss();
                // A timeout, a rejected result and other network errors each get a toast.
                if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showCenter("上传超时,请重新提交");
                } else if (throwable instanceof ApiException || throwable instanceof HttpException) {
                    ToastUtils.showCenter(getString(R.string.error_server));
                } else if (throwable instanceof IOException) {
                    ToastUtils.showCenter(getString(R.string.error_network));
                }
                // Any other throwable gets no toast and is only logged.
                Logger.logWarn(className, throwable.getMessage());
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; RecognizeResultHandler checks `etName` for exactly
        // this.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            Log.e("uploadFragment", "切换到上传");
            // When the page becomes visible, a status of pending or passed swaps in the status
            // fragment; this reads getStatus, while initViews locks the fields on getVerification.
            String verification=MyApplication.getInstance().getUser().getStatus();
            if ("待审核".equals(verification)||"已通过".equals(verification)){
                FragmentManager supportFragmentManager= getParentFragment().getChildFragmentManager();
                FragmentTransaction ft=supportFragmentManager.beginTransaction();
                ft.replace(R.id.layout_root, AuthCommonStatusFragment.newInstance(pointName));
                ft.commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateView, so a recognized birthday survives recreation even after the
        // form has been rebuilt.
        outState.putString("birth",birth);
    }

    /**
     * Hands the recognizer's answers to the form on the main thread, while its views are bound.
     */
    static class RecognizeResultHandler extends Handler {
        private final AuthCommonUploadFragment fragment;

        RecognizeResultHandler(AuthCommonUploadFragment fragment) {
            // Bound to the main looper, so the recognizer's messages touch the views on the UI
            // thread, whichever thread sent them.
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // After onDestroyView the views are null, so results that arrive late are dropped.
            if (fragment.etName == null) {
                return;
            }
            // Message codes other than these two are ignored.
            if (msg.what == IdCardRecognizer.MSG_FRONT_RECOGNIZED) {
                fragment.showFrontResult(msg.getData());
            } else if (msg.what == IdCardRecognizer.MSG_RECOGNIZE_FAILED) {
                fragment.showError(msg.getData());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // `root` is the only view registered in this class, so a tap on it passes both checks and
        // both fields lose focus.
        if (v.getId()!=R.id.et_identityno){
            etIdentityno.clearFocus();
            KeyboardUtil.hideKeyboard(getActivity());
        }
        if (v.getId()!=R.id.et_name){
            etName.clearFocus();
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }
}
