package co.lorsalin.hookup.module._test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;

/**
 * Developer test screen: three buttons with a label each, bound by TestActivity_ViewBinding.
 * Nothing in the app starts it and nothing says what its buttons test, so they do nothing.
 */
public class TestActivity extends BaseActivity {

    @BindView(R.id.btn_1)
    Button mBtn1;
    @BindView(R.id.btn_2)
    Button mBtn2;
    @BindView(R.id.btn_3)
    Button mBtn3;
    @BindView(R.id.tv_info_1)
    TextView mTvInfo1;
    @BindView(R.id.tv_info_2)
    TextView mTvInfo2;
    @BindView(R.id.tv_info_3)
    TextView mTvInfo3;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void init() {
    }

    @Override
    public void applyThemeMode(int themeMode) {
    }

    @Override
    public void onSubclassDestroy() {
    }

    public void onClick(View view) {
    }
}
