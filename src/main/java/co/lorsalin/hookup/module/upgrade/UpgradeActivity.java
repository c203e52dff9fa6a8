/*
 * Shows an app-update prompt built from a GetUpgradeInfoResponse passed in the launching intent,
 * and sends the user to a store to upgrade or past the prompt. init() reads the intent, sets up
 * the screen for forced or optional updates, builds an UpgradeBottomDialog and then applies the
 * cached theme. The two buttons lead into goToUpgrade or into that dialog. Only the dialog's
 * ignore and remind-tomorrow callbacks leave the page: they record the choice in AppCache and then
 * open either WaitForCheckActivity or MainActivity.
 */
package co.lorsalin.hookup.module.upgrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.dialog.UpgradeBottomDialog;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.TimeUtils;

import statusbar.StatusBarHelper;

public class UpgradeActivity extends BaseActivity {
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.tv_tip)
    FontMediueTextView2 mTvTip;
    @BindView(R.id.tv_remind_me_later)
    FontSemiBoldTextView mTvRemindMeLater;
    @BindView(R.id.tv_title_discover)
    FontBoldTextView2 mTvTitleDiscover;
    @BindView(R.id.tv_title_version)
    FontBoldTextView2 mTvTitleVersion;
    @BindView(R.id.tv_upgrade)
    FontSemiBoldTextView mTvUpgrade;

    /**
     * Built at the end of parseIntentData, so it stays null when the activity finishes early
     * because the intent carried no upgrade data.
     */
    private UpgradeBottomDialog upgradeDialog;
    /**
     * True only when the response's forced value is exactly the string "1"; it stays false when
     * the intent has no extras.
     */
    private boolean forced;
    private String updateNote;
    /**
     * Store URL from the response; an empty or null value makes goToUpgrade fall back to the Play
     * Store.
     */
    private String downloadLink;

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Mode 1 applies the dark palette and any other value applies the light one. Exceptions, such
     * as from views that were never bound, are caught and printed, so a theme failure does not
     * crash the page.
     */
    @Override
    public void applyThemeMode(int mode2) {
        try {
            if (mode2 == 1) {
                StatusBarHelper.setDarkMode(this);

                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

                mTvTitleDiscover.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvTitleVersion.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                mTvUpgrade.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));

                mTvRemindMeLater.setTextColor(ResourceUtils.getColor2(R.color.white));
            } else {
                StatusBarHelper.setLightMode(this);

                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

                mTvTitleDiscover.setTextColor(ResourceUtils.getColor2(R.color.black));
                mTvTitleVersion.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                mTvUpgrade.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));

                mTvRemindMeLater.setTextColor(ResourceUtils.getColor2(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click handlers through UpgradeActivity_ViewBinding; the
        // theme and intent code below reads those fields, so they are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upgrade;
    }

    @Override
    public void initViews() {

    }

    /**
     * The intent is parsed before the theme is applied. If parsing calls finish(), the rest of
     * this method still runs, because finish() does not return early.
     */
    @Override
    public void init() {
        initWidgets();
        parseIntentData();

        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onSubclassDestroy() {

    }

    /**
     * "Remind me later" does not leave the page; it only opens the bottom dialog, and the dialog's
     * callbacks decide where the user goes next.
     */
    @OnClick({R.id.tv_remind_me_later, R.id.tv_upgrade})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remind_me_later:
                showUpgradeDialog();
                break;
            case R.id.tv_upgrade:
                goToUpgrade();
                break;
        }
    }

    /**
     * 显示升级弹窗
     */
    private void showUpgradeDialog() {
        // The dialog is null when the intent had a bundle without a response object; in that case
        // the tap does nothing.
        if (upgradeDialog != null) {
            upgradeDialog.show();
        }
    }

    /**
     * 去升级
     */
    private void goToUpgrade() {
        // For example, a null or empty dl_link opens the Play Store listing, while a non-empty
        // link is handed to openMarketUrl unchanged.
        if (TextUtils.isEmpty(downloadLink)) {
            AppUtils.openPlayStore(this);
        } else {
            AppUtils.openMarketUrl(this, downloadLink);
        }
    }

    /**
     * 获取activity IntentData
     */
    private void parseIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The response is read as a Parcelable under the key "parcelable_obj"; a missing entry
            // closes the page right away.
            GetUpgradeInfoResponse dataEntity = bundle.getParcelable("parcelable_obj");
            if (dataEntity==null) {
                AppLog.logInfo("版本升级信息为null！！！！");
                finish();
                return;
            }
            // The constant is compared against the value, so a null getForced() gives false
            // instead of throwing. For example, "1" makes the update forced, while "0" or null
            // make it optional.
            this.forced = String.valueOf(1).equals(dataEntity.getForced());
            this.updateNote = dataEntity.getUpdate_note();
            this.downloadLink = dataEntity.getDl_link();
        }
        // A forced update hides the only button that reaches the dialog, so the user's remaining
        // choice is the upgrade button. setBackPressExit(true) is also switched on in this case.
        if (forced) {
            mTvRemindMeLater.setVisibility(View.GONE);
            setBackPressExit(true);
        } else {
            mTvRemindMeLater.setVisibility(View.VISIBLE);
        }
        // With an empty note, the tip view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(updateNote)) {
            mTvTip.setText(updateNote);
        }
        upgradeDialog = new UpgradeBottomDialog(this, new UpgradeBottomDialog.UpgradeCallback() {
            // 不在提醒
            @Override
            public void onIgnore() {
                // Stores the installed version code, so the ignore choice is tied to this build of
                // the app.
                AppCache.setUpgradeIgnoreBuildVersion(AppInfo.getVersionCode(UpgradeActivity.this));
                goToNextPage();
            }

            // 下次再提醒
            @Override
            public void onRemindTomorrow() {
                // The expiry is the server time plus 24*60*60 = 86400, so the prompt stays quiet
                // until the clock passes that value.
                AppCache.setUpgradeIgnoreExpireTime(TimeUtils.getServerTime() + 24 * 60 * 60L);
                goToNextPage();
            }

            // Cancelling only closes the dialog and leaves the user on the upgrade page.
            @Override
            public void onCancel() {
            }
        });
    }

    private void initWidgets() {

    }

    /**
     * 不在提醒和下次提醒跳转业务页面
     */
    private void goToNextPage() {
        // checkAuditState decides the destination: WaitForCheckActivity when it returns true, and
        // MainActivity otherwise.
        if (checkAuditState()) {
            startActivitySimple(WaitForCheckActivity.class);
        } else {
            startActivitySimple(MainActivity.class);
        }
        // Finishing after the start call removes this page from the back stack, so Back from the
        // next page does not return here.
        finish();
    }

}
