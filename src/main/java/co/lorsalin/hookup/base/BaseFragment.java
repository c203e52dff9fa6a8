/*
 * Base fragment that inflates its layout once, keeps the root view for later view creations and
 * binds views to it with ButterKnife. It turns lifecycle, hidden-state and user-visible-hint
 * callbacks into the subclass hooks onVisible, onInvisible, onFirstInvisible and loadData. Data
 * loading goes through lazyLoad, which is called from onActivityCreated and from the first visible
 * signal. The first of these calls only sets a flag, and each later call runs loadData. Loading
 * indicators are forwarded to the hosting BaseActivity while the fragment is attached, and most
 * HTTP failures are logged.
 */
package co.lorsalin.hookup.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.AppLog;

import listener.BaseCallback;

public abstract class BaseFragment extends Fragment implements BaseView, BaseCallback {
    public boolean visible = false;
    protected Unbinder unbinder;
    /**
     * Makes the first onResume after creation return early, so onVisible is not fired then.
     */
    private boolean skipFirstResume = true;
    /**
     * Shared by onHiddenChanged and setUserVisibleHint, so only the first visible signal from
     * either callback calls lazyLoad; later ones call onVisible.
     */
    private boolean firstVisibleHandled = true;
    /**
     * Shared the same way as firstVisibleHandled: the first hide from either callback goes to
     * onFirstInvisible, later ones to onInvisible.
     */
    private boolean firstHiddenHandled = true;
    /**
     * Cached cast of getActivity(); a host that is not a BaseActivity throws ClassCastException on
     * first use.
     */
    private BaseActivity activity;
    private boolean lazyLoaded;
    protected View rootView;

    public void openActivity(Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        startActivity(intent);
    }

    public void openActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openWebPage(String url, String title) {
        Intent intent = new Intent(getActivity(), WebNormalActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public abstract int getLayoutId();

    protected abstract void parseArguments();

    public abstract void initData();

    public abstract void initView();

    public abstract void releaseView();

    //第一次调用只做标记，之后的调用才加载数据
    public synchronized void lazyLoad() {
        // Example: onActivityCreated calls this first and only sets the flag; the first visible
        // hint then calls it again and loadData runs. Synchronized so two callers cannot both see
        // the flag unset.
        if (lazyLoaded) {
            loadData();
        } else {
            lazyLoaded = true;
        }
    }

    public abstract void loadData();

    public abstract void onFirstInvisible();

    public abstract void onInvisible();

    public abstract void onVisible();

    /**
     * True only while the fragment is attached and not being removed, so loading calls are not
     * forwarded during removal.
     */
    private boolean isActivityAvailable() {
        return isAdded() && !isRemoving();
    }

    @Override
    public void showLoading() {
        if (isActivityAvailable()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showLoading();
            }
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        if (code == 404 || code == 1001) {
            //这两种错误码不打印
        } else {
            AppLog.logInfo("[okhttp response Failure] code=" + code + ",msg=" + msg);
        }
    }

    /**
     * Stays null and is retried on the next call if the fragment is not yet attached.
     */
    public BaseActivity getBaseActivity() {
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
        return activity;
    }

    @Override
    public void hideLoading() {
        if (isActivityAvailable()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.hideLoading();
            }
        }
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the calls lazyLoad counts before it lets loadData run.
        lazyLoad();
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // parseArguments runs only when arguments were supplied, so implementations can read
        // getArguments() without a null case.
        if (bundle != null) {
            parseArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //缓存页面，防止重复创建
        if (rootView != null) {
            // A reused view may still sit in its previous container; a view can have only one
            // parent, so it is detached before being returned.
            ViewGroup root = (ViewGroup) rootView.getParent();
            if (root != null) {
                root.removeView(rootView);
            }
            // Rebinds because onDestroyView unbound the fields; initView and initData are not
            // rerun for a reused view.
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
            initData();
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Exceptions are swallowed so super.onDestroyView always runs.
        try {
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
            releaseView();//释放资源
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppLog.logInfo("######onHiddenChanged  不可见:" + getClass().getSimpleName());
            if (firstHiddenHandled) {
                firstHiddenHandled = false;
                onFirstInvisible();

            } else {
                onInvisible();
            }

        } else {
            AppLog.logInfo("######onHiddenChanged  可见:" + getClass().getSimpleName());
            if (firstVisibleHandled) {
                firstVisibleHandled = false;
                lazyLoad();
            } else {
                onVisible();
            }
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Fires on either kind of visibility, the paging hint or not being hidden, so both ways of
        // showing fragments reach onInvisible.
        if (getUserVisibleHint() || !isHidden()) {
            onInvisible();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        // Same test as onPause, so each pause after the first resume is paired with onVisible
        // here.
        if (getUserVisibleHint() || !isHidden()) {
            onVisible();
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisibleHandled) {
                firstVisibleHandled = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHiddenHandled) {
                firstHiddenHandled = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

}
