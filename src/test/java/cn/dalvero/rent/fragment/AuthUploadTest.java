/*
 * Drives both verification tabs of AuthActivity end to end under Robolectric. The seeded user logs
 * in and the screen is opened for a store; the form is then found inside the chosen tab, and
 * photos are fed in by answering the photo picker's launch. Each submit's multipart upload is
 * checked against what the server recorded. tab, pick and lastUpload share the activity built in
 * the @Before method. The main looper must be idled between steps so that clicks, picker results
 * and server answers reach the views. Refusals are checked through the latest toast and an empty
 * upload list.
 */
package cn.dalvero.rent.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.idcard.IdCardRecognizer;
import cn.dalvero.rent.util.netstate.NetType;
import stub.rentserver.RentData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identity (常规通道) and student/teacher (师生通道) verification, from the verification screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthUploadTest {

    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Built fresh before each test with the store name as the PointName extra, which the identity
     * upload sends back as approver.
     */
    private AuthActivity activity;

    @Before
    public void openVerification() {
        // Login comes first because the screen and its uploads need the user's token. Camera and
        // storage permissions are granted so that tapping a photo box goes straight to the picker.
        rule.login("13800000000", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AuthActivity.class,
                new Intent(app, AuthActivity.class).putExtra("PointName", "一号店")).setup().get();
    }

    /** The form the tab shows (the child in the tab's layout_root). */
    private View tab(int index) {
        // Relies on the activity's fragment list being in tab order. The form is a child fragment,
        // so the first child that has a view is returned, or null if none has one yet.
        activity.vp.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(index);
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child != null && child.getView() != null) {
                return child.getView();
            }
        }
        return null;
    }

    private static File photo(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    /** Taps a photo box and answers the picker with the file. */
    private void pick(View form, int boxId, File file) {
        // Idling before the click settles earlier work. After the click, the picker's launch is
        // taken from the shadow and answered with a one-element SELECTED_PHOTOS list.
        ShadowLooper.idleMainLooper();
        form.findViewById(boxId).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(file.getPath()))));
        ShadowLooper.idleMainLooper();
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private RentData.Upload lastUpload() {
        List<RentData.Upload> uploads = rule.server.uploads();
        // Returns null when nothing was uploaded, which is what the refused submissions assert.
        return uploads.isEmpty() ? null : uploads.get(uploads.size() - 1);
    }

    @Test
    public void identityUploadSendsPhotosAndFieldsAndShowsTheServerStatus() throws IOException {
        View form = tab(1);
        File front = photo("front.jpg", new byte[]{1, 2, 3});
        File back = photo("back.jpg", new byte[]{4, 5});
        Bundle recognised = new Bundle();
        recognised.putString("name", "张三");
        recognised.putString("sex", "女");
        recognised.putString("number", "110101199001011234");
        recognised.putString("birth", "1990-01-01");
        // IdCardRecognizer returns this bundle for the next recognition, so picking the front
        // photo fills the name and number. The back photo has no prepared result, so the screen
        // shows its not-recognised toast instead.
        IdCardRecognizer.setNextResult(recognised);

        pick(form, R.id.layout_uploadfront, front);
        AppTestRule.await(() -> "110101199001011234".equals(text(form, R.id.et_identityno)));
        assertEquals("张三", text(form, R.id.et_name));
        pick(form, R.id.layout_Opposite, back);
        AppTestRule.await(() -> "未能正确识别,请重新选择一张清晰照或手动输入身份信息".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_submit).performClick();

        // Success is judged first by the refreshed user's status. Then the recorded upload's text
        // fields, the front photo's file name and the back photo's bytes are compared.
        AppTestRule.await(() -> "待审核".equals(MyApplication.getInstance().getUser().getStatus()));
        RentData.Upload upload = lastUpload();
        assertEquals("user/profile/updateidentity", upload.endpoint);
        assertEquals("张三", upload.fields.get("name"));
        assertEquals("女", upload.fields.get("sex"));
        assertEquals("110101199001011234", upload.fields.get("identityno"));
        assertEquals("1990-01-01", upload.fields.get("birthday"));
        assertEquals("一号店", upload.fields.get("approver"));
        assertEquals("front.jpg", upload.filenames.get("identfront"));
        assertArrayEquals(new byte[]{4, 5}, upload.files.get("identback"));
        ShadowLooper.idleMainLooper();
        // After success the form is replaced by a status view in the same tab, so the tab is
        // looked up again.
        View status = tab(1);
        assertEquals("认证状态：待审核", text(status, R.id.tv_auth_state));
    }

    @Test
    public void identitySubmitWithoutPhotosIsRefused() {
        View form = tab(1);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        // The photo check runs before anything is sent: with only a name filled in, submit shows
        // the missing-front toast and no upload is recorded.
        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("证件正面照为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastUpload());
    }

    @Test
    public void certificateUploadSendsPhotosAndFieldsAndShowsTheServerStatus() throws IOException {
        View form = tab(0);
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_school)).setText("北京大学");
        ((EditText) form.findViewById(R.id.et_graduate_time)).setText("2027-7-1");
        ((RadioButton) form.findViewById(R.id.rbn_teacher)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_certno)).setText("T2024001");
        // The first submit, made without photos, is refused with the cover-photo toast; the filled
        // fields stay for the second attempt.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传一张证件封面照", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.layout_cover, photo("cover.jpg", new byte[]{7}));
        pick(form, R.id.layout_inner, photo("inner.jpg", new byte[]{8, 9}));
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_submit).performClick();

        AppTestRule.await(() -> "待审核".equals(MyApplication.getInstance().getUser().getVerification()));
        RentData.Upload upload = lastUpload();
        assertEquals("user/profile/uploadcertificate", upload.endpoint);
        assertEquals("李四", upload.fields.get("name"));
        assertEquals("北京大学", upload.fields.get("school"));
        assertEquals("2027-7-1", upload.fields.get("graduationtime"));
        // Checking the teacher radio button makes the form send the teacher type value.
        assertEquals("教师", upload.fields.get("type"));
        assertEquals("T2024001", upload.fields.get("certno"));
        assertArrayEquals(new byte[]{8, 9}, upload.files.get("certback"));
        ShadowLooper.idleMainLooper();
        // A confirmation dialog's message and the tab's new status view both report the pending
        // review.
        assertEquals("信息提交成功  等待客服审核",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals("认证状态：待审核", text(tab(0), R.id.tv_auth_state));
        activity.onNetStateChanged(NetType.wifi); // the replaced form left an empty slot among the tab's children
    }

    @Test
    public void refusedUploadsSayTheyFailed() throws IOException {
        // Changing the token held on the server makes the app's token invalid. Both submissions
        // are then refused before any file is recorded.
        rule.server.user("13800000000").token = "elsewhere"; // the account was logged in on another phone
        View form = tab(1);
        pick(form, R.id.layout_uploadfront, photo("front.jpg", new byte[]{1}));
        pick(form, R.id.layout_Opposite, photo("back.jpg", new byte[]{2}));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_identityno)).setText("110101199001011234");
        form.findViewById(R.id.btn_submit).performClick();
        AppTestRule.await(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toasts keeps the first tab's message from satisfying the second wait.
        ShadowToast.reset();
        View school = tab(0);
        ((EditText) school.findViewById(R.id.et_name)).setText("李四");
        ((EditText) school.findViewById(R.id.et_school)).setText("北京大学");
        ((EditText) school.findViewById(R.id.et_graduate_time)).setText("2027-7-1");
        ((EditText) school.findViewById(R.id.et_certno)).setText("T2024001");
        pick(school, R.id.layout_cover, photo("cover.jpg", new byte[]{7}));
        pick(school, R.id.layout_inner, photo("inner.jpg", new byte[]{8}));
        school.findViewById(R.id.btn_submit).performClick();
        AppTestRule.await(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, lastUpload());

        // a server that fails on the upload itself (an HTTP error status) says so too
        rule.serverAnswers(500);
        // The forms still hold their inputs: the busy toast is expected on each, not a
        // missing-photo toast. Each page must answer the HTTP 500 with that toast.
        for (View page : new View[]{school, form}) {
            ShadowToast.reset();
            page.findViewById(R.id.btn_submit).performClick();
            AppTestRule.await(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
