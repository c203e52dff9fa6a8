/*
 * Hosts two tabs, a lucky-cards list and a my-likes list, in one frame. It switches between them
 * by hiding and showing fragments rather than replacing them, so each keeps its views and state.
 * init wires the top bar, pads the root for the status bar, reads an id extra and sets up the
 * fragments, reusing any the fragment manager restored under their tags. currentTab records which
 * tab is shown; it drives both switchTab and the help text chosen for the popup. A presenter is
 * created in initViews and detached in onSubclassDestroy.
 */
package co.lorsalin.hookup.module.connections.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ResourceUtils;
import app.util.ScreenUtils;

import connectionspresenter.ConnectionsPresenter;
import connectionspresenter.ConnectionsPresenterImpl;

import connectionsview.ConnectionsView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.popwindow.HelpPopWithoutTitleWindow;

import statusbar.StatusBarHelper;

public class ConnectionsActivity extends BaseActivity implements  ConnectionsView {

    /**
     * Created in initViews with this activity as its view; detached on destroy.
     */
    public ConnectionsPresenter presenter;

    @BindView(R.id.top_bar) TopBar mTopBar;
    @BindView(R.id.layout_root) LinearLayout mLayoutRoot;
    @BindView(R.id.tv_lucky_cards) FontMuse700TextView mTvDalraNia;
    @BindView(R.id.tv_my_likes) FontMuse700TextView mTvMyLikes;
    @BindView(R.id.frame_content) FrameLayout mFrameContent;
    @BindView(R.id.iv_help) ImageView mIvHelp;
    @BindView(R.id.layout_tab) RelativeLayout mLayoutTab;

    private FragmentManager fragmentManager2;
    private ConnectionsDalraNiaFragment dalraNiaFragment;
    private ConnectionsMyLikesFragment myLikesFragment;

    /**
     * Null until the first switch. It otherwise holds "lucky_cards" or "my_likes", the same
     * strings used as fragment tags in switchTab.
     */
    private String currentTab;

    /**
     * Stays 0 when the intent has no extras, and becomes -1 when extras exist without an "id" key.
     */
    private long id;


    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onSubclassDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);

        // 处理沉浸式状态栏
        setupStatusBarPadding();

        loadIdFromIntent();

        initFragments();
    }

    private void loadIdFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getLong("id", -1);
        }
    }

    private void initFragments() {
        fragmentManager2 = getSupportFragmentManager();
        // The tags match those passed to add in switchTab, so fragments re-created by the manager
        // are reused instead of a second copy being added to the same container.
        Fragment restoredLucky = fragmentManager2.findFragmentByTag("lucky_cards");
        Fragment restoredLikes = fragmentManager2.findFragmentByTag("my_likes");
        dalraNiaFragment = restoredLucky instanceof ConnectionsDalraNiaFragment
                ? (ConnectionsDalraNiaFragment) restoredLucky
                : ConnectionsDalraNiaFragment.newInstance("Lucky Cards");
        myLikesFragment = restoredLikes instanceof ConnectionsMyLikesFragment
                ? (ConnectionsMyLikesFragment) restoredLikes
                : ConnectionsMyLikesFragment.newInstance("My Likes");
        if (myLikesFragment.isAdded()) {
            // A restored My Likes tab is hidden by the switch below.
            currentTab = "my_likes";
        }

        // Always starts on lucky cards. This call does not recolour the tab labels.
        switchTab("lucky_cards");
    }

    @OnClick({
            R.id.tv_lucky_cards,
            R.id.tv_my_likes,
            R.id.iv_help
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_lucky_cards:
                selectTab("lucky_cards");
                break;
            case R.id.tv_my_likes:
                selectTab("my_likes");
                break;
            case R.id.iv_help:
                showHelp();
                break;

        }
    }

    /**
     * Switching alone leaves the label colours unchanged; this pairs the switch with recolouring.
     */
    public void selectTab(String tabId) {
        switchTab(tabId);
        updateTabColors(tabId);
    }

    private void setupStatusBarPadding() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    }

    @Override
    public void onHttpFailure(int tag, String errorMsg) {
        super.onHttpFailure(tag, errorMsg);
    }

    private HelpPopWithoutTitleWindow helpWindow;

    private void showHelp() {
        showHelpWindow();
    }

    /**
     * The popup is built once and reused. Its text is picked on every show: any tab other than
     * lucky_cards, including null, gets the my-likes help.
     */
    private void showHelpWindow() {
        if (null == helpWindow) {
            helpWindow = new HelpPopWithoutTitleWindow(this);
        }

        if ("lucky_cards".equals(currentTab)) {
            helpWindow.setData(ResourceUtils.getString2(R.string.help_info_connections_lucky_cards));
        }else {
            helpWindow.setData(ResourceUtils.getString2(R.string.help_info_connections_my_likes));
        }

        showPopupAbove(helpWindow, mLayoutTab);
    }

    /**
     * An unknown id falls back to the lucky-cards fragment.
     */
    private Fragment getFragmentByTab(String id) {
        switch (id) {
            case "lucky_cards":
                return dalraNiaFragment;
            case "my_likes":
                return myLikesFragment;
            default:
                return dalraNiaFragment;
        }
    }

    /**
     * Does nothing for an empty id or the tab already shown. Otherwise it hides the current
     * fragment and then either adds the target under its id as tag (first time) or shows it. For
     * example, the first move from lucky_cards to my_likes hides the lucky fragment and adds the
     * likes fragment tagged "my_likes".
     */
    private void switchTab(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (id.equals(currentTab)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager2.beginTransaction();
        if (!TextUtils.isEmpty(currentTab)) {
            transaction.hide(getFragmentByTab(currentTab));
        }
        if (!getFragmentByTab(id).isAdded()) {
            transaction.add(R.id.frame_content, getFragmentByTab(id), id);
        } else {
            transaction.show(getFragmentByTab(id));
        }
        // Set before commit so that an immediate second call with the same id returns early.
        currentTab = id;
        transaction.commit();
    }

    /**
     * The selected label gets color_41 and the other gets font_color_b7; an unknown id leaves both
     * unchanged.
     */
    private void updateTabColors(String id) {
        switch (id) {
            case "lucky_cards":
                mTvDalraNia.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                mTvMyLikes.setTextColor(ResourceUtils.getColor2(R.color.font_color_b7));
                break;
            case "my_likes":
                mTvDalraNia.setTextColor(ResourceUtils.getColor2(R.color.font_color_b7));
                mTvMyLikes.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                break;
        }
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_connections;
    }

    @Override
    public void initViews() {
        presenter = new ConnectionsPresenterImpl(this);
    }
}
