/*
 * Screen for setting a location by hand that so far only shows or hides a help tip and clears a
 * search box. The base activity receives the layout id from getLayoutResId, and the annotated
 * fields receive their views. init only hands the top bar this activity as its listener. onClick
 * switches on the tapped view's id.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;

/**
 * Registration step for setting the location by hand, the views bound by its _ViewBinding. Nothing
 * in the app starts it (registration goes through RegisterLocationAccessActivity), so only the
 * tip and the search box react to taps.
 */
public class RegisterLocationManualSetActivity extends BaseActivity {

    @BindView(R.id.tv_city)
    FontMuse900TextView mTvCity;
    @BindView(R.id.tv_region_country)
    FontMuse500TextView mTvRegionCountry;
    @BindView(R.id.tv_save)
    FontMuse500TextView mTvSave;
    @BindView(R.id.layout_tip)
    LinearLayout mLayoutTip;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.et_search)
    FontEditText mEtSearch;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_search)
    RelativeLayout mLayoutSearch;
    @BindView(R.id.fab_my_location)
    ImageView mFabMyLocation;
    @BindView(R.id.iv_help)
    ImageView mIvHelp;
    @BindView(R.id.iv_tip)
    ImageView mIvTip;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.tv_tip_info)
    FontMuse500TextView mTvTipInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_location_manual_set;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
    }

    @Override
    public void onSubclassDestroy() {
    }

    /**
     * Routes taps by view id. Any id not listed, including the save text and the my-location
     * button, falls to default and is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_tip:
                // Tapping the tip itself dismisses it, and iv_help shows it again, so the two
                // views toggle the same layout.
                mLayoutTip.setVisibility(View.GONE);
                break;
            case R.id.iv_help:
                mLayoutTip.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search_cancel:
                // Clearing the text alone would leave the earlier results on screen, so the result
                // list is hidden as well.
                mEtSearch.setText("");
                mRecyclerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
