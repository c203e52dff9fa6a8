/*
 * Shows a text string passed in the "info" argument in a single text view. parseArguments stores
 * that argument, and initView creates a presenter tied to this fragment. initData writes the
 * stored string into the bound view, and releaseView detaches the presenter. The visibility and
 * loading hooks are left empty.
 */
package co.lorsalin.hookup.module.profile.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseFragment;

import presenter.ProfilePresenter;
import presenter.ProfilePresenterImpl;

import listener.OnPageEventListener;

public class ProfileFragment extends BaseFragment implements OnPageEventListener {
    /**
     * Created in initView; releaseView checks for null in case initView never ran.
     */
    public ProfilePresenter presenter;

    @BindView(R.id.tv_info)
    TextView mTvInfo;

    private String info;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base;
    }

    @Override
    public void initView() {
        presenter = new ProfilePresenterImpl(this);
    }

    @Override
    public void loadData() {}

    @Override
    public void onFirstInvisible() {}

    public void refreshInfo() {}

    @Override
    public void onVisible() {}

    @Override
    public void onInvisible() {}

    @Override
    public void initData() {
        refreshInfo();
        // If no "info" argument was stored, info is null and TextView shows empty text.
        mTvInfo.setText(info);
    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves info null.
            info = bundle.getString("info");
        }
    }

    @Override
    public void releaseView() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onHttpFailure(int errorType, String errorMsg) {
        super.onHttpFailure(errorType, errorMsg);
    }


}
