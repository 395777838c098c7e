/*
 * Drives the store-details screen through Robolectric against the test server that AppTestRule
 * runs. Each test opens the screen with a store code, waits until the store name and photo have
 * loaded, then clicks rows and checks the started intents, toasts, dialogs or the comments list.
 * Server answers arrive asynchronously, so waiting goes through AppTestRule.await with polls that
 * idle the main looper. The comment tests share openComments, which pages the list to its end so
 * no later page load changes it during the asserts. likesOnServer reads a count back through
 * RentApi to confirm that a like reached the server.
 */
package cn.dalvero.rent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.RentApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A store's details and its comments. */
@RunWith(RobolectricTestRunner.class)
public class PointActivityTest {
    /**
     * The tests rely on the data this rule serves: store HZ001 has two comments, SH001 has none,
     * and login signs a user in against it.
     */
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Set by open; every test calls open first, and the helpers below read their views from
     * whatever this activity currently shows.
     */
    private PointActivity activity;

    private void open(final String pointcode, final String name) {
        // The screen is given only the pointcode extra; the name parameter is used just to
        // recognise when the details have loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointActivity.class).putExtra("pointcode", pointcode);
        activity = Robolectric.buildActivity(PointActivity.class, intent).setup().get();
        // Waits for the name to match, not merely for the view to exist, because the view is
        // present before the server's answer fills it in.
        AppTestRule.await(() -> activity.findViewById(R.id.tv_pointname) != null && text(activity.getWindow().getDecorView(), R.id.tv_pointname).equals(name));
        // the store's photo has come (Picasso's own bookkeeping is done before the next test)
        AppTestRule.await(() -> {
            // Advancing the looper in small steps inside the poll lets the image loader's posted
            // callbacks run; without it the drawable would never be set.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return ((ImageView) activity.findViewById(R.id.img_point)).getDrawable() != null;
        });
    }

    private void click(int id) {
        // Idling before the click flushes pending layout and posted work so the view is ready;
        // idling after it runs whatever the click posted, such as a fragment switch or a started
        // activity.
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the comments, scrolled to the end until the pages have ended (page 2 came back empty). */
    private RecyclerView openComments() {
        // The comments fragment replaces the details, so recycler is null until that fragment is
        // shown and has at least one row bound.
        click(R.id.layout_comment);
        AppTestRule.await(() -> activity.findViewById(R.id.recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount() > 0);
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.recycler);
        AppTestRule.await(() -> {
            // Scrolling to the last item triggers the next page request; the poll repeats until
            // the load-more footer is shown, which marks that page 2 came back empty.
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return comments.findViewById(R.id.tv_loadmore).isShown();
        });
        // Scrolls back so that getChildAt(0) in the tests is the first, newest comment.
        comments.scrollToPosition(0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return comments;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The like count of a comment of the store as the server has it now. */
    private static int likesOnServer(String pointcode, final int row) {
        // -1 marks no answer yet; a like count is never negative, so await stops as soon as the
        // callback has written a value.
        final int[] likes = {-1};
        // Queries page 1 only, so row must fall within the first page.
        RentApi.getInstance().queryCommentsByPointCode(pointcode, 1).subscribe(comments -> likes[0] = comments.get(row).getLikes());
        AppTestRule.await(() -> likes[0] >= 0);
        return likes[0];
    }

    @Test
    public void detailsShowTheStoreAndThePhoneDials() {
        open("HZ001", "西湖文化广场店");
        View screen = activity.getWindow().getDecorView();
        assertEquals("门店详情", text(screen, R.id.toolbar_title));
        assertEquals("杭州市下城区中山北路1号", text(screen, R.id.tv_address));
        assertEquals("0571-80000001", text(screen, R.id.tv_phone));
        assertEquals("营业时间 08:00-20:00", text(screen, R.id.tv_worktime));
        // The count in this label comes from the details answer: 2 for HZ001.
        assertEquals("网友评论(2)", text(screen, R.id.tv_comment));

        click(R.id.layout_phone);
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // once.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the displayed phone with its dash removed: 0571-80000001 becomes
        // tel:057180000001.
        assertEquals("tel:057180000001", dial.getDataString());
    }

    @Test
    public void navigateWithoutAMapAppSaysSo() {
        open("HZ001", "西湖文化广场店");
        // No map package is installed in this test, so the screen shows a toast instead of
        // starting anything.
        click(R.id.layout_navigate);
        assertEquals("请先安装百度地图或高德地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigateOpensAnInstalledAMapApp() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // The package is registered with the shadow package manager before open, so the check the
        // screen makes on navigate finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        open("HZ001", "西湖文化广场店");
        click(R.id.layout_navigate);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", next.getPackage());
        // Only the package and the URI scheme are checked; the rest of the URI is not asserted.
        assertEquals("androidamap", next.getData().getScheme());
    }

    @Test
    public void reserveOpensRentAtThisStore() {
        open("SH001", "人民广场店");
        click(R.id.layout_rent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The reserve row passes the store's city and name from the details plus fixed hourly and
        // booking types, the same extras RentActivityTest builds by hand.
        assertEquals(RentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getStringExtra("City"));
        assertEquals("人民广场店", next.getStringExtra("PointName"));
        assertEquals("时租", next.getStringExtra("PriceType"));
        assertEquals("预约", next.getStringExtra("RentType"));
    }

    @Test
    public void commentsListTheStoresCommentsNewestFirstAndBackReturns() {
        open("HZ001", "西湖文化广场店");
        RecyclerView comments = openComments();
        // The toolbar title changes while the comments fragment is shown; back then has to restore
        // the details with the store name.
        assertEquals("评论", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        View first = comments.getChildAt(0);
        assertEquals("小红", text(first, R.id.tv_name));
        assertEquals("车很新，骑着很舒服", text(first, R.id.tv_comment));
        assertEquals("2", text(first, R.id.tv_praise_num));
        // Tags are laid out in rows of LinearLayouts inside the container, and the first row holds
        // the first two tags.
        LinearLayout tagRow = (LinearLayout) ((LinearLayout) first.findViewById(R.id.layout_tag_container)).getChildAt(0);
        assertEquals("车况良好", ((TextView) tagRow.getChildAt(0)).getText().toString());
        assertEquals("电量充足", ((TextView) tagRow.getChildAt(1)).getText().toString());
        assertEquals("阿强", text(comments.getChildAt(1), R.id.tv_name));

        activity.onBackPressed();
        AppTestRule.await(() -> activity.findViewById(R.id.tv_pointname) != null
                && text(activity.getWindow().getDecorView(), R.id.tv_pointname).equals("西湖文化广场店"));
    }

    @Test
    public void likeAndUnlikeChangeTheCountOnTheServer() {
        // Liking needs a logged-in user; without one, the screen offers the login dialog instead,
        // as likeWhenLoggedOutOffersTheLogin checks.
        app.login("13800000000", "abc123");
        open("HZ001", "西湖文化广场店");
        RecyclerView comments = openComments();
        View praise = comments.getChildAt(0).findViewById(R.id.layout_praise);

        // The count on screen changes at once, from 2 to 3, while the request may still be on its
        // way, so the server's value is polled separately.
        praise.performClick();
        assertEquals("3", text(praise, R.id.tv_praise_num));
        // Each poll issues a fresh query through likesOnServer until the server's count agrees.
        AppTestRule.await(() -> likesOnServer("HZ001", 0) == 3);

        // A second click on the same comment removes the like, bringing both counts back to 2.
        praise.performClick();
        assertEquals("2", text(praise, R.id.tv_praise_num));
        AppTestRule.await(() -> likesOnServer("HZ001", 0) == 2);
    }

    @Test
    public void aStoreWithoutCommentsSaysSo() {
        open("SH001", "人民广场店");
        // Uses click rather than openComments, because with no comments the list never gets a row
        // to wait for.
        click(R.id.layout_comment);
        AppTestRule.await(() -> activity.findViewById(R.id.textView1) != null
                && text(activity.getWindow().getDecorView(), R.id.textView1).equals("还没有评论"));
    }

    @Test
    public void likeWhenLoggedOutOffersTheLogin() {
        open("HZ001", "西湖文化广场店");
        RecyclerView comments = openComments();
        comments.getChildAt(0).findViewById(R.id.layout_praise).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is what shows the like was refused for being logged out.
        assertEquals("你还没有登录,去登录吗？", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count stays at 2: choosing to log in starts LoginActivity without recording a like.
        assertEquals("2", text(comments.getChildAt(0), R.id.tv_praise_num));
    }

    @Test
    public void networkBackAfterTheCommentsReloadsTheDetails() {
        open("HZ001", "西湖文化广场店");
        openComments();
        // Goes back from comments to the details first, so the reload below is the details
        // screen's own.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so it can be restored; setting it to null and sending the connectivity broadcast
        // makes the app see the network drop.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        shadowOf(cm).setActiveNetworkInfo(connected);
        // Restoring the network and broadcasting again is the change that should reload the
        // details, which the await confirms by the store name.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestRule.await(() -> activity.findViewById(R.id.tv_pointname) != null
                && text(activity.getWindow().getDecorView(), R.id.tv_pointname).equals("西湖文化广场店"));
    }
}
