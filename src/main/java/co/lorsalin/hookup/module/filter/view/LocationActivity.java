/*
 * Shows the current location and a paged list of recent saved locations, and lets the user select,
 * view, add or delete entries and toggle automatic address updates. init reads the intent extras
 * and syncs the switch, then setupViews wires the adapter, the refresh layout and the switch
 * listener and asks the presenter for page 1, whose callbacks feed setLocations. Selections go out
 * through FetchService, and their results come back as LocationInfoEvent posts handled on the main
 * thread between onStart and onDestroy; the handler updates the list, the current-location icon
 * and the cached list in AppCache. The shared flags currentSelected, loadingPage, pageNumber and
 * autoUpdatePending tie these paths together. Turning the auto-update switch on may start a
 * permission request, whose outcome is handled in onRequestPermissionsResult or, after a trip to
 * settings, in onResume.
 */
package co.lorsalin.hookup.module.filter.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.request.PageRequest;
import co.lorsalin.hookup.module.filter.adapter.LocationListAdapter;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.callback.LocationListCallback;
import app.presenter.LocationChooseContract;
import app.presenter.LocationChoosePresenter;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.DialogCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

/**
 * Implements LocationListCallback so the presenter created in initViews can deliver paged results
 * to onLocationListLoaded and errors to onLocationListError; the BindView fields are injected by
 * ButterKnife and must be bound before init touches them.
 */
public class LocationActivity extends BaseActivity implements LocationListCallback {

    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    @BindView(R.id.tv_cur_location_label)
    FontSemiBoldTextView mTvCurLocationLabel;

    @BindView(R.id.tv_recent_label)
    FontSemiBoldTextView mTvRecentLabel;

    @BindView(R.id.layout_current_location)
    RelativeLayout mLayoutCurrentLocation;

    @BindView(R.id.tv_current_location_city)
    FontSemiBoldTextView mTvCurrentLocationCity;

    @BindView(R.id.tv_current_location_address)
    FontSemiBoldTextView mTvCurrentLocationAddress;

    @BindView(R.id.recycler_view_recent_location)
    RecyclerView mRecyclerViewRecentLocation;

    @BindView(R.id.iv_current_check_mark)
    ImageView mIvCurrentCheckMark;

    @BindView(R.id.iv_location_ic)
    ImageView mIvLocationIc;

    @BindView(R.id.layout_recent)
    LinearLayout mLayoutRecent;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_add_a_new_location)
    FrameLayout mLayoutAddANewLocation;

    @BindView(R.id.view_divider_line)
    View mViewDividerLine;

    @BindView(R.id.tv_auto_update)
    FontSemiBoldTextView mTvAutoUpdate;

    @BindView(R.id.tv_auto_update_tip)
    FontMediueTextView mTvAutoUpdateTip;

    @BindView(R.id.switch_auto_update)
    Switch mSwitchAutoUpdate;


    @Override
    public int getLayoutResId() {
        // Layout that holds every view id used by the BindView fields and the OnClick handler.
        return R.layout.activity_location;
    }

    @Override
    public void initViews() {
        // The presenter is the only path for loading the list; loadPage makes no request while it
        // is null, and onSubclassDestroy detaches it.
        presenter = new LocationChoosePresenter(this);
    }

    /**
     * Puts entries with selectStatus 1 before all others and treats every other pair, including
     * pairs with a null entry, as equal; Collections.sort is stable, so unselected entries keep
     * their relative order. Example: statuses [0, 1, 0] sort to [1, 0, 0].
     */
    private static Comparator<LocationChooseBean> selectedFirstComparator = new Comparator<LocationChooseBean>() {
        @Override
        public int compare(LocationChooseBean bean1, LocationChooseBean bean2) {
            if (bean1 != null && bean2 != null) {
                boolean selected1 = bean1.getSelectStatus() == 1;
                boolean selected2 = bean2.getSelectStatus() == 1;
                if (selected1 != selected2)
                    return selected1 ? -1 : 1;
            }

            return 0;
        }
    };

    private LocationChooseContract presenter;
    /**
     * Given to LocationListAdapter in setupViews; the code changes it in place and then notifies
     * the adapter, so edits only show after notifyDataSetChanged.
     */
    private List<LocationChooseBean> locationList;
    private LocationListAdapter locationAdapter;
    /**
     * -1 means no entry in locationList has selectStatus 1; set from findSelectedIndex in
     * setupViews.
     */
    private int selectedIndex = -1;
    /**
     * Number of pages already merged into locationList; 0 means the next result replaces the list
     * instead of being appended (see setLocations).
     */
    private int pageNumber = 0;
    /**
     * Guards against overlapping page requests; set before each loadPage and cleared by
     * finishLoading on success, error or HTTP failure.
     */
    private boolean loadingPage;

    /**
     * True when the cached current location, rather than a recent entry, is the selected one;
     * drives the icon in updateLocationIcon and gates the select click in onViewClicked.
     */
    private boolean currentSelected = false;

    /**
     * Snapshot of the current location filled by refreshCurrentLocation from AppCache; used to
     * open its detail page, to filter it out of the first page in setLocations and to compare with
     * ids arriving in events.
     */
    private String currentLocationId;
    private String currentCity;
    private String currentAddress;
    private double currentLat;
    private double currentLng;

    /**
     * Read from the from_cards extra; it only changes the argument passed to openPayPage.
     */
    private boolean fromCards = false;

    // ==============================================================================
    // Custom swipe menu
    // ==============================================================================
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu sme, SwipeMenu right, int viewType) {

            // Adds one 60dp-wide item with the trash image to the right menu for every view type;
            // the left menu stays empty.
            int width = ScreenUtils.dpToPixelsRounded(LocationActivity.this, 60);

            SwipeMenuItem deleteItem2 = new SwipeMenuItem(
                    LocationActivity.this).setBackgroundColorResource(R.color.red_menu)
                    .setImage(R.drawable.trash_w).setWidth(width).setHeight(-1);

            right.addMenuItem(deleteItem2);
        }
    };

    /**
     * Set when the fine-location request is granted in onRequestPermissionsResult.
     */
    private boolean permissionGranted;
    /**
     * True while turning auto-update on is waiting for a location permission answer; while it is
     * true setAutoUpdate ignores switch changes, and each denial or cancel path unchecks the
     * switch and resets it.
     */
    private boolean autoUpdatePending;
    /**
     * Set when the user picks Open Settings so onResume rechecks the permission once on return.
     */
    private boolean returnedFromSettings;
    private Handler handler = new Handler();

    private boolean hasLocationPermission2() {
        // Below API 23 permissions are granted at install, so the check returns true; otherwise it
        // is true only when ACCESS_FINE_LOCATION itself is granted, coarse location alone does not
        // count.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ? false : true;
        }
    }


    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Keeps only the first five entries by clearing a subList view, which removes the tail from
     * locationList itself. Example: 7 entries lose indices 5 and 6, leaving 5. It runs after a new
     * entry is sorted selected-first, so a selected entry moved to the front is kept.
     */
    private void trimLocationList() {
        AppLog.logDebug("[CHECK_MAX]", "检查显示位置数量，最多5个");
        try {
            if (locationList != null) {
                int count = locationList.size();
                AppLog.logDebug("[CHECK_MAX]", "检查显示位置数量，当前count=" + count);
                if (count > 5) {
                    locationList.subList(5, count).clear();
                    AppLog.logDebug("[CHECK_MAX]", "移除后的数量，newCount=" + locationList.size());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    private void openAddLocation() {
        // Users for whom AppCache.isUserLevelOneOrWoman is true go to the search screen; others go
        // to openPayPage with 24 when the screen was opened from cards and 18 otherwise, the same
        // pair used in onSelectClick.
        if (AppCache.isUserLevelOneOrWoman()) {
            startActivitySimple(LocationSearchActivity.class);
        } else {
            if (fromCards) {
                openPayPage(24);
            } else {
                openPayPage(18);
            }
        }
    }

    /**
     * Requests a page of 40 entries; the answer arrives in onLocationListLoaded or
     * onLocationListError.
     */
    private void loadPage(int page) {
        if (presenter != null) {
            PageRequest request = new PageRequest();
            request.setPage(page);
            request.setPageSize(40);
            presenter.loadLocationList(request);
        }
    }

    private void startLocationService() {
        // Starts LocationService once the permission is available; any exception from startService
        // is printed and swallowed so the screen stays usable.
        try {
            AppLog.logInfo("[LOCATION] 定位权限获取成功获取位置信息!!");

            Intent locService = new Intent(this, LocationService.class);
            startService(locService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first entry with selectStatus 1, or -1 when the list is null, empty
     * or has no selected entry.
     */
    private int findSelectedIndex() {
        if (locationList != null) {
            int count = locationList.size();
            for (int i = 0; i < count; i++) {
                LocationChooseBean bean = locationList.get(i);
                if (bean != null && bean.getSelectStatus() == 1) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void readIntentExtras() {
        // from_cards defaults to false when it is absent or there are no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromCards = bundle.getBoolean("from_cards", false);
        }

        // The switch is synced here, before setupViews attaches its listener, so setting the
        // stored value does not call setAutoUpdate.
        syncAutoUpdateSwitch();
    }

    private void setupViews() {
        if (locationList == null) {
            locationList = new ArrayList<>();
        }

        // Loading is driven only by load-more, and load-more starts disabled until setLocations
        // learns from the server that more pages exist.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ignores load-more while a request is in flight; pageNumber counts pages already
                // merged, so the next page asked for is pageNumber + 1.
                if (loadingPage) return;
                loadingPage = true;
                loadPage(pageNumber + 1);
            }
        });
        locationAdapter = new LocationListAdapter(LocationActivity.this, locationList);
        locationAdapter.setOnItemActionListener(new LocationListAdapter.OnItemActionListener() {



            @Override
            public void onSelectClick(int position) {

                // Tapping an already selected entry does nothing. Entries of type 1, or any entry
                // for users passing isUserLevelOneOrWoman, are selected through selectLocation,
                // and the result comes back as a type 3 LocationInfoEvent; other users get the pay
                // page. An out-of-range position throws and is only printed.
                try {
                    LocationChooseBean bean = locationList.get(position);
                    if (bean != null) {
                        // 选中状态不处理
                        if (bean.getSelectStatus() == 1)
                            return;

                        // 不是免费版，先检查升级付费版
                        if (bean.getType() == 1 || AppCache.isUserLevelOneOrWoman()) {

                            String id = bean.getId();

                            selectLocation(id, false);
                        } else {

                            if (fromCards) {
                                openPayPage(24);
                            } else {
                                openPayPage(18);
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemClick(int position) {
                try {
                    // Copies the entry into a MyPlace and opens the detail page with
                    // is_travel_location true, whereas the current-location row in onViewClicked
                    // passes false.
                    LocationChooseBean bean = locationList.get(position);
                    if (bean != null) {
                        double lng = bean.getLng();
                        double lat = bean.getLat();
                        String city = bean.getCity();
                        String address = bean.getAddress();

                        MyPlace place = new MyPlace();
                        place.setLng(lng);
                        place.setLat(lat);
                        place.setCity(city);
                        place.setAddress(address);

                        String id = bean.getId();
                        int selectStatus = bean.getSelectStatus();

                        openLocationDetail(place, id, selectStatus, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerViewRecentLocation.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration = null;
        // Divider colour follows the theme; it is 1dp thick and inset by 30dp.
        if (AppCache.isDarkTheme()) {
            itemDecoration = new DividerItemDecoration(this, 1, (int) ScreenUtils.dpToPixels(this, 1), R.color.divider_line_color_dark);
        } else {
            itemDecoration = new DividerItemDecoration(this, 1, (int) ScreenUtils.dpToPixels(this, 1), R.color.divider_line_color);
        }
        itemDecoration.setInset(ScreenUtils.dpToPixelsRounded(this, 30));
        mRecyclerViewRecentLocation.addItemDecoration(itemDecoration);
        mRecyclerViewRecentLocation.setAdapter(locationAdapter);
        locationAdapter.notifyDataSetChanged();
        // Order matters: updateSelectedState reads the cached list to set currentSelected before
        // updateLocationIcon uses it, and refreshCurrentLocation fills currentLocationId before
        // the first page is filtered against it in setLocations.
        updateSelectedState();
        selectedIndex = findSelectedIndex();
        refreshCurrentLocation();
        updateLocationIcon();
        updateRecentVisibility();

        // Accounts flagged by AppCache.isCheckAccount get no add-location entry.
        if (AppCache.isCheckAccount()) {
            if (mLayoutAddANewLocation != null) {
                mLayoutAddANewLocation.setVisibility(View.GONE);
            }
        }


        // Attached after syncAutoUpdateSwitch ran, so only later changes, by the user or by the
        // permission paths calling setChecked(false), reach setAutoUpdate.
        mSwitchAutoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                setAutoUpdate(checked);
            }
        });

        loadFirstPage();
    }

    private void finishLoading() {
        // Runs on every result path so that the next load-more can start and the footer stops its
        // loading state.
        loadingPage = false;
        mRefreshLayout.finishLoadMore();
    }

    private void scrollRecentToTop() {
        // Skips scrolling when the adapter is empty; used after a selection so the entry moved to
        // the front by sortSelectedFirst is visible.
        try {
            if (mRecyclerViewRecentLocation != null && locationAdapter != null && locationAdapter.getItemCount() > 0) {
                mRecyclerViewRecentLocation.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadFirstPage() {
        // Resetting pageNumber to 0 makes setLocations replace the list instead of appending to
        // it, while the request itself asks for page 1.
        if (loadingPage) return;

        loadingPage = true;
        pageNumber = 0;

        loadPage(1);
    }

    private void refreshAllViews() {
        // Rereads the current location from AppCache, then updates the icon and the recent
        // section; run after an add or edit event.
        refreshCurrentLocation();
        updateLocationIcon();
        updateRecentVisibility();
    }

    @Override
    public void init() {
        // Order: intent extras and switch state first, then views and the first page load, then
        // theme colours.
        mTopBar.setTopBarListener(this);
        readIntentExtras();
        setupViews();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    protected void applyImmersive() {
        // The status bar starts transparent and light; applyThemeMode switches it to dark mode for
        // the dark theme.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int themeModeResolved) {
        // Theme mode 1 selects the dark palette; any other value uses the light one.
        if (themeModeResolved == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvCurLocationLabel.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvRecentLabel.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvCurrentLocationCity.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvCurrentLocationAddress.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mViewDividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mTvAutoUpdate.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvCurLocationLabel.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvRecentLabel.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvCurrentLocationCity.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvCurrentLocationAddress.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mViewDividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            mTvAutoUpdate.setTextColor(ResourceUtils.getColor2(R.color.black));
        }

        mTopBar.setTheme(themeModeResolved);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onStart, which checks isRegistered so repeated starts
        // never register twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (handler != null) {
            // Drops any queued callbacks and the handler itself so nothing posted to it runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void selectLocation(String id, boolean force) {
        // Empty ids, such as a missing cached current-location id, are ignored; the list changes
        // only when the matching type 3 LocationInfoEvent arrives.
        if (TextUtils.isEmpty(id)) return;

        // 选择地址
        showLoading();
        FetchService.startSelectLocation(AppApplication.getInstance(), "" + id);
    }

    @OnClick({R.id.layout_current_location, R.id.layout_add_a_new_location, R.id.view_current_location_select, R.id.iv_location_ic})
    public void onViewClicked(View view) {
        // The icon and the select overlay both select the current location, but only when it is
        // not already selected; tapping the row opens its detail page with type 1 or 0 taken from
        // currentSelected.
        switch (view.getId()) {
            case R.id.iv_location_ic:
            case R.id.view_current_location_select:
                if (!currentSelected) {
                    selectLocation(currentLocationId, true);
                }
                break;
            case R.id.layout_current_location:
                MyPlace place = new MyPlace();
                place.setLng(currentLng);
                place.setLat(currentLat);
                place.setCity(currentCity);
                place.setAddress(currentAddress);

                int selectStatus = currentSelected ? 1 : 0;

                openLocationDetail(place, currentLocationId, selectStatus, false);
                break;
            case R.id.layout_add_a_new_location:
                openAddLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationListLoaded(ArrayList<LocationChooseBean> list, PageBean pageBean) {
        // Loading is finished first, so a new load-more can start even when the returned list is
        // null.
        finishLoading();
        boolean hasMore = false;
        if (pageBean != null) {
            // hasMore is whatever AppCache.isOne returns for the page's have-more value.
            // It decides whether load-more is enabled.
            hasMore = AppCache.isOne(pageBean.getHaveMore());
        }
        setLocations(list, hasMore);
    }

    @Override
    public void onLocationListError(int code, String errorMsg) {
        // Errors leave the list untouched; pageNumber is not advanced, so the next load-more asks
        // for the same page again.
        finishLoading();
    }

    private void setLocations(List<LocationChooseBean> list, boolean hasMore) {

        // A pageNumber of 0 marks the first page: the list is cleared, and the first entry that is
        // either type 1 or carries the current location's id is dropped so the current location is
        // not shown twice; the break means only that one entry is removed. Later pages are
        // appended. Example: a first page [A type 1, B, C] leaves [B, C] with pageNumber 1, and
        // the next page raises it to 2. A null list only refreshes the recent section's
        // visibility.
        if (list != null) {
            if (locationList == null) {
                locationList = new ArrayList<>();
            }

            // 先清空记录
            if (pageNumber == 0) {
                locationList.clear();
                pageNumber = 1;

                // 排除当前位置
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    LocationChooseBean locationBean = list.get(i);
                    if (locationBean != null && (locationBean.getType() == 1
                            || !TextUtils.isEmpty(currentLocationId) && currentLocationId.equals(locationBean.getId()))) {
                        list.remove(i);
                        break;
                    }
                }
            } else {
                pageNumber += 1;
            }

            locationList.addAll(list);

            if (hasMore) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }

            if (locationAdapter != null) {
                locationAdapter.notifyDataSetChanged();
            }
        }

        updateRecentVisibility();
    }

    private void sortSelectedFirst(List<LocationChooseBean> locations) {
        // Sorts in place so the selected entry comes first; an empty list is left alone.
        int count = locations.size();
        if (count == 0) return;

        Collections.sort(locations, selectedFirstComparator);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openLocationDetail(MyPlace place, String id, int selectStatus, boolean isTravel) {
        // The extras carry the place, whether it is a recent entry, its id and its selectStatus
        // under the key type, where 1 means selected.
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_obj", place);
        bundle.putBoolean("is_travel_location", isTravel);
        bundle.putString("id", id);
        bundle.putInt("type", selectStatus);
        startActivityWithBundle(LocationViewActivity.class, bundle);
    }

    private void setAutoUpdate(boolean autoUpdate) {
        // While a permission request is pending, switch changes are ignored. Otherwise the value
        // is sent to the server, stored in AppCache and tracked before any permission check, so
        // turning it on is recorded even if the permission is later refused.
        if (autoUpdatePending)
            return;

        ModifyUserConfigRequest request = new ModifyUserConfigRequest();
        request.setAutoUpdateAddress(autoUpdate ? 1 : 0);
        FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
        AppCache.setAutoUpdateAddress(autoUpdate);

        if (autoUpdate) {
            AppApplication.trackEvent("Location_Click_Auto_Update_Open", "");
        } else {
            AppApplication.trackEvent("Location_Click_Auto_Update_Close", "");
        }

        // Reset here so the flag is true only after the permission request started just below.
        autoUpdatePending = false;

        // Turning the switch on without fine-location permission starts the request and marks it
        // pending, so the denial paths know to turn the switch back off.
        if (autoUpdate && !hasLocationPermission2()) {
            requestLocationPermission2();
            autoUpdatePending = true;
        }
    }

    private void syncAutoUpdateSwitch() {
        boolean autoUpdate = AppCache.isAutoUpdateAddress();
        mSwitchAutoUpdate.setChecked(autoUpdate);
    }

    private void refreshCurrentLocation() {
        // Three sources in order of priority: a stored local location from AppCache overrides the
        // cached city, the address built by buildAddress and the coordinates; if the city is still
        // empty, the default city and address from AppCache are used. The id always comes from
        // AppCache.getLocationId. Example: with no local location and an empty cached city, the
        // row shows AppCache.getLocationCity and getLocationAddress.
        String id = AppCache.getLocationId();
        String city = AppCache.getLocationCityCache();
        String address = buildAddress(AppCache.getLocationCountryCache(), city, AppCache.getLocationRegionCache());

        double lat = AppCache.getLocationLatDCache();
        double lng = AppCache.getLocationLngDCache();

        LocationChooseBean localLocation = AppCache.getLocalLocation();
        if (localLocation != null) {
            city = localLocation.getCity();
            address = localLocation.getAddress();
            lat = localLocation.getLat();
            lng = localLocation.getLng();
        }

        if (TextUtils.isEmpty(city)) {
            // 先填充默认值
            city = AppCache.getLocationCity();
            address = AppCache.getLocationAddress();
        }

        currentLocationId = id;
        currentCity = city;
        currentAddress = address;
        currentLat = lat;
        currentLng = lng;

        mTvCurrentLocationCity.setText(city);
        mTvCurrentLocationAddress.setText(address);
    }

    private void saveSelectedLocation(int selectState, LocationChooseBean selectedLocation) {

        // Rewrites the cached list after a selection change. With selectState 1 only the first
        // type 1 entry is set to 1 and the whole list is saved otherwise unchanged. With 0 every
        // type 1 entry is set to 0 and kept, selectedLocation is appended, and only that new list
        // is saved. Example: [T, R1, R2] with state 0 and selected R2 saves [T, R2]. Nothing is
        // saved when the cached bean or its list is null.
        LocationInfoListBean infoListBean = AppCache.getLocationInfoListBean();

        if (infoListBean != null) {
            List<LocationChooseBean> list = infoListBean.getList();

            List<LocationChooseBean> newList = new ArrayList<>();

            if (list != null) {
                int count = list.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        LocationChooseBean bean = list.get(i);
                        if (bean != null && bean.getType() == 1) {
                            bean.setSelectStatus(selectState);
                            // 取消选中时保留当前位置
                            if (selectState == 0) {
                                newList.add(bean);
                                continue;
                            }
                            break;
                        }
                    }
                }

                if (selectState == 0) {

                    if (selectedLocation != null)
                        newList.add(selectedLocation);

                    AppCache.saveLocationList(newList);
                } else {
                    AppCache.saveLocationList(list);
                }
            }

        }
    }

    private void updateRecentVisibility() {
        // Hides the whole recent section when locationList is null or empty.
        if (locationList != null && locationList.size() > 0) {
            mLayoutRecent.setVisibility(View.VISIBLE);
        } else {
            mLayoutRecent.setVisibility(View.GONE);
        }
    }

    private void updateLocationIcon() {
        try {
            // When the current location is selected, the check mark shows in both themes and the
            // adapter's selected position is cleared with -1; otherwise the themed pin shows and
            // the adapter redraws so a row's selection is visible. Any exception is printed and
            // ignored.
            if (currentSelected) {

                if (AppCache.isDarkTheme()) {
                    mIvLocationIc.setImageResource(R.drawable.ic_location_check_mark);
                } else {
                    mIvLocationIc.setImageResource(R.drawable.ic_location_check_mark);
                }

                // 取消所有选中地址---
                locationAdapter.setSelectedPosition(-1);
            } else {

                if (AppCache.isDarkTheme()) {
                    mIvLocationIc.setImageResource(R.drawable.location_b_dark);
                } else {
                    mIvLocationIc.setImageResource(R.drawable.location_b);
                }

                locationAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSelectedState() {
        // Decides from the first entry with selectStatus 1 in the cached list alone: a type 1
        // entry, or one whose id equals AppCache.getLocationId, means the current location is
        // selected; every other case, including no selected entry or no cached list, leaves
        // currentSelected false.
        currentSelected = false;
        LocationInfoListBean infoListBean = AppCache.getLocationInfoListBean();
        if (infoListBean != null) {
            List<LocationChooseBean> list = infoListBean.getList();
            if (list != null) {

                String selectedId = AppCache.getLocationId();

                int count = list.size();
                for (int i = 0; i < count; i++) {
                    LocationChooseBean bean = list.get(i);
                    if (bean != null && bean.getSelectStatus() == 1) {
                        if (bean.getType() == 1) {
                            currentSelected = true;
                        } else if (TextUtils.isEmpty(selectedId)) {
                            // 未找到当前地址
                            currentSelected = false;
                        } else if (selectedId.equals(bean.getId())) {
                            currentSelected = true;
                        } else {
                            currentSelected = false;
                        }

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[LOCATION]", "onRequestPermissionResult");
        // Handles request code 1 from requestLocationPermission2. An empty result, which happens
        // when the dialog is interrupted, turns the switch off. A grant starts LocationService. A
        // denial where no rationale may be shown offers a dialog that opens settings; any other
        // denial turns a pending auto-update off.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("[LOCATION]", "User interaction was cancelled.");
                mSwitchAutoUpdate.setChecked(false);
                autoUpdatePending = false;
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                permissionGranted = true;
                autoUpdatePending = false;
                startLocationService();
            } else {
                // The dialog check runs per permission, and only one permission is ever requested
                // here, so at most one dialog appears.
                for (String permission : permissions) {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showCustomDialog(LocationActivity.this, "", ResourceUtils.getString2(R.string.location_not_allow_info_not_tip), "Open Settings", "Cancel", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // Read in onResume to recheck the permission once the user comes
                                // back from settings.
                                returnedFromSettings = true;
                                // 'Open Settings' button was clicked, open the app settings.
                                AppUtils.openAppSettings(LocationActivity.this);
                            }

                            @Override
                            public void onCancel() {

                                // Cancelling turns the switch off only if the toggle was waiting
                                // on this permission.
                                if (autoUpdatePending) {
                                    mSwitchAutoUpdate.setChecked(false);
                                    autoUpdatePending = false;
                                }
                            }
                        });
                    } else if (autoUpdatePending) {
                        mSwitchAutoUpdate.setChecked(false);
                        autoUpdatePending = false;
                    }
                }
            }
        }
    }

    private void requestLocationPermission2() {
        // Both branches send the same request with code 1; the rationale check only changes the
        // log message.
        boolean shouldProvideRationale =
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Log.i("[LOCATION]", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            Log.i("[LOCATION]", "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs only after the Open Settings dialog: a permission granted in settings starts the
        // location service, otherwise a pending auto-update switch is turned off. The flag is
        // cleared so later resumes skip this.
        if (returnedFromSettings) {
            if (hasLocationPermission2()) {
                autoUpdatePending = false;
                startLocationService();
            } else {
                if (autoUpdatePending) {
                    mSwitchAutoUpdate.setChecked(false);
                    autoUpdatePending = false;
                }
            }

            returnedFromSettings = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfoEvent event) {

        // Delivered on the main thread while registered between onStart and onDestroy. Type 1 is
        // an add or edit result, type 2 a delete and type 3 a select; any exception while handling
        // is printed and swallowed.
        AppLog.logInfo("######LocationInfoEvent事件接收:########" + "\n" + event.toString());

        try {
            int type = event.getType();
            switch (type) {
                // ==================================================================================
                // 添加或修改地址
                // ==================================================================================
                case 1:
                    if (event.isSuccess()) {
                        String id = event.getId();
                        LocationAddOrEditRequest request = event.getRequest();
                        String orgId = request.getId();
                        Integer selectStatus = request.getSelectStatus();

                        boolean toSelected = false;

                        if (selectStatus != null) {
                            toSelected = (selectStatus == 1);
                        }

                        LocationChooseBean selectedLocation = null;
                        // 检查是否新增操作
                        // 检查是否编辑操作
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(orgId)) {
                            AppLog.logDebug("[LOCATION]", "新增操作 id=" + id);

                            try {
                                LocationChooseBean bean = new LocationChooseBean();
                                bean.setCity(request.getCity());
                                bean.setAddress(request.getAddress());
                                bean.setLng(request.getLng());
                                bean.setLat(request.getLat());
                                bean.setId(id);
                                locationList.add(bean);

                                // With an id the new entry becomes the selection: if it equals the
                                // current location id the current row stays selected; otherwise
                                // the adapter selects it, the list is sorted selected-first,
                                // trimmed to five, scrolled to the top and the choice saved to the
                                // cache.
                                if (!TextUtils.isEmpty(id)) {
                                    if (id.equals(currentLocationId)) {
                                        currentSelected = true;
                                    } else {
                                        currentSelected = false;
                                        selectedLocation = locationAdapter.selectById(id);
                                        sortSelectedFirst(locationList);
                                    }

                                    // 新增位置时, 最多显示5个位置
                                    trimLocationList();

                                    updateLocationIcon();

                                    scrollRecentToTop();

                                    saveSelectedLocation(currentSelected ? 1 : 0, selectedLocation);
                                }

                                locationAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppLog.logDebug("[LOCATION]", "更新操作 orgId=" + orgId + "，id=" + id);

                            LocationInfoListBean infoListBean = AppCache.getLocationInfoListBean();
                            if (infoListBean != null) {
                                List<LocationChooseBean> list = infoListBean.getList();

                                List<LocationChooseBean> newList = new ArrayList<>();
                                if (list != null) {
                                    int count = list.size();
                                    for (int i = 0; i < count; i++) {
                                        LocationChooseBean bean = list.get(i);
                                        // Every entry with the original id takes the edited fields
                                        // and the new id; the rebuilt list keeps the original
                                        // order, null entries included.
                                        if (bean != null && orgId.equals(bean.getId())) {
                                            bean.setCity(request.getCity());
                                            bean.setAddress(request.getAddress());
                                            bean.setLng(request.getLng());
                                            bean.setLat(request.getLat());
                                            bean.setId(id);
                                        }

                                        newList.add(bean);
                                    }

                                    infoListBean.setList(newList);

                                    AppCache.saveLocationInfoList(infoListBean);
                                }
                            }
                        }

                        // Both add and edit end by rereading the current location, so an edit of
                        // that location shows on its row.
                        refreshAllViews();
                        break;
                    }
                // ==============================================================================
                // 删除
                // ==============================================================================
                case 2:
                    String id = event.getId();

                    if (event.isSuccess()) {
                        // 不去检查是否当前地址
                        if (locationAdapter.removeItemById(id)) {
                            currentSelected = true;
                            updateLocationIcon();
                            saveSelectedLocation(currentSelected ? 1 : 0, null);
                        }
                    }
                    break;
                // ==============================================================================
                // 选择地址
                // ==============================================================================
                case 3:
                    id = event.getId();
                    LocationChooseBean selectedLocation = null;

                    // An empty id is ignored. Selecting the current location id only sets
                    // currentSelected; any other id is selected in the adapter and moved to the
                    // front, and the entry returned by selectById is saved with state 0 next to
                    // the type 1 entries.
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(currentLocationId)) {
                            currentSelected = true;
                        } else {
                            currentSelected = false;
                            selectedLocation = locationAdapter.selectById(id);
                            sortSelectedFirst(locationList);
                        }

                        updateLocationIcon();

                        scrollRecentToTop();

                        saveSelectedLocation(currentSelected ? 1 : 0, selectedLocation);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String buildAddress(String country, String city, String region) {
        // Joins the non-empty parts in the order city, region, country with ", " between them.
        // Example: ("France", "Lyon", "Rhone") gives "Lyon, Rhone, France" and ("France", "Lyon",
        // "") gives "Lyon, France"; all three empty gives an empty string.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            buffer.append(city);
            buffer.append(", ");
        }

        if (!TextUtils.isEmpty(region)) {
            buffer.append(region);
            buffer.append(", ");
        }

        if (!TextUtils.isEmpty(country)) {
            buffer.append(country);
        }

        return buffer.toString();
    }

    @Override
    public void onHttpFailure(int requestCode, String rm) {
        super.onHttpFailure(requestCode, rm);
        // Network failures also end loading so load-more is not left blocked by loadingPage.
        finishLoading();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void finish() {
        super.finish();
    }
}
