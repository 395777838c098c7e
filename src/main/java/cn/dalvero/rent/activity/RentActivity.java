/*
 * Opens the rental screen from four string extras and decides, from the price type and rent mode,
 * which pages to show. The static start method packs the extras, and onCreate reads them back.
 * onCreate then either adds a single fragment into layout_root or builds a TabLayout plus
 * ViewPager in code and appends both to root. The fragments list and viewPager are filled only by
 * the two tab builders. onNetStateChanged uses them to forward network changes to the page on
 * screen, so when a single fragment was added nothing is forwarded.
 */
package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.FragmentPagerListAdapter;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.RentLocaleFragment;
import cn.dalvero.rent.fragment.RentOrderFragment;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车界面
 */
public class RentActivity extends ToolbarActivity {

    /**
     * Container that receives either one added fragment or the tab strip followed by the pager;
     * its id is also the fragment host id, and ButterKnife.bind in onCreate fills this field.
     */
    @Bind(R.id.layout_root) LinearLayout root;

    /**
     * Stays null unless a tab builder ran; the null check in onNetStateChanged relies on that.
     */
    public ViewPager viewPager;

    /**
     * Pages in pager order, so index i here is pager position i and matches title i; it stays
     * empty while viewPager is null.
     */
    private List fragments = new ArrayList();

    /**
     * The extras keys City, PointName, PriceType and RentType are read back under the same names
     * in onCreate. A null context starts nothing. For example, the web bridge calls start(ctx, "",
     * "", "长租", ""), which onCreate turns into the two-tab long-rent screen.
     */
    public static void start(Context context, String curCity, String backCity, String priceType, String rentMode) {

        if (context != null) {
            Intent intent = new Intent(context, RentActivity.class);
            intent.putExtra("City", curCity);
            intent.putExtra("PointName", backCity);
            intent.putExtra("PriceType", priceType);
            intent.putExtra("RentType", rentMode);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        // Forwards only to the page at the pager's current position; the cast throws if that page
        // is not a BaseFragment.
        if (fragments != null && viewPager != null) {
            ((BaseFragment) fragments.get(viewPager.getCurrentItem())).onNetStateChanged(netType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved page is restored: the tabs and pager that held them are built in code below, on
        // every creation, with new pages.
        super.onCreate(null);
        // Must come before ButterKnife.bind and getSupportActionBar, because ToolbarActivity's
        // override installs the toolbar as the action bar here, and root exists only after the
        // layout is set.
        setContentView(R.layout.activity_rent);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String pointName = getIntent().getStringExtra("PointName");
        String city = getIntent().getStringExtra("City");
        String rentType = getIntent().getStringExtra("RentType");
        String priceType = getIntent().getStringExtra("PriceType");
        // An empty or null price type shows no content at all.
        if (!TextUtils.isEmpty(priceType)) {
            // 时租 with 现场 adds the locale fragment, and 时租 with 预约 adds the order fragment. 长租 with
            // an empty mode builds two tabs, and 长租 with 预约 adds the order fragment. Any other
            // non-empty price type builds the day/night tabs. 时租 or 长租 with any other mode adds no
            // page.
            switch (priceType) {
                case "时租":
                    // Both ifs are checked, but at most one can match because the mode equals only
                    // one string.
                    if ("现场".equals(rentType)) {
                        ((TextView) getToolbar().findViewById(R.id.toolbar_title)).setText("现场租车");
                        showLocaleFragment(pointName, priceType);
                    }
                    if ("预约".equals(rentType)) {
                        ((TextView) getToolbar().findViewById(R.id.toolbar_title)).setText("预约租车");
                        showOrderFragment(city, pointName, priceType);
                    }
                    break;
                case "长租":
                    ((TextView) getToolbar().findViewById(R.id.toolbar_title)).setText("长租(30天以内)");
                    // An empty or null mode offers both on-site and booking rental as tabs.
                    if (TextUtils.isEmpty(rentType)) {
                        initDayAndOrderTabs(city, pointName, priceType);
                    } else if ("预约".equals(rentType)) {
                        showOrderFragment(city, pointName, priceType);
                    }
                    break;
                default:
                    ((TextView) getToolbar().findViewById(R.id.toolbar_title)).setText("日租/夜租");
                    // The tab builder's city parameter receives the point name extra here.
                    initRentTypeTabs(pointName);
                    break;
            }
        }
    }

    /**
     * Builds the 日租/夜租 tab strip and pager in code. setupWithViewPager takes the tab labels from
     * the adapter, which gets mTitles in the same order as fragments. The pager needs its fixed id
     * so the fragment manager can attach its pages.
     */
    private void initRentTypeTabs(String city) {
        TabLayout type = new TabLayout(this);
        type.setId(R.id.tab_layout_rent);
        type.setTabTextColors(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorGreenLight));
        type.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorGreenLight));
        type.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackLight));
        type.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> mTitles = new ArrayList<>();
        mTitles.add("日租");
        mTitles.add("夜租");

        viewPager = new ViewPager(this);
        viewPager.setId(R.id.viewpager_rent);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both pages get the same location and differ only in price type.
        fragments.add(RentLocaleFragment.newInstance(city, "日租"));
        fragments.add(RentLocaleFragment.newInstance(city, "夜租"));

        FragmentPagerListAdapter mAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        type.setupWithViewPager(viewPager);

        // The order of addView sets the order inside root: tab strip first, then the pager.
        root.addView(type);
        root.addView(viewPager);

    }

    //添加现场租车页面
    private void showLocaleFragment(String backCity, String priceType) {
        // Adds rather than replaces; since onCreate passes null saved state to super, each
        // creation adds exactly one new fragment here.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_root, RentLocaleFragment.newInstance(backCity, priceType)).commit();
    }

    //添加预约租车页面
    private void showOrderFragment(String curCity, String backCity, String priceType) {
        getSupportFragmentManager().beginTransaction().add(R.id.layout_root,
                RentOrderFragment.newInstance(curCity, backCity, priceType)).commit();
    }

    //初始化 现场租车和预约租车的Tab界面
    private void initDayAndOrderTabs(String city, String backCity, String priceType) {
        TabLayout type = new TabLayout(this);
        type.setId(R.id.tab_layout_rent);
        type.setTabTextColors(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorGreenLight));
        type.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorGreenLight));
        type.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackLight));
        type.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> mTitles = new ArrayList<>();
        mTitles.add("现场租车");
        mTitles.add("预约租车");

        viewPager = new ViewPager(this);
        viewPager.setId(R.id.viewpager_rent);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fragments.add(RentLocaleFragment.newInstance(backCity, priceType));
        fragments.add(RentOrderFragment.newInstance(city, backCity, priceType));

        FragmentPagerListAdapter mAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        type.setupWithViewPager(viewPager);

        root.addView(type);
        root.addView(viewPager);
    }
}
