/*
 * Feeds codes straight into BarcodeScanActivity.handleResult as built Result objects and checks
 * where each code leads. A bike code opens BikeActivity, and a point code opens PointActivity. A
 * code the server rejects, or a failing server, shows the server error toast and sets the
 * scanner's result handler back to the activity. Each case builds a fresh scanner screen carrying
 * a PriceType extra, and AppTestRule gives each test a fresh rent server. The before-method
 * registers a playable notification sound for the moment a code is read.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;

import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Robolectric's MediaPlayer needs media info for a data source before it can play it.
     * Registering the default notification URI with a 100 ms duration lets the sound that is
     * played on a read go through.
     */
    @Before
    public void notificationSound() {
        // the device's notification sound, played when a code is read
        Uri sound = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(MyApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION, sound);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.getInstance(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private BarcodeScanActivity scanner() {
        // The PriceType extra is expected back unchanged on the intent that starts BikeActivity.
        Intent intent = new Intent(MyApplication.getInstance(), BarcodeScanActivity.class).putExtra("PriceType", "时租");
        return Robolectric.buildActivity(BarcodeScanActivity.class, intent).setup().get();
    }

    @Test
    public void aScannedCodeOpensTheBikeOrTheStoreOrShowsTheError() {
        BarcodeScanActivity bikeScan = scanner();
        bikeScan.handleResult(new Result("B0001", null, null, null));
        AppTestRule.await(bikeScan::isFinishing);
        Intent bike = shadowOf(bikeScan).getNextStartedActivity();
        assertEquals(BikeActivity.class.getName(), bike.getComponent().getClassName());
        assertEquals("1000000000000001", bike.getStringExtra("code16"));
        assertEquals("现场", bike.getStringExtra("RentType"));
        assertEquals("时租", bike.getStringExtra("PriceType"));

        BarcodeScanActivity pointScan = scanner();
        pointScan.handleResult(new Result("point-HZ002", null, null, null));
        AppTestRule.await(pointScan::isFinishing);
        Intent point = shadowOf(pointScan).getNextStartedActivity();
        assertEquals(PointActivity.class.getName(), point.getComponent().getClassName());
        assertTrue(point.getExtras().toString().contains("HZ002"));

        BarcodeScanActivity unknown = scanner();
        // Clearing the handler mimics the scanner stopping on a read. The last assertion can then
        // show that the error path put the activity back as the handler.
        unknown.scanner.setResultHandler(null); // the scanner stops when it reads a code
        unknown.handleResult(new Result("NOT-A-BIKE", null, null, null));
        AppTestRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(unknown.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());
        assertEquals(unknown, ReflectionHelpers.getField(unknown.scanner, "mResultHandler"));
    }

    @Test
    public void aServerInTroubleIsSaidAndTheScannerReadsAgain() throws IOException {
        // From here every request gets HTTP 500 with no body, so both the bike lookup and the
        // point lookup fail.
        app.serverAnswers(500);
        for (String code : new String[]{"B0001", "point-HZ002"}) {
            // The toast record is reset so that the await below waits for this round's toast, not
            // the previous one.
            ShadowToast.reset();
            BarcodeScanActivity failed = scanner();
            failed.scanner.setResultHandler(null);
            failed.handleResult(new Result(code, null, null, null));
            AppTestRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(failed.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
            assertEquals(failed, ReflectionHelpers.getField(failed.scanner, "mResultHandler"));
        }
    }
}
