/*
 * Drives the registration step where the user picks any of six gender options they are looking
 * for, then forwards that choice to RegisterAgeActivity. The gender from the launching intent is
 * read first, and the screen closes at once when it is negative. Choices live in genderSelections,
 * which maps the keys 1, 2, 4, 8, 16 and 32 to a checked flag. Each item tap toggles one entry,
 * and refreshCheckedItems redraws every item and the continue button from the whole map. Continue
 * caches the choice in AppCache and passes the gender plus the selected keys on; a status 451 HTTP
 * failure or a RegisterSuccessEvent closes the screen.
 */
package co.lorsalin.hookup.module.register.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CommonItemListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import util.RandomUtil;
import app.util.ResourceUtils;
import app.util.UnitConverter2;

public class RegisterLookingForActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CommonItemListener {

    /********************************Field Begin*********************************/

    private int gender;

    /**
     * Holds exactly the six keys seeded by initState; it stays null when initState returns early,
     * so every reader assumes initState completed.
     */
    private Map<Integer, Boolean> genderSelections;
    /********************************Field END*********************************/
    /********************************UI Begin*********************************/

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.cil_woman)
    CommonItemLayout mCilWoman;
    @BindView(R.id.cil_man)
    CommonItemLayout mCilMan;
    @BindView(R.id.cil_couple_wm)
    CommonItemLayout mCilCoupleWm;
    @BindView(R.id.cil_couple_ww)
    CommonItemLayout mCilCoupleWw;
    @BindView(R.id.cil_couple_mm)
    CommonItemLayout mCilCoupleMm;
    @BindView(R.id.cil_t)
    CommonItemLayout mCilT;
    @BindView(R.id.tv_continue)
    FontSemiBoldTextView mTvContinue;
    @BindView(R.id.tv_title_i_am)
    FontBoldTextView2 mTvTitleIAm;
    @BindView(R.id.tv_info)
    FontMediueTextView2 mTvInfo;
    @BindView(R.id.layout_gender_list)
    LinearLayout mLayoutGenderList;

    /********************************UI END*********************************/

    private List<Integer> getSelectedGenders() {
        // Collects the keys whose flag is true. HashMap gives no ordering guarantee, so the list
        // follows the map's iteration order, not the order of taps. With nothing checked it
        // returns an empty ArrayList, never null.
        List<Integer> selectedGenders = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : genderSelections.entrySet()) {
            int key = entry.getKey();
            boolean isSelected = entry.getValue();
            if (isSelected) {
                selectedGenders.add(key);
            }
        }

        return selectedGenders;
    }

    /********************************初始化数据Begin*********************************/
    private void initState() {
        // With no extras at all, gender keeps its field default 0 and passes the check below; -1
        // only appears when extras exist but lack the "gender" key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gender = bundle.getInt("gender", -1);
        }

        // A negative gender closes the screen, but init() still goes on to wire listeners and
        // apply the theme after this return.
        if (gender < 0) {
            AppLog.logInfo("user gender is not selected!");
            finish();
            return;
        }
        // Every option starts unchecked; these keys must match the cases in refreshCheckedItems
        // and the values sent by onCommonItemClick.
        Map<Integer, Boolean> initialStatus = new HashMap<>();
        initialStatus.put(1, false);
        initialStatus.put(2, false);
        initialStatus.put(4, false);
        initialStatus.put(8, false);
        initialStatus.put(16, false);
        initialStatus.put(32, false);
        genderSelections = initialStatus;
        // Syncing against the all-false map unchecks all six items and also disables and hides the
        // continue button.
        refreshCheckedItems();


        AppLog.logInfo("/*******************生成clientId*****************/");

        // A new random client id is made on each entry to this screen and kept in AppCache as the
        // temporary id.
        String clientId = RandomUtil.randomString(32, 6);
        AppCache.setClientIdTemp(clientId);
        AppLog.logInfo("当前Temp clientId = " + clientId);
        AppLog.logInfo("/***********************************************/");
    }


    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }


    /**
     * @param themeMode 1 for the dark theme, anything else for the light theme
     */
    @Override
    public void applyThemeMode(int themeMode) {

        // Dark mode switches the status bar and recolors the background, texts, list divider and
        // continue background; the six items and the top bar are then given the same mode below,
        // whichever branch ran.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitleIAm.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mLayoutGenderList.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

            mTvTitleIAm.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mLayoutGenderList.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }

        mCilWoman.applyThemeMode(themeMode);
        mCilMan.applyThemeMode(themeMode);
        mCilCoupleWm.applyThemeMode(themeMode);
        mCilCoupleWw.applyThemeMode(themeMode);
        mCilCoupleMm.applyThemeMode(themeMode);
        mCilT.applyThemeMode(themeMode);
        mTopBar.setTheme(themeMode);
    }


    @Override
    public void onCommonItemClick(View v) {
        // Views are matched by identity to their keys; any other view does nothing. The ww item
        // maps to 8 and the mm item to 16, matching the switch in refreshCheckedItems.
        if (null != v) {

            if (v == mCilWoman) {
                this.toggleGender(1);
            } else if (v == mCilMan) {
                this.toggleGender(2);
            } else if (v == mCilCoupleWm) {
                this.toggleGender(4);
            } else if (v == mCilCoupleMm) {
                this.toggleGender(16);
            } else if (v == mCilCoupleWw) {
                this.toggleGender(8);
            } else if (v == mCilT) {
                this.toggleGender(32);
            }

        }
    }

    @OnClick(R.id.tv_continue)
    public void onClick(View v) {
        // The binding only routes tv_continue here, so this id check always matches for clicks
        // coming through it.
        int i = v.getId();
        if (i == R.id.tv_continue) {
            proceedToNext();

        }
    }


    private void toggleGender(int gender) {
        // The key must be one of the six seeded by initState, because the stored Boolean is
        // unboxed by the negation below.
        Boolean oldSelection = genderSelections.get(gender);

        // One flag flips and then all items are redrawn; tapping the same item twice returns it to
        // unchecked and, if it was the only one, hides continue again.
        genderSelections.put(gender, !oldSelection);
        refreshCheckedItems();
    }

    private void proceedToNext() {

        // The cast holds because getSelectedGenders always builds an ArrayList.
        ArrayList<Integer> likedGenders = (ArrayList<Integer>) this.getSelectedGenders();
        // The same list is cached as a joined string and sent as extras, so the cache and the next
        // screen see the same selection.
        AppCache.setUserLikedGender(UnitConverter2.joinWithUnderscore(likedGenders));
        AppLog.logInfo("选择的取向：" + likedGenders.toString());

        Bundle bundle = new Bundle();
        // The next screen receives the original gender under "gender" and the selected keys as an
        // integer list under "parcelable_list_obj".
        bundle.putInt("gender", gender);
        bundle.putIntegerArrayList("parcelable_list_obj", likedGenders);

        this.startActivityWithBundle(RegisterAgeActivity.class, bundle);


        AppApplication.trackEvent("signup_looking_for_continue", "");
    }

    private void updateContinueVisibility() {
        // The null check covers calls after the views were unbound. This path hides with
        // INVISIBLE, which keeps the button's layout space.
        if (mTvContinue != null) {
            List<Integer> selectedItems = getSelectedGenders();
            if (selectedItems != null && selectedItems.size() > 0) {
                mTvContinue.setVisibility(View.VISIBLE);
            } else {
                mTvContinue.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void refreshCheckedItems() {
        // Starts true and turns false at the first true flag seen; after that it never changes
        // during the loop.
        boolean isAllUnChecked = true;
        for (Map.Entry<Integer, Boolean> entry : genderSelections.entrySet()) {
            int key = entry.getKey();
            boolean isSelected = entry.getValue();

            if (isAllUnChecked) {
                if (isSelected) {
                    isAllUnChecked = false;
                }
            }

            // Each case sets its item explicitly in both states, so one full pass brings all six
            // items in line with the map; keys outside the six are skipped.
            switch (key) {
                case 1:
                    if (isSelected) {
                        mCilWoman.setChecked(true);
                    } else {
                        mCilWoman.setChecked(false);
                    }
                    break;
                case 2:
                    if (isSelected) {
                        mCilMan.setChecked(true);
                    } else {
                        mCilMan.setChecked(false);
                    }
                    break;
                case 4:
                    if (isSelected) {
                        mCilCoupleWm.setChecked(true);
                    } else {
                        mCilCoupleWm.setChecked(false);
                    }
                    break;
                case 8:
                    if (isSelected) {
                        mCilCoupleWw.setChecked(true);
                    } else {
                        mCilCoupleWw.setChecked(false);
                    }
                    break;
                case 16:
                    if (isSelected) {
                        mCilCoupleMm.setChecked(true);
                    } else {
                        mCilCoupleMm.setChecked(false);
                    }
                    break;
                case 32:
                    if (isSelected) {
                        mCilT.setChecked(true);
                    } else {
                        mCilT.setChecked(false);
                    }
                    break;
            }
        }
        // With nothing checked, continue is disabled and removed from the layout with GONE;
        // otherwise it is enabled and shown. For example, tapping woman once leaves one true flag,
        // so the button shows; a second tap makes all flags false and hides it again.
        if (isAllUnChecked) {

            mCilWoman.setChecked(false);
            mCilMan.setChecked(false);

            mCilCoupleWm.setChecked(false);
            mCilCoupleWw.setChecked(false);
            mCilCoupleMm.setChecked(false);

            mCilT.setChecked(false);
            mTvContinue.setEnabled(false);
            mTvContinue.setVisibility(View.GONE);
        } else {
            mTvContinue.setEnabled(true);
            mTvContinue.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_looking_for;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void init() {
        // initState runs first so genderSelections exists before any item can be clicked; the
        // theme is read from AppCache on every init.
        initState();
        setupListeners();
        this.setBackPressExit(true);
        this.applyThemeMode(AppCache.getThemeMode());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null sender is ignored; otherwise visibility is recomputed from the whole map, not
        // from isChecked.
        if (buttonView == null) {
            return;
        }

        updateContinueVisibility();
    }

    private void setupListeners() {
        // The activity is both the top bar listener and each item's listener, so item taps come
        // back through onCommonItemClick.
        this.mTopBar.setTopBarListener(this);
        mCilWoman.setCommonItemListener(this);
        mCilMan.setCommonItemListener(this);

        mCilCoupleWm.setCommonItemListener(this);
        mCilCoupleWw.setCommonItemListener(this);
        mCilCoupleMm.setCommonItemListener(this);
        mCilT.setCommonItemListener(this);

    }

    @Override
    public void onSubclassDestroy() {
    }

    @Subscribe
    public void onEventMainThread(RegisterSuccessEvent event) {
        // Any RegisterSuccessEvent closes this screen, including the one posted by its own 451
        // handler below.
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        finish();
    }


    @Override
    public void onHttpFailure(int status, String msg) {
        // The base handling runs first for every status.
        super.onHttpFailure(status, msg);
        // Only status 451 gets extra handling here: banned type 3 is recorded, a
        // RegisterSuccessEvent is posted on the default EventBus, BannedActivity opens with type
        // 3, and the screen finishes. Any exception in these steps is printed and swallowed.
        if (status == 451) {
            try {
                AppCache.addBannedType(3);
                EventBus.getDefault().post(new RegisterSuccessEvent());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                this.startActivityWithBundle(BannedActivity.class, bundle);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
