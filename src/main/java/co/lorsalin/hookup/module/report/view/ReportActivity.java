/*
 * Lets the user report another chat user, either by tapping a fixed reason or by typing one, and
 * shows a success panel once the report is confirmed. init wires up the top bar and the input
 * watcher, then reads the target user and report type from the intent extras, finishing the
 * activity if either is missing or invalid. A reason goes through reportWithReason, which shows
 * loading and hands the work to RelationService. The outcome comes back as a RelationChangeEvent
 * on the main thread, where type 5 clears local chat data, broadcasts ReportSuccessEvent and
 * switches to the success panel. The EventBus subscription is made in onStart and dropped in
 * onDestroy.
 */
package co.lorsalin.hookup.module.report.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.db.migration.LocalUserDao;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ScreenUtils;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.layout_choose_item)
    LinearLayout mLayoutChooseItem;
    @BindView(R.id.tv_hit)
    FontMuse500TextView mTvHit;
    @BindView(R.id.et_additional_info)
    FontEditText mEtAdditionalInfo;
    @BindView(R.id.tv_report_this_user)
    FontMuse500TextView mTvReportThisUser;
    @BindView(R.id.layout_input_info)
    LinearLayout mLayoutInputInfo;
    @BindView(R.id.layout_report)
    LinearLayout mLayoutReport;
    @BindView(R.id.layout_report_success)
    RelativeLayout mLayoutReportSuccess;

    /**
     * Account name of the reported user, read from the "im_name" extra. It is the key for the
     * report request and for deleting the recent-chat entry and local user record afterwards.
     */
    private String reportUserName;
    /**
     * Report type from the "type" extra. A missing extra yields -1, which makes parseIntentArgs
     * finish the screen.
     */
    private int reportType;

    /**
     * Goes back from the free-text panel to the list of fixed reasons; it is the inverse of
     * showInputInfo.
     */
    private void showChooseItem() {
        mLayoutChooseItem.setVisibility(View.VISIBLE);
        mLayoutInputInfo.setVisibility(View.GONE);
    }

    /**
     * With no extras at all, reportUserName stays null and reportType stays 0, and the emptiness
     * check still finishes the activity. Example: extras holding only im_name "abc" give
     * reportType -1, so the screen closes.
     */
    private void parseIntentArgs() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reportUserName = bundle.getString("im_name", "");
            reportType = bundle.getInt("type", -1);
        }
        if (TextUtils.isEmpty(reportUserName) || reportType < 0) {
            AppLog.logInfo("举报用户为空或举报类型不正确（举报类型，1-用户profile，2-聊天信息, 3- 文章），mReportUser = "
                    + reportUserName + "，mReportType = " + reportType);
            finish();
        }
    }

    private void initInputWatcher() {
        // Pads the root layout so content clears the transparent status bar set in applyImmersive.
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mEtAdditionalInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is enabled only while the box holds text, and the hint shows
                // while it is empty. Typing "x" hides the hint and enables the button; deleting it
                // reverses both.
                if (TextUtils.isEmpty(s.toString())) {
                    mTvHit.setVisibility(View.VISIBLE);
                    mTvReportThisUser.setEnabled(false);
                } else {
                    mTvHit.setVisibility(View.GONE);
                    mTvReportThisUser.setEnabled(true);
                }
            }
        });
    }

    /**
     * An empty reason returns before the loading indicator appears. Otherwise loading stays
     * visible until onEventMainThread receives a type-5 RelationChangeEvent.
     */
    private void reportWithReason(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        showLoading();
        RelationService.startBlockAndReport(AppApplication.getInstance(), reportUserName, reportType, reason);
    }

    /**
     * Sends the typed text as the reason. An empty box is also dropped by reportWithReason, which
     * backs up the disabled button.
     */
    private void reportWithInput() {
        if (mEtAdditionalInfo != null)
            reportWithReason(mEtAdditionalInfo.getText().toString());
    }

    private void showInputInfo() {
        mLayoutChooseItem.setVisibility(View.GONE);
        mLayoutInputInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Final state of the screen: the form is hidden, the success panel is shown, and the top bar's
     * right button is hidden so it no longer switches panels.
     */
    private void showReportSuccess() {
        mLayoutReportSuccess.setVisibility(View.VISIBLE);
        mLayoutReport.setVisibility(View.GONE);
        mTopBar.hideRight();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    public void onLeftClick() {

    }

    /**
     * The top bar's right button acts as back: from the free-text panel it returns to the reason
     * list, and otherwise it closes the screen.
     */
    @Override
    public void onRightClick() {
        if (isInputInfoShown()) {
            showChooseItem();
        } else {
            finish();
        }
    }

    @Override
    public void init() {
        // The activity receives the top bar's callbacks. The left button is hidden, and
        // onLeftClick does nothing.
        mTopBar.setTopBarListener(this);
        mTopBar.hideLeft();
        initInputWatcher();
        parseIntentArgs();
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guarded register in onStart, so the subscription lasts from the first start
        // until destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //关系变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent relationChangeEvent) {
        // Runs on the main thread, so the UI calls below are allowed here. Type 5 is the one case
        // acted on; other types are logged and fall through to default.
        AppLog.logInfo("######关系事件接收:########" + relationChangeEvent.toString());
        int type = relationChangeEvent.getType();
        String imName = relationChangeEvent.getImName();
        int status = relationChangeEvent.getStatus();

        switch (type) {
            case 5:
                hideLoading();
                // 更新数据库，把举报用户聊天信息同步删除，并且通知聊天界面同步UI
                LocalUserDao localUserDao = new LocalUserDao(this);
                // If the recent-contact removal or the local delete throws, the rest of the try is
                // skipped and the stack trace is printed. The finally block still closes the DAO,
                // and the success panel is still shown.
                try {
                    AppLog.logInfo("同步更新到数据库");
                    //在消息列表中清除聊天记录
                    NIMClient.getService(MsgService.class).deleteRecentContact2(reportUserName, SessionTypeEnum.P2P);
                    localUserDao.deleteUser(reportUserName, null);
                    // Passes the reported name to other subscribers of ReportSuccessEvent so they
                    // can update their own views.
                    EventBus.getDefault().post(new ReportSuccessEvent(reportUserName));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localUserDao.close();
                }

                showReportSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids a second register when onStart runs again after the activity was
        // stopped, because EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.tv_ok, R.id.tv_report_wrong_gender, R.id.tv_report_inappropriate_photo,
            R.id.tv_report_other, R.id.tv_report_this_user, R.id.tv_report_sending_spam,
            R.id.tv_report_scammer, R.id.tv_report_rude_or_abusive})
    public void onViewClicked(View view) {
        // Each fixed-reason button sends its English label as the reason straight away. "Other"
        // only opens the free-text panel, and the submit button there sends the typed text. tv_ok,
        // on the success panel, closes the screen.
        switch (view.getId()) {
            case R.id.tv_ok:
                finish();
                break;
            case R.id.tv_report_wrong_gender:
                reportWithReason("Wrong gender");
                break;
            case R.id.tv_report_inappropriate_photo:
                reportWithReason("Inappropriate photo");
                break;
            case R.id.tv_report_other:
                showInputInfo();
                break;
            case R.id.tv_report_this_user:
                reportWithInput();
                break;
            case R.id.tv_report_rude_or_abusive:
                reportWithReason("Rude or abusive");
                break;
            case R.id.tv_report_sending_spam:
                reportWithReason("Sending spam");
                break;
            case R.id.tv_report_scammer:
                reportWithReason("Scammer");
                break;
        }
    }

    /**
     * Lets onRightClick choose between going back one panel and finishing.
     */
    private boolean isInputInfoShown() {
        return mLayoutInputInfo.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onHttpFailure(int errCode, String errMsg) {
        super.onHttpFailure(errCode, errMsg);
    }

    @Override
    public void applyThemeMode(int mode) {

    }

}
