/*
 * Shows two flip lists as tabbed pages, one FlipsListFragment per tab in a ViewPager, with a
 * MagicIndicator tab strip kept in step with the pager. init runs the setup in order: it hooks the
 * top bar, hands the root layout to ScreenUtils for the status bar, builds the fragments and the
 * adapter, builds the indicator, and then applies the cached theme mode. The indicator is built
 * only after the pager has its adapter, because it is bound to that pager. Tab title colors and
 * the indicator line color are read from AppCache.isDarkTheme() when those views are created or
 * change selection, while applyThemeMode handles the page background, divider and top bar.
 */
package co.lorsalin.hookup.module.flips.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.TabItemEntity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import statusbar.StatusBarHelper;

import app.util.ResourceUtils;
import app.util.ScreenUtils;

public class FlipsListActivity extends BaseActivity {

    /**
     * Support fragment manager, used both to clear leftover fragments and to back the pager
     * adapter.
     */
    private FragmentManager fragmentManager3;
    private MyFragmentAdapter pagerAdapter;

    /**
     * Pages in tab order: index 0 is the Random list and index 1 the Super list. tabItems lists
     * the titles in the same order, so a tab and its page share an index.
     */
    private List<BaseFragment> fragments;
    private FlipsListFragment randomFragment;
    private FlipsListFragment superFragment;
    /**
     * Index of the most recently selected tab, written by the title view's onSelected callback.
     */
    private int currentPosition;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;//顶部菜单
    @BindView(R.id.view_indicator_line)
    View mViewMagicIndicatorLine;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    /**
     * Tab titles, built in setupMagicIndicator. Its size is the tab count the navigator reports,
     * so it has to match the number of fragments.
     */
    private List<TabItemEntity> tabItems = null;


    /**
     * Removes any fragments the manager still holds, then builds the two list fragments and
     * attaches them to the pager. Fragments restored by the system after the activity is recreated
     * stay in the manager, so they are removed before the fresh instances are added.
     */
    private void setupFragments() {
        fragmentManager3 = getSupportFragmentManager();

        try {
            List<Fragment> lFragments = fragmentManager3.getFragments();
            if (null != lFragments && lFragments.size() > 0) {
                FragmentTransaction ft = fragmentManager3.beginTransaction();
                //移除所有fragment
                for (Fragment f : lFragments) {
                    ft.remove(f);
                }
                // Committed synchronously so the removals are finished before the new adapter asks
                // the manager for pages. Allowing state loss keeps the commit from throwing when
                // state has already been saved.
                ft.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            // A failure while clearing is only printed, and setup continues with the new fragments
            // either way.
            e.printStackTrace();
        }

        // The integer passed to each fragment equals its index in the fragments list below.
        randomFragment = FlipsListFragment.newInstance("Random", 0);
        superFragment = FlipsListFragment.newInstance("Super", 1);

        fragments = new ArrayList<>();
        fragments.add(randomFragment);
        fragments.add(superFragment);


        pagerAdapter = new MyFragmentAdapter(fragmentManager3, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so both fragments stay alive when switching
        // tabs instead of being torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(3);
        // Built after setAdapter because ViewPagerHelper.bind attaches the indicator to this
        // pager's page changes.
        setupMagicIndicator();
        mViewPager.setCurrentItem(0);
    }

    /**
     * 设置Magic Indicator
     */
    private void setupMagicIndicator() {
        tabItems = new ArrayList<>();
        tabItems.add(new TabItemEntity(ResourceUtils.getString2(R.string.tab_random_flip)));
        tabItems.add(new TabItemEntity(ResourceUtils.getString2(R.string.tab_super_flip)));

        mMagicIndicator.setBackgroundColor(ResourceUtils.getColor2(R.color.transparent));

        //这端是正常显示文字的模式
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the indicator width instead of making
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_tab_item, null);
                // The listener below captures titleText, so each tab recolors only its own label.
                final FontBoldTextView titleText = (FontBoldTextView) contentView.findViewById(R.id.tv_tab_name);
                //设置正常状态的tab
                titleText.setText(tabItems.get(position).getTitle());
                commonPagerTitleView.setContentView(contentView);
                // A selected title turns white in the dark theme and black otherwise. A deselected
                // title uses color_ac9 or color_bd. The theme is checked on every change, not once
                // at creation.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        if (AppCache.isDarkTheme()) {
                            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        } else {
                            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
                        }
                        currentPosition = index;
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (AppCache.isDarkTheme()) {
                            titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                        } else {
                            titleText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                        }

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

                    }
                });
                // Tapping a title only moves the pager. The indicator and the title colors then
                // follow through the binding made in ViewPagerHelper.bind.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 180.0));
                // The line color is set once, from the theme at creation time; applyThemeMode does
                // not change it.
                if (AppCache.isDarkTheme()) {
                    indicator.setColors(Color.parseColor("#FFFFFF"));
                } else {
                    indicator.setColors(Color.parseColor("#000000"));
                }
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Only mode 1 gives the dark colors; every other value falls back to the light ones.
        if (mode == 1) {//黑色模式
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mViewMagicIndicatorLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
        } else {//白色模式
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mViewMagicIndicatorLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_2));
        }

        mTopBar.setTheme(mode);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_flips_list;
    }

    @Override
    public void initViews() {
    }

    /**
     * The status-bar adjustment and the fragment setup run before the theme is applied. The theme
     * comes from AppCache.getThemeMode() and is not taken from the intent.
     */
    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        adjustLayoutForStatusBar();
        readIntentExtras();
        setupFragments();
        applyThemeMode(AppCache.getThemeMode());
    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    /**
     * Hands the root layout to ScreenUtils to allow for the status bar, which applyImmersive makes
     * transparent.
     */
    private void adjustLayoutForStatusBar() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    }


    @Override
    public void onHttpFailure(int errorCode, String msg) {
        super.onHttpFailure(errorCode, msg);
    }

    @Override
    public void onSubclassDestroy() {

    }
}
