/*
 * Collects a student's or teacher's certification details and two certificate photos, uploads them
 * as one multipart map, then fetches the user profile again. The form is prefilled from the
 * application's current user, and name and sex are locked when that user's status is 待审核 or 已通过.
 * Each photo slot asks for camera and storage permission and opens a single-photo picker with
 * request code 1 or 2. onActivityResult then stores the picked path in the matching field and
 * shows a preview. submit checks the network and every field in order before uploadCertification
 * builds the request. On a successful upload, or when the user's verification is already 待审核 or
 * 已通过 as the fragment's visibility changes, the parent's child fragment manager replaces this
 * fragment with the status fragment.
 */
package cn.dalvero.rent.fragment;

import android.Manifest.permission;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import cn.dalvero.rent.model.HttpResult;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * 学校认证 上传资质
 */
public class AuthSchoolUploadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Approver name read from the "pointname" argument in onCreate. It is sent as the approver
     * field only when non-empty and is passed on to every status fragment this class creates.
     */
    String pointName;

    /**
     * Stores pointName under the same "pointname" key that onCreate reads back, so the value
     * travels in the arguments bundle rather than in a constructor.
     */
    public static AuthSchoolUploadFragment newInstance(String pointName) {
        AuthSchoolUploadFragment fragment = new AuthSchoolUploadFragment();
        Bundle args = new Bundle();
        args.putString("pointname", pointName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ButterKnife fills these views in onCreateView and unbinds them in onDestroyView, so they are
     * usable only between those two calls.
     */
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.sex_select)
    AppCompatSpinner spSexSelect;
    @Bind(R.id.et_school)
    EditText etSchool;
    @Bind(R.id.et_graduate_time)
    EditText etGraduateTime;
    @Bind(R.id.rbn_group)
    RadioGroup rbnGroup;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.et_certno)
    EditText etCertNo;
    @Bind(R.id.img_front)
    ImageView imgFront;
    @Bind(R.id.layout_cover)
    RelativeLayout layoutCover;
    @Bind(R.id.img_inner)
    ImageView imgInner;
    @Bind(R.id.layout_inner)
    RelativeLayout layoutInner;
    @Bind(R.id.layout_content)
    RelativeLayout layoutContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so pointName stays null and no
        // approver part is sent.
        if (getArguments() != null) {
            pointName = getArguments().getString("pointname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_school_upload, container, false);
        // Binding must come before initView, which reads the bound views straight away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initView() {
        StringBuilder desp = new StringBuilder();
        desp.append("1 学生证/教师证信息完整, 清晰<br>")
                .append("2 图片大小不超过3M");
        // Html.fromHtml turns the <br> into a line break, so the two requirements show on separate
        // lines.
        Spanned descriptionContent = Html.fromHtml(desp.toString());
        tvDescription.setText(descriptionContent); //学生证信息

        Picasso.with(getContext()).load(R.drawable.ic_student_cert).fit().into(imgFront);

        Picasso.with(getContext()).load(R.drawable.ic_student_cert_in).fit().into(imgInner);//学生证详情



        //默认键盘不弹出
        layoutContent.setOnClickListener(this);

        //性别
        final List<String> sexList = new ArrayList<>();
        // The list order fixes the spinner positions, 男 at 0 and 女 at 1. The getPosition call
        // below matches the stored sex against these strings.
        sexList.add("男");
        sexList.add("女");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_alignright, sexList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSexSelect.setAdapter(adapter);
        User user = MyApplication.getInstance().getUser();
        if (!TextUtils.isEmpty(user.getSex())) {
            spSexSelect.setSelection(adapter.getPosition(user.getSex()));
            // The spinner is disabled only when a sex was prefilled and the status is 待审核 or 已通过.
            // Otherwise it stays editable.
            if ("待审核".equals(user.getStatus()) || "已通过".equals(user.getStatus())) {
                spSexSelect.setEnabled(false);
            }
        }
        if (!TextUtils.isEmpty(user.getName())) {
            etName.setText(user.getName());
            // Same rule as for sex: the name field is locked only when it was prefilled and the
            // status is pending or approved.
            if ("待审核".equals(user.getStatus()) || "已通过".equals(user.getStatus())) {
                etName.setEnabled(false);
            }
        }

    }


    /**
     * 认证待审核或已通过时显示认证状态界面
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every visibility change, both to visible and to hidden. A 待审核 or 已通过
        // verification replaces this fragment inside the parent's layout_root container.
        super.setUserVisibleHint(isVisibleToUser);
        //显示认证界面
        User user = MyApplication.getInstance().getUser();
        String status = user.getVerification();
        if ("待审核".equals(status) || "已通过".equals(status)) {
            FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
            ft.replace(R.id.layout_root, AuthSchoolStatusFragment.newInstance(pointName));
            ft.commit();
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one shows a centered toast and returns,
     * so at most one message appears per tap.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {

        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showCenter("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(etCertNo.getText().toString())) {
            ToastUtils.showCenter("请输入证件号");
            return;
        }
        if (TextUtils.isEmpty(etSchool.getText().toString())) {
            ToastUtils.showCenter("请输入所在院校");
            return;
        }
        if (TextUtils.isEmpty(etGraduateTime.getText().toString())) {
            ToastUtils.showCenter("请选择毕业时间");
            return;
        }
        if (TextUtils.isEmpty(coverImagePath)) {
            ToastUtils.showCenter("请上传一张证件封面照");
            return;
        }
        if (TextUtils.isEmpty(certImagePath)) {
            ToastUtils.showCenter("请上传一张证件内容照");
            return;
        }

        // Any checked id other than rbn_stu maps to 教师. That includes -1, which RadioGroup returns
        // when nothing is checked.
        int rbnOfType = rbnGroup.getCheckedRadioButtonId();
        String certType;
        if (rbnOfType == R.id.rbn_stu) {
            certType = "学生";
        } else {
            certType = "教师";
        }
        uploadCertification(certType);
    }


    @OnClick({R.id.et_graduate_time, R.id.img_edit2})
    public void showDatePicker() {
        // The dialog opens on the device's current date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months run 0 to 11, hence the +1. A month value of 0 with day 7
                    // becomes "1-7" after the year, with no zero padding.
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based
                        etGraduateTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
        datePickerDialog.show();
        // Tapping outside the dialog dismisses it and leaves the field unchanged.
        datePickerDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Path of the picked cover photo, set only by onActivityResult for request code 1. submit
     * requires it to be non-empty, and uploadCertification sends it as the certfront file.
     */
    private String coverImagePath;

    //选择封面照
    @OnClick(R.id.layout_cover)
    public void seleccoverimg() {
        // Request code 1 routes the picker result to the cover slot.
        requestPhotoPermission(1);
    }

    /**
     * Path of the picked certificate-content photo, set only for request code 2. It is required by
     * submit and sent as the certback file.
     */
    private String certImagePath;

    //选择证件照
    @OnClick(R.id.layout_inner)
    public void selectcertImg() {
        // Request code 2 routes the picker result to the certificate-content slot.
        requestPhotoPermission(2);
    }

    /**
     * RxPermissions emits one combined Boolean for the two permissions, true only when both are
     * granted. requestCode is final so the anonymous callback can pass it to the picker.
     */
    private void requestPhotoPermission(final int requestCode) {
        RxPermissions.getInstance(getContext())
                .request(permission.CAMERA, permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        //如果权限通过则打开照相机 否则 给出提示
                        if (granted) {
                            Logger.logDebug(className, "request permission");
                            openPhotoPicker(requestCode);
                        } else {
                            ToastUtils.showCenter("没有拍照或读取存储卡的权限，无法打开相机和相册");
                        }
                    }
                });
    }

    /**
     * Limits the picker to one photo and offers the camera. The choice returns through
     * onActivityResult with the same requestCode.
     */
    private void openPhotoPicker(int requestCode) {
        PhotoPickerIntent photoPicker = new PhotoPickerIntent(getContext());
        photoPicker.setPhotoCount(1); //选择照片数量
        photoPicker.setShowCamera(true);  //显示照相机
        startActivityForResult(photoPicker, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves both slots and both stored paths as they were.
        if (Activity.RESULT_OK == resultCode && data != null) {
            // The picker returns paths under SELECTED_PHOTOS, and only the first entry is used
            // because the count was set to 1.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            String imagePath = photos.get(0);    //获取图片
            Uri imageUri = Uri.fromFile(new File(imagePath));

            ImageView image = new ImageView(getContext());

            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // resize(0, 210) fixes the height at 210 pixels and lets Picasso derive the width from
            // the aspect ratio. For example, a 1000×1500 photo becomes 140×210.
            Picasso.with(getContext()).load(imageUri).resize(0, 210).into(image);

            // 1: 封面照, 2: 证件内容照
            if (requestCode == 1) {
                // Clearing the slot first means picking again replaces the earlier preview instead
                // of stacking another image.
                layoutCover.removeAllViews();
                layoutCover.addView(image);
                coverImagePath = imagePath;
            }
            // These are separate checks on the code, and any code other than 1 or 2 changes
            // nothing.
            if (requestCode == 2) {
                layoutInner.removeAllViews();
                layoutInner.addView(image);
                certImagePath = imagePath;
            }

        }
    }

    /**
     * 上传相关资料
     */
    private void uploadCertification(String certType) {

        // The dialog cannot be cancelled, so the form stays covered until the success or error
        // callback. The listener below drives its 0–100 progress.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("上传中...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, RequestBody> map = new ArrayMap<>();

        File coverImgFile = new File(coverImagePath);
        File certImgFile = new File(certImagePath);

        // OkHttp reads the file when the body is written during the request, not at this point.
        RequestBody image1 = RequestBody.create(MediaType.parse("image/*"), coverImgFile);
        RequestBody image2 = RequestBody.create(MediaType.parse("image/*"), certImgFile);

        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), etName.getText().toString());
        // getSelectedItem returns the chosen adapter string, 男 or 女.
        RequestBody sex = RequestBody.create(MediaType.parse("text/plain"), (String) spSexSelect.getSelectedItem());
        RequestBody school = RequestBody.create(MediaType.parse("text/plain"), etSchool.getText().toString());
        RequestBody graduate = RequestBody.create(MediaType.parse("text/plain"), etGraduateTime.getText().toString());

        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), certType);
        RequestBody certno = RequestBody.create(MediaType.parse("text/plain"), etCertNo.getText().toString());

        // When this key is written inside the quoted part name of a multipart Content-Disposition
        // header, the embedded quote closes the name and adds a filename attribute taken from the
        // picked file.
        map.put("certfront\"; filename=\"" + coverImgFile.getName(), image1);
        map.put("certback\"; filename=\"" + certImgFile.getName(), image2);

        map.put("name", name);
        map.put("sex", sex);
        map.put("school", school);
        map.put("graduationtime", graduate);
        map.put("type", type);
        map.put("certno", certno);

        // The approver part is added only when pointName is non-empty.
        if (!TextUtils.isEmpty(pointName)) {
            RequestBody approver = RequestBody.create(MediaType.parse("text/plain"), pointName);
            map.put("approver", approver);
        }

        RentApi.uploadCertificate(map, new ProgressListener() {
            @Override
            public void onProgress(long currentWrite, long totalSize) {
                // The multiply happens in long before dividing, so small fractions are not
                // truncated to zero. For example, 1,500,000 of 3,000,000 bytes gives 50.
                progressDialog.setProgress((int) (100 * currentWrite / totalSize));
            }
        }).compose(this.<HttpResult>bindToLifecycle()).flatMap(new Func1<HttpResult, Observable<User>>() { //上传完成后重新获取信息
            // A response whose isOk is false is thrown as ApiException, which sends it to the
            // error callback. Otherwise the dialog closes and the profile is fetched again, and
            // its User flows into subscribe.
            @Override
            public Observable<User> call(HttpResult httpResult) {
                if (!httpResult.isOk()) {
                    throw new ApiException("" + httpResult.getMsg());
                }
                progressDialog.dismiss();
                return RentApi.getInstance().fetchProfile();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    // Runs on the main thread. It stores the refreshed user, shows the success
                    // dialog on the parent (which must be an AuthSchoolFragment for the cast),
                    // then switches to the status fragment.
                    @Override
                    public void call(User user) {
                        MyApplication.getInstance().setUser(user);
                        ((AuthSchoolFragment) getParentFragment()).showSubmitSuccessDialog();
                        FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
                        ft.replace(R.id.layout_root, AuthSchoolStatusFragment.newInstance(pointName));
                        ft.commit();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The timeout check comes before the IOException branch because
                        // SocketTimeoutException is an IOException subclass, so this order picks
                        // the timeout message. Errors matching no branch show no toast and are
                        // only logged.
                        progressDialog.dismiss();
                        //如果是超时异常通知
                        if (e instanceof SocketTimeoutException) {
                            ToastUtils.showCenter("上传超时,请重新提交");
                        } else if (e instanceof ApiException || e instanceof HttpException) {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        } else if (e instanceof IOException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        }
                        Logger.logFormat(className, e);
                    }
                });
    }

    /**
     * initView registers this listener only on layoutContent, whose id matches neither check. A
     * tap there therefore clears focus from both fields and hides the keyboard.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.et_name) {
            etName.clearFocus();
            KeyboardUtil.hideKeyboard(getActivity());
        }
        if (view.getId() != R.id.et_school) {
            etSchool.clearFocus();
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }
}
