/*
 * Shows a blocking screen whose only action, the contact-us text, opens a feedback email with a
 * fixed subject saying the app is unavailable in the user's country or region. init enables
 * back-press exit, pads the root layout for the status bar and reads an "id" extra into targetId.
 * The presenter is created in initViews and detached in onSubclassDestroy.
 */
package co.lorsalin.hookup.module.forbidden;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;

import statusbar.StatusBarHelper;

import s0.BasePresenter;
import s0.PresenterImpl;

import app.util.AppUtils;
import app.util.ScreenUtils;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

public class ForbiddenActivity extends BaseActivity implements TopBarListener {

    public BasePresenter presenter;
    /**
     * Stays 0 when the intent carries no extras, and becomes -1 when extras exist but hold no "id"
     * entry.
     */
    private long targetId;
    @BindView(R.id.layout_root)
    FrameLayout mLayoutRoot;


    private void readIntentId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getLong("id", -1);
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onSubclassDestroy() {
        // Skips the detach when initViews never created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void applyThemeMode(int modeResolved) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forbidden;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void init() {
        setBackPressExit(true);
        // Uses mLayoutRoot, so the view binding must have filled it before init runs.
        applyWindowInsets();
        readIntentId();
        onPostInit();
    }


    @OnClick({R.id.tv_contact_us})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_contact_us) {
            showUnavailableMessage();
        }
    }

    private void showUnavailableMessage() {
        AppUtils.sendFeedbackEmailWithSubject(this, "The app is unavailable in your country/region.");
    }

    private void onPostInit() {
    }

    private void applyWindowInsets() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    }

    @Override
    public void onHttpFailure(int requestCode, String message) {
        super.onHttpFailure(requestCode, message);
    }
}
