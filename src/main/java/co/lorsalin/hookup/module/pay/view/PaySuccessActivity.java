/*
 * Confirmation screen that shows its layout with a transparent status bar and closes itself when
 * the done button is tapped. The click wiring comes from the generated binding for the annotated
 * onClick method.
 */
package co.lorsalin.hookup.module.pay.view;

import android.view.View;

import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;

import statusbar.StatusBarHelper;

public class PaySuccessActivity extends BaseActivity {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void applyThemeMode(int themeId) { }

    @Override
    protected void applyImmersive() {
        // The status bar is made transparent, and light mode is set for the transparent bar.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void init() {
        setupViews();
        readExtras();
    }

    /**
     * Only the done button is bound to this handler, and tapping it simply finishes the activity.
     */
    @OnClick(R.id.tv_done)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_done:
                finish();
                break;
        }
    }

    private void readExtras() {
        getIntent().getExtras();
    }

    private void setupViews() { }

    @Override
    public void onSubclassDestroy() { }
}
