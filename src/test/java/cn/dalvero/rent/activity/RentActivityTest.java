/*
 * Checks how RentActivity picks its title and pages from the PriceType and RentType extras. Hourly
 * rent on site or booked gets a single fragment, long rent and day rent get a two-tab pager, and
 * the other combination tested gets nothing. pages lists the fragments the support fragment
 * manager holds, together with each one's pricetype argument. The second test recreates the
 * activity to show that the title, the selected tab and the pages survive.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.RentLocaleFragment;
import cn.dalvero.rent.fragment.RentOrderFragment;
import cn.dalvero.rent.util.netstate.NetType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RentActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    private RentActivity open(String priceType, String rentType) {
        // City and PointName are fixed; only the two types vary between calls.
        Intent intent = new Intent(MyApplication.getInstance(), RentActivity.class);
        intent.putExtra("City", "杭州");
        intent.putExtra("PointName", "西湖文化广场店");
        intent.putExtra("PriceType", priceType);
        intent.putExtra("RentType", rentType);
        return Robolectric.buildActivity(RentActivity.class, intent).setup().get();
    }

    private static String title(RentActivity activity) {
        return ((TextView) activity.getToolbar().findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Names each added fragment as class:pricetype, for example RentLocaleFragment:时租, so a whole
     * screen compares as one string.
     */
    private static List<String> pages(RentActivity activity) {
        List<String> names = new ArrayList<>();
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        // getFragments can return null when nothing was added; the empty list turns that case into
        // [].
        for (Fragment f : added != null ? added : new ArrayList<Fragment>()) {
            names.add(f.getClass().getSimpleName() + ":" + f.getArguments().getString("pricetype"));
        }
        return names;
    }

    @Test
    public void eachRouteShowsItsPages() {
        RentActivity locale = open("时租", "现场");
        assertEquals("现场租车", title(locale));
        assertEquals("[RentLocaleFragment:时租]", pages(locale).toString());

        RentActivity order = open("时租", "预约");
        assertEquals("预约租车", title(order));
        assertEquals("[RentOrderFragment:时租]", pages(order).toString());

        // Long rent with an empty RentType gives the two-tab pager instead of a single page.
        RentActivity longRent = open("长租", "");
        assertEquals("长租(30天以内)", title(longRent));
        ViewPager pager = (ViewPager) longRent.findViewById(R.id.viewpager_rent);
        assertEquals("现场租车", pager.getAdapter().getPageTitle(0));
        assertEquals("预约租车", pager.getAdapter().getPageTitle(1));
        // instantiateItem returns the fragment for each position, which is checked here by its
        // type.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof RentLocaleFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof RentOrderFragment);

        RentActivity day = open("日租", "现场");
        assertEquals("日租/夜租", title(day));
        pager = (ViewPager) day.findViewById(R.id.viewpager_rent);
        assertEquals("日租", pager.getAdapter().getPageTitle(0));
        assertEquals("夜租", pager.getAdapter().getPageTitle(1));

        // Long rent with the on-site RentType matches none of the routes above, so no fragment is
        // added.
        RentActivity none = open("长租", "现场");
        assertEquals("[]", pages(none).toString());
    }

    @Test
    public void turningTheDeviceKeepsTitleTabsAndPages() {
        // No City or PointName here: the title and the tabs depend only on the two types.
        Intent intent = new Intent(MyApplication.getInstance(), RentActivity.class)
                .putExtra("PriceType", "长租").putExtra("RentType", "");
        ActivityController<RentActivity> screen = Robolectric.buildActivity(RentActivity.class, intent).setup();
        screen.get().viewPager.setCurrentItem(1);
        // recreate runs the save-and-restore cycle of a configuration change on the same
        // controller, so get then returns the new instance.
        screen.recreate();
        RentActivity turned = screen.get();
        assertEquals("长租(30天以内)", title(turned));
        // The pager's restored page is read only after idling the looper.
        ShadowLooper.idleMainLooper();
        assertEquals(1, turned.viewPager.getCurrentItem());
        // each page's view sits in the pager, and a network change reaches the shown page
        assertEquals(2, turned.viewPager.getChildCount());
        // Delivering a network change to the restored pages without throwing is what this call
        // checks.
        turned.onNetStateChanged(NetType.wifi);
    }
}
