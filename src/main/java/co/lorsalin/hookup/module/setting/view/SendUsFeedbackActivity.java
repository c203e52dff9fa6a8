/*
 * Shows a feedback screen with two items. Each item opens a feedback email whose subject is that
 * item's title string, and a dialog is shown instead when the email helper reports failure. The
 * base activity drives setup: getLayoutResId supplies the layout, then init wires the top bar and
 * item listeners and applies the cached theme. init uses the bound view fields without null
 * checks, so they must already be filled when it runs. Item clicks come back through
 * onCommonItemClick, which picks the action by comparing the clicked view with the two bound item
 * fields. EventBus registration follows the activity's visible lifetime: it is made in onStart and
 * released in onDestroy.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.util.AppUtils;
import app.util.ResourceUtils;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import listener.CommonItemListener;

/**
 * Send Us Feedback
 */
public class SendUsFeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CommonItemListener {

    //=======================================================
    //= View
    //=======================================================
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    /**
     * The two item fields are compared by reference in onCommonItemClick, so they must be the same
     * instances that bindClickListeners registered on.
     */
    @BindView(R.id.cil_general_question)
    CommonItemLayout mCilGeneralQuestion;
    @BindView(R.id.cil_grammar_guardian)
    CommonItemLayout mCilGrammarGuardian;

    //=======================================================
    //= Override
    //=======================================================
    @Override
    protected void applyImmersive() {
        // Starts with a light status bar; applyThemeMode, called from init, may switch it to dark
        // once the saved theme is known.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_us_fb;
    }

    @Override
    public void initViews() {

    }

    /**
     * 数据获取
     */
    @Override
    public void init() {
        // Registering this activity as the top bar listener sends the back button to onLeftClick.
        mTopBar.setTopBarListener(this);
        readExtras();
        bindClickListeners();
        // Reads the saved theme from AppCache so the screen matches the rest of the app; it has to
        // run after the views are bound because it recolours them.
        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * 应用模式更新
     *
     * @param themeType 模式，1 为深色模式
     */
    @Override
    public void applyThemeMode(int themeType) {
        // Only the value 1 selects the dark palette; any other value, including 0 or an unknown
        // mode, falls through to the light branch.
        if (themeType == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
        }
        // The top bar and both items are themed in every branch, so a later call with a different
        // mode fully overrides the earlier one.
        mTopBar.setTheme(themeType);
        // Both items are given white in either mode; each item layout combines that colour with
        // the theme type itself.
        mCilGeneralQuestion.applyTheme(themeType, ResourceUtils.getColor2(R.color.white));
        mCilGrammarGuardian.applyTheme(themeType, ResourceUtils.getColor2(R.color.white));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onSubclassDestroy() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑
        if (EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps unregister from running for an activity that never
            // reached onStart.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // onStart runs on every return to the foreground, and EventBus throws if an object
            // registers twice, so registration only happens when it is not already in place.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取intent数据
     */
    private void readExtras() {
        getIntent().getExtras();
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();

    }

    @Override
    public void onCommonItemClick(View v) {
        // A null view is ignored rather than matched against the items.
        if (v == null)
            return;
        // The comparison is by reference, so only the two bound item views trigger an action and
        // any other view is ignored.
        if (v == mCilGeneralQuestion) {
            onGeneralQuestionClick();
        } else if (v == mCilGrammarGuardian) {
            onGrammarGuardianClick();
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    //=======================================================
    //= Method
    //=======================================================
    private void bindClickListeners() {
        // Both items report clicks to this activity, which then routes them through
        // onCommonItemClick.
        mCilGeneralQuestion.setCommonItemListener(this);
        mCilGrammarGuardian.setCommonItemListener(this);
    }

    /**
     * 点击general question
     */
    private void onGeneralQuestionClick() {
        // The subject is the localized general-question title. A false result from the helper
        // opens showFeedbackDialog, so the tap still leads somewhere.
        boolean success = AppUtils.sendFeedbackEmailWithSubject(this, ResourceUtils.getString2(R.string.general_question));
        if (!success) {
            showFeedbackDialog();
        }
    }

    /**
     * 点击Grammar Guardian
     */
    private void onGrammarGuardianClick() {
        // Same flow as the general question, but with the grammar-guardian title as the subject.
        boolean success = AppUtils.sendFeedbackEmailWithSubject(this, ResourceUtils.getString2(R.string.grammar_guardian));
        if (!success) {
            showFeedbackDialog();
        }
    }

}
