/*
 * Second report step, where the user types extra details. It reads the reason, type and im_name
 * from step 1 and closes at once if reason or im_name is empty. The Done button follows the text
 * field, appearing only while it holds text. Tapping Done sends the typed text with the type and
 * imName to RelationService and shows loading. A type 5 RelationChangeEvent ends the loading and
 * cleans up local data. EventBus registration follows the same onStart/onDestroy pattern as step
 * 1.
 */
package co.lorsalin.hookup.module.report.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.db.migration.LocalUserDao;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ToastUtils;

/**
 *  Description: 举报信息填写页面
 */
public class ReportStep2Activity extends BaseActivity {

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.et_content)
    FontEditText mEtContent;
    @BindView(R.id.tv_done)
    FontSemiBoldTextView mTvDone;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;

    /**
     * These stay null, 0 and null when no extras arrive. In that case readArguments finishes the
     * page.
     */
    private String reason;
    private int reportType;
    private String imName;



    /**
     * Any non-empty text counts as content, including whitespace only. For example, "   " returns
     * true.
     */
    private boolean hasContent() {
        String content = mEtContent.getText().toString();
        return !TextUtils.isEmpty(content);
    }

    private void setupEditText() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if(!TextUtils.isEmpty(text)) {
                    int length = text.length();
                }
                // Runs after every edit, including one that empties the field, so the Done button
                // is shown again or hidden right away.
                updateSubmitButton();
            }
        });

        // The field is made focusable so that requestFocus can succeed before the keyboard is
        // shown.
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.requestFocus();

        showKeyboard();
    }

    /**
     * Reads all three keys when a bundle exists. finish() only closes the page once the current
     * call returns, so init still goes on to apply the theme.
     */
    private void readArguments() {
        //获取参数
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            reason = bundle.getString("reason", "");
            reportType = bundle.getInt("type", 1);
            imName = bundle.getString("im_name", "");
        }

        if(TextUtils.isEmpty(reason) || TextUtils.isEmpty(imName)) {
            finish();
            AppLog.logInfo("reason 为null！！！！！！");
        }
    }

    /**
     * Empty content returns without showing loading. Otherwise the loading state lasts until the
     * type 5 branch of onEventMainThread hides it.
     */
    private void submitReport(String content) {
        if(TextUtils.isEmpty(content)) {
            return;
        }

        showLoading();

        RelationService.startBlockAndReport(AppApplication.getInstance(), imName, reportType, content);
    }

    /**
     * The enabled state and the visibility change together. Typing "a" shows an enabled Done
     * button, and deleting it hides and disables the button. Until the first edit, the layout's
     * own state applies.
     */
    private void updateSubmitButton() {
        if(hasContent()) {
            mTvDone.setEnabled(true);
            mTvDone.setVisibility(View.VISIBLE);
        }else{
            mTvDone.setEnabled(false);
            mTvDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_step_2;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(ReportStep2Activity.this);
        StatusBarHelper.setLightMode(ReportStep2Activity.this);
    }

    /**
     * A value of 1 selects white text and the dark resources. Any other value selects black text
     * and the light ones.
     */
    @Override
    public void applyThemeMode(int themeResolved) {
        if (themeResolved == 1) {
            StatusBarHelper.setDarkMode(ReportStep2Activity.this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mIvClose.setImageResource(R.drawable.edit_close_dark);

            mEtContent.setTextColor(ResourceUtils.getColor2(R.color.white));
            mEtContent.setHintTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvDone.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(ReportStep2Activity.this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mIvClose.setImageResource(R.drawable.edit_close);

            mEtContent.setTextColor(ResourceUtils.getColor2(R.color.black));
            mEtContent.setHintTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvDone.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
    }

    /**
     * setupEditText runs before readArguments, so focus and the keyboard are requested even when
     * readArguments then closes the page.
     */
    @Override
    public void init() {
        setupEditText();

        readArguments();

        applyThemeMode(AppCache.getThemeMode());
    }

    @OnClick({R.id.iv_close, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // Done checks hasContent again. On empty text it shows the tip_enter_additional toast
            // instead of submitting.
            case R.id.tv_done:
                if(hasContent()) {
                    String content = mEtContent.getText().toString();
                    submitReport(content);
                }else{
                    ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.tip_enter_additional));
                }
                break;
        }

    }

    /**
     * Unregisters only on destroy, matching the registration in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Type 5 gets the same handling as in step 1, using this page's imName, and closes this page;
     * it does not open ReportSuccessActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent event){

        AppLog.logInfo("######关系事件接收:########" + event.toString());
        int type = event.getType();
        String im_name = event.getImName();
        int status = event.getStatus();

        // If ReportStep1Activity is still alive underneath, it is registered too and runs its own
        // handling for the same event.
        if(type == 5) {
            hideLoading();
            //同步本地缓存
            LocalUserDao localUserDao = new LocalUserDao(this);
            try {
                AppLog.logInfo("同步更新到数据库");
                NIMClient.getService(MsgService.class).deleteRecentContact2(imName, SessionTypeEnum.P2P);

                localUserDao.update(imName, null);

                EventBus.getDefault().post(new ReportSuccessEvent(imName));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                localUserDao.close();
            }
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skips registering again when onStart repeats, because onDestroy is the only place that
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHttpFailure(int type, String e) {
        super.onHttpFailure(type, e);


    }
}
