/*
 * Fragment that displays an "info" string taken from its arguments and holds a map presenter while
 * its view exists. parseArguments stores the string. initView creates
 * SimpleMapActivityPresenterImpl with this fragment as its callback. initData calls the
 * onViewReady hook and then sets the text, and releaseView detaches the presenter. Visibility and
 * load hooks do nothing.
 */
package co.lorsalin.hookup.module.base_map.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseFragment;

import simplemappresenter.SimpleMapActivityPresenter;
import simplemappresenter.SimpleMapActivityPresenterImpl;
import listener.BaseCallback;

public class SimpleMapFragment extends BaseFragment implements BaseCallback {

    @BindView(R.id.tv_info)
    TextView mTvInfo;
    private String info;
    public SimpleMapActivityPresenter presenter;

    @Override
    protected void parseArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // With no arguments or no "info" key, info stays null and setText later shows empty
            // text.
            info = arguments.getString("info");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base;
    }


    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void loadData() {

    }

    public void onViewReady() {

    }


    @Override
    public void initData() {
        // onViewReady runs before the TextView gets the argument text.
        onViewReady();
        mTvInfo.setText(info);
    }

    @Override
    public void onHttpFailure(int taskId, String errorMessage) {
        super.onHttpFailure(taskId, errorMessage);
    }


    @Override
    public void initView() {
        presenter = new SimpleMapActivityPresenterImpl(this);
    }

    @Override
    public void releaseView() {
        // Skips detaching when initView never created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
