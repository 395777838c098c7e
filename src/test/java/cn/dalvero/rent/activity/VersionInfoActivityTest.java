/*
 * Tests the update check and download. The activity asks the server for the latest version, a
 * newer one brings up a confirm dialog, and confirming downloads rent.apk into
 * ApkPaths.apkDirectory. The download goes through an HTTP proxy pointed at the test server, set
 * in system properties before each test and cleared after. Robolectric parses no APK, so packages
 * tells the package manager which signer the downloaded archive and the installed app have. The
 * tests check that an install intent is started only when the two match, and that no notification
 * is left after a download.
 */
package cn.dalvero.rent.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import cn.dalvero.rent.ApkPaths;
import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * The application context collects started activities and notifications, which the checks read
     * from it rather than from the activity.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The path the download writes to, which the content URI in the install intent points at.
     */
    private final File apk = new File(ApkPaths.apkDirectory, "rent.apk");

    @Before
    public void routeDownloadsToTheServerAndBindRealServices() {
        // The update's fixed download host is served by the rent server replacement here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // AppTestRule.PORT is where the test server listens, so the download's HTTP requests reach
        // it through the proxy.
        System.setProperty("http.proxyPort", String.valueOf(AppTestRule.PORT));
        // Set before each test and cleared in clearProperties, like the proxy settings.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void clearProperties() {
        // System properties are JVM-wide, so leaving them set would proxy the HTTP traffic of
        // every later test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("robolectric.bindRealServices");
    }

    private static byte[] servedApk() throws Exception {
        // Reads the APK the server serves from the test resources, so the downloaded file can be
        // compared with it byte for byte.
        try (InputStream in = VersionInfoActivityTest.class.getResourceAsStream("/rent-server-update.apk")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The signer of the served APK, read from its v1 signature as a package parser does. */
    private static Signature signerOfServedApk() throws Exception {
        // JarFile needs a file, so the bytes are copied to a temporary file first.
        File copy = File.createTempFile("served", ".apk");
        Files.write(copy.toPath(), servedApk());
        // The second argument turns on signature verification.
        try (JarFile jar = new JarFile(copy, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                // An entry's certificates are available only after the entry has been read to its
                // end.
                while (in.read(new byte[4096]) > 0) {
                    // reading the entry verifies it
                }
            }
            Certificate[] certs = manifest.getCertificates();
            // The first certificate's encoding becomes the signer that both package infos are
            // given.
            return new Signature(certs[0].getEncoded());
        }
    }

    /** Robolectric parses no APK: it is told what the downloaded file holds, and who signed this app. */
    private void packages(Signature downloadSigner, Signature installedSigner) {
        PackageInfo archive = new PackageInfo();
        // The archive claims the app's own package name, so only the signer decides whether the
        // update is offered.
        archive.packageName = context.getPackageName();
        archive.signatures = new Signature[]{downloadSigner};
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Replaces the signer of the installed app, which the downloaded archive is compared
        // against.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{installedSigner};
    }

    private VersionInfoActivity checkForUpdate() {
        VersionInfoActivity activity = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        // The click starts the version request; the dialog or the newest-version message comes
        // later.
        activity.findViewById(R.id.button_update).performClick();
        return activity;
    }

    private static Dialog confirmUpdate() {
        // Waits until a dialog is both created and showing, because it appears only after the
        // server's answer.
        AppTestRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本是否更新?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The right button confirms and starts the download.
        dialog.findViewById(R.id.btn_right).performClick();
        return dialog;
    }

    @Test
    public void newerVersionPromptsAndTheDownloadedApkIsOfferedForInstall() throws Exception {
        Signature signer = signerOfServedApk();
        // Both sides get the same signer, so the downloaded APK should be offered for install.
        packages(signer, signer);
        checkForUpdate();
        confirmUpdate();

        // peekNextStartedActivity waits without removing the intent, so getNextStartedActivity
        // below still returns it.
        AppTestRule.await(() -> {
            Intent next = shadowOf(context).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared at apk/rent.apk through the app's file provider, and the read grant
        // lets the installer open it.
        assertEquals(Uri.parse("content://cn.dalvero.rent.fileprovider/apk/rent.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The whole served APK was written to disk.
        assertArrayEquals(servedApk(), Files.readAllBytes(apk.toPath()));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification remains once the download has finished.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void anApkSignedByAnotherKeyIsNotOfferedForInstall() throws Exception {
        // Three arbitrary bytes make a signer that cannot match the served one.
        packages(signerOfServedApk(), new Signature(new byte[]{1, 2, 3}));
        long size = servedApk().length;
        checkForUpdate();
        confirmUpdate();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the complete file and an empty notification list, so the download has finished
        // before the check that nothing was started.
        AppTestRule.await(() -> apk.length() == size && shadowOf(nm).size() == 0);
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadEndsItsNotificationAndSaysSo() {
        // Overrides the port set before the test; clearProperties removes it afterwards.
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the download can't connect
        checkForUpdate();
        confirmUpdate();

        AppTestRule.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void equalVersionSaysItIsTheNewest() {
        // Publishes version code 1 named 1.0; the assertions expect that to count as the installed
        // version, so no dialog follows.
        app.server.publishVersion(1, "1.0");
        VersionInfoActivity activity = checkForUpdate();

        assertEquals("1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        // Reuses FeedBackActivityTest.shows to find the message among the screen's views.
        AppTestRule.await(() -> FeedBackActivityTest.shows(activity.getWindow().getDecorView(), "已经是最新版本"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
