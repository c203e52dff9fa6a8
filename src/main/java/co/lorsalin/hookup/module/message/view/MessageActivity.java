/*
 * Sets up a screen with a top bar and root layout: initViews creates a MessagePresenterImpl bound
 * to this activity, and init wires the top bar, reads the "id" extra, passes the root layout to
 * ScreenUtils for status-bar adjustment and starts IM status observation. The presenter is
 * detached again in onSubclassDestroy.
 */
package co.lorsalin.hookup.module.message.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import message.MessagePresenter;
import message.MessagePresenterImpl;

import statusbar.StatusBarHelper;

import app.util.ScreenUtils;

public class MessageActivity extends BaseActivity implements TopBarListener {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    public MessagePresenter presenter;

    /**
     * Stays 0 when the intent has no extras at all, and becomes -1 when extras exist but carry no
     * "id" long.
     */
    private long intentId;

    private void readIntentId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intentId = extras.getLong("id", -1);
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onLeftClick() {}

    @Override
    public void onSubclassDestroy() {
        // The null check covers a destroy that happens before initViews has created the presenter.
        if (presenter != null) presenter.detachView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews() {
        presenter = new MessagePresenterImpl(this);
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readIntentId();
        // Pairs with the transparent status bar set in applyImmersive, which lets content reach
        // under the status bar.
        applyStatusBarPadding();
        initPlaceholder();
        observeImStatus(true);
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    private void initPlaceholder() {
    }

    private void applyStatusBarPadding() {
        ScreenUtils.adjustViewForStatusBar(MessageActivity.this, mLayoutRoot);
    }

    @Override
    public void applyThemeMode(int mode) {
    }
}
