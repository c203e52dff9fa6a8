/*
 * Activity that inflates the base layout, sets up a presenter and the top bar, and reads an
 * optional record id from the intent that started it. The base class calls its hooks. initViews
 * creates the presenter with this activity as its view. init makes this activity the top bar's
 * listener, pads the root layout for the status bar and reads the id. onSubclassDestroy detaches
 * the presenter, and applyImmersive makes the status bar transparent in light mode.
 */
package co.lorsalin.hookup.module.base.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import statusbar.StatusBarHelper;

import app.util.ScreenUtils;

import simplepresenter.PresenterImpl;
import simplepresenter.SimpleActivityPresenter;
import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

public class SimpleActivity extends BaseActivity implements TopBarListener {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;

    /**
     * Set to -1 when the intent has extras but no "id" key. It stays at the field default 0 when
     * the intent has no extras at all, because readIntentId then skips the assignment.
     */
    private long recordId;
    public SimpleActivityPresenter presenter;

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }


    @Override
    public void onSubclassDestroy() {
        // The presenter is null until initViews assigns it, so the guard keeps a destroy without a
        // presenter from throwing.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        // The top bar must already be bound here; otherwise this call throws a
        // NullPointerException.
        mTopBar.setTopBarListener(this);
        initStatusBar();
        readIntentId();
        initHandlers();
    }


    private void initHandlers() {

    }

    private void initStatusBar() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    }

    private void readIntentId() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            recordId = bundle.getLong("id", -1);
        }
    }

    @Override
    public void onHttpFailure(int taskId, String errorMessage) {
        super.onHttpFailure(taskId, errorMessage);
    }


    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }
}
