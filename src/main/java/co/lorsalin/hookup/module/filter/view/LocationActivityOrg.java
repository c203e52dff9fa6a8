/*
 * Shows the user's current location and a swipeable list of saved recent locations, and keeps both
 * in step with the app cache and background fetch requests. On init, the lists are loaded from the
 * cached location info with its first entry dropped. The adapter and swipe-to-delete menu are
 * wired, the check mark is placed from each bean's select status, and a GPS fix is requested
 * through the location permission flow. Location results and server replies arrive as EventBus
 * events on the main thread between onStart and onDestroy, and replies usually end in
 * refreshLocations rebuilding the list. selectedIndex is the shared selection state: -1 marks the
 * current-location row, any other value a row of recentLocations.
 */
package co.lorsalin.hookup.module.filter.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.module.filter.adapter.LocationListAdapter;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import ui.DialogCallback;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.AppUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：位置选择页面
 */
public class LocationActivityOrg extends BaseActivity {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.iv_location_ic)
    ImageView mIvLocationIc;
    @BindView(R.id.tv_cur_location_label)
    FontSemiBoldTextView mTvCurLocationLabel;
    @BindView(R.id.layout_current_location)
    RelativeLayout mLayoutCurrentLocation;
    @BindView(R.id.tv_recent_label)
    FontSemiBoldTextView mTvRecentLabel;
    @BindView(R.id.recycler_view_recent_location)
    SwipeRecyclerView mRecyclerViewRecentLocation;
    @BindView(R.id.layout_recent)
    LinearLayout mLayoutRecent;
    @BindView(R.id.layout_add_a_new_location)
    FrameLayout mLayoutAddANewLocation;
    @BindView(R.id.iv_location_btn)
    ImageView mIvLocationBtn;
    @BindView(R.id.tv_current_location_city)
    FontSemiBoldTextView mTvCurrentLocationCity;
    @BindView(R.id.tv_current_location_address)
    FontSemiBoldTextView mTvCurrentLocationAddress;
    @BindView(R.id.iv_current_check_mark)
    ImageView mIvCurrentCheckMark;
    @BindView(R.id.view_divider_line)
    View mViewDividerLine;

    /**
     * 已经存在的位置数据
     */
    private List<LocationChooseBean> recentLocations;
    /**
     * 原始的所有位置数据信息
     */
    private List<LocationChooseBean> originalLocations;
    private LocationListAdapter adapter;
    /**
     * Index into recentLocations of the chosen row; -1 means the current-location row at the top
     * is chosen instead, which updateCheckMark, selectLocation and the row click handler all rely
     * on.
     */
    private int selectedIndex = -1;

    /**
     * 当前缓存的地址信息
     */
    private String cityName;
    /**
     * Written only by updateCurrentLocation, together with cityName, so these four always match
     * what the current-location row displays.
     */
    private String addressText;
    private double latitude;
    private double longitude;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_location_org;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void init() {
        // initLocationList creates the adapter that later selection updates such as
        // updateCheckMark call into, so it must run before anything else touches the selection.
        mTopBar.setTopBarListener(this);
        readExtras();
        initLocationList();
        // Theme 1 means dark in applyThemeMode; any other cached value gives the light palette.
        applyThemeMode(AppCache.getThemeMode());
    }

    private void readExtras() {
        getIntent().getExtras();
    }

    /**
     * Builds the list once per activity. It loads cached locations, creates the adapter over
     * recentLocations, and adds the divider and swipe menu. It then derives the selection from the
     * beans, fills the current-location row, and finally starts the GPS lookup.
     */
    private void initLocationList() {

        if (recentLocations == null) {
            recentLocations = new ArrayList<>();
        }

        // No notify here, because the adapter is only created below.
        loadLocations(false);

        //加载recyclerView
        adapter = new LocationListAdapter(this, recentLocations);
        adapter.setOnItemActionListener(new LocationListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a recent row makes it the chosen location and pushes that choice to the
                // cache and the server.
                selectLocation(position);
            }

            @Override
            public void onSelectClick(int position) {


            }
        });
        //设置管理器
        mRecyclerViewRecentLocation.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        DividerItemDecoration dividerItemDecoration;
        // The divider colour follows the theme cached at creation time; applyThemeMode does not
        // change it later.
        if (AppCache.isDarkTheme()) {
            dividerItemDecoration = new DividerItemDecoration(this, 1, (int) ScreenUtils.dpToPixels(this, 1), R.color.divider_line_color_dark);
        } else {
            dividerItemDecoration = new DividerItemDecoration(this, 1, (int) ScreenUtils.dpToPixels(this, 1), R.color.divider_line_color);
        }
        // Divider lines are 1dp thick and inset by 30dp.
        dividerItemDecoration.setInset(ScreenUtils.dpToPixelsRounded(this, 30));
        mRecyclerViewRecentLocation.addItemDecoration(dividerItemDecoration);

        mRecyclerViewRecentLocation.setSwipeMenuCreator(swipeMenuCreator);// 菜单创建器。
        mRecyclerViewRecentLocation.setOnItemMenuClickListener(menuItemClickListener);// 菜单点击监听。

        //设置adapter
        mRecyclerViewRecentLocation.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // The selection is derived only after the list is filled. The first bean with select
        // status 1 wins, and if none has it the current-location row counts as chosen.
        selectedIndex = findSelectedIndex();
        updateCurrentLocation();
        updateCheckMark();


        updateRecentVisibility();

        // For accounts where isCheckAccount is true, the add entry point is removed from the
        // layout entirely (GONE, taking no space).
        if (AppCache.isCheckAccount()) {
            if (mLayoutAddANewLocation != null) {
                mLayoutAddANewLocation.setVisibility(View.GONE);
            }
        }

        // Runs last so the list and current row already show cached data before a fresh GPS fix
        // can trigger an update.
        fetchGpsLocation();
    }

    /**
     * 根据id将原始数据恢复到列表中
     */
    private void restoreLocation(String id) {
        // Puts a row back after its server deletion failed. The bean is found in
        // originalLocations, which still holds it because only a successful delete removes it
        // there. If the id is already in recentLocations nothing happens; otherwise the bean is
        // inserted at its original index. Example: original [A, B, C] and recent [A, C] after
        // swiping B; restoring B finds index 1, and since 1 <= 2 recent becomes [A, B, C].
        if (recentLocations != null && originalLocations != null && !TextUtils.isEmpty(id)) {
            boolean isAdd = false;
            int size = originalLocations.size();
            int index = -1;
            LocationChooseBean beanTemp = null;
            for (int i = 0; i < size; i++) {
                LocationChooseBean bean = originalLocations.get(i);
                if (bean != null && id.equals(bean.getId())) {
                    index = i;
                    beanTemp = bean;
                    break;
                }
            }

            if (index >= 0) {
                int cSize = recentLocations.size();
                for (int i = 0; i < cSize; i++) {
                    LocationChooseBean bean = recentLocations.get(i);
                    if (bean != null && id.equals(bean.getId())) {
                        isAdd = true;
                        break;
                    }
                }

                if (!isAdd) {
                    // List.add(index, e) accepts an index up to the current size; a larger
                    // original index leaves the row out.
                    if (index <= cSize) {
                        if (adapter != null && beanTemp != null) {
                            recentLocations.add(index, beanTemp);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

            }

        }


    }

    @Override
    public void onHttpFailure(int requestCode, String errMsg) {
        super.onHttpFailure(requestCode, errMsg);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onSubclassDestroy() {

    }

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Every row gets the same single right-side delete item, 60dp wide, with the trash
            // icon on a red background.
            int width = ScreenUtils.dpToPixelsRounded(LocationActivityOrg.this, 60);
            SwipeMenuItem deleteItem = new SwipeMenuItem(LocationActivityOrg.this)
                    .setBackgroundColorResource(R.color.red_menu) // 背景色
                    .setImage(R.drawable.trash_w)    // 图标。
                    .setWidth(width) // 宽度。
                    .setTextColor(Color.WHITE);       // 文字颜色。
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * 菜单点击监听。
     */
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int adapterPosition) {

            try {
                // The menu is closed first so the row slides back even when one of the early
                // returns below is taken.
                menuBridge.closeMenu(); // 收起菜单。
                if (adapter == null) {
                    return;
                }
                int menuPosition = adapterPosition; // 菜单在RecyclerView的Item中的Position。
                // Out-of-range positions are ignored so the get call below cannot throw.
                if (menuPosition < 0 || menuPosition >= recentLocations.size()) {
                    return;
                }

                LocationChooseBean dataBean = recentLocations.get(menuPosition);

                if (dataBean != null) {
                    final String deleteLocationId = dataBean.getId();
                    // Only the server delete is requested here. Its result comes back as
                    // LocationInfoEvent type 2, which either drops the id from originalLocations
                    // or restores the row.
                    FetchService.startLocationDelete(AppApplication.getInstance(), deleteLocationId);
                }
                // The row is removed through the adapter right away, without waiting for the
                // server reply.
                adapter.removeItem(menuPosition);
                int isCurrentItemSelect = dataBean.getSelectStatus();
                // Deleting the chosen row sets selectedIndex to -1 so the check mark moves to the
                // current-location row. Otherwise the adapter's selected position is read back
                // after the removal instead of keeping the old index.
                if (isCurrentItemSelect == 1) {
                    //当前删除的位置数据是选中的item数据【需自动将location位置指向原始的】
                    selectedIndex = -1;
                } else {
                    //删除的非之前选中的item数据
                    //删除之后依旧之前选中的是处于选中模式
                    selectedIndex = adapter.getSelectedPosition();
                }

                updateCheckMark();

                // Deleting the last row hides the whole recent section.
                updateRecentVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * Re-reads the cache and repeats every step that depends on it, in the same order as
     * initLocationList: reload with adapter notify, recompute the selection from the beans, refill
     * the current row, move the check mark, and toggle the recent section.
     */
    private void refreshLocations() {
        loadLocations(true);
        selectedIndex = findSelectedIndex();
        updateCurrentLocation();
        updateCheckMark();

        updateRecentVisibility();
    }

    /**
     * 加载已存在的位置集合
     */
    private void loadLocations(boolean isNotify) {
        // Both lists are cleared and refilled in place, keeping the same list object that was
        // handed to the adapter, and they always end up with the same contents.
        if (recentLocations == null) {
            recentLocations = new ArrayList<>();
        }

        if (originalLocations == null) {
            originalLocations = new ArrayList<>();
        }

        recentLocations.clear();

        originalLocations.clear();

        LocationInfoListBean locationInfoBean = AppCache.getLocationInfoListBean();
        if (locationInfoBean != null) {
            List<LocationChooseBean> locations = locationInfoBean.getList();
            // The first cached entry is removed before copying, so a cached list [X, A, B] yields
            // [A, B] in both lists and a one-entry list yields empty lists. The removal acts on
            // the list object returned by getList.
            if (locations != null && !locations.isEmpty()) {
                //移除掉第一个数据
                locations.remove(0);
                recentLocations.addAll(locations);
                originalLocations.addAll(locations);
            }
        }
        if (isNotify && adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void updateRecentVisibility() {

        if (recentLocations != null && recentLocations.size() > 0) {
            mLayoutRecent.setVisibility(View.VISIBLE);
        } else {
            mLayoutRecent.setVisibility(View.GONE);
        }

    }

    private int findSelectedIndex() {
        if (recentLocations != null) {
            int size = recentLocations.size();
            for (int i = 0; i < size; i++) {
                LocationChooseBean bean = recentLocations.get(i);
                if (bean != null && bean.getSelectStatus() == 1) {
                    return i;
                }
            }

        }
        return -1;
    }

    private void fetchGpsLocation() {
        AppLog.logDebug("[LOCATION]", "fetchGPSLocation。。。");
        // When permission is already held the service starts at once; otherwise
        // onRequestPermissionsResult starts it when the user grants the request.
        if (hasLocationPermission2()) {
            locationGranted = true;
            startLocationService();
        } else {
            requestLocationPermission2();
        }

    }

    private void updateCheckMark() {
        // The current-location row and the adapter share one selection. Below 0, the top row shows
        // the check mark and the adapter is given -1. Otherwise the top row shows the unchecked
        // icon for the theme and the adapter marks selectedIndex.
        if (selectedIndex < 0) {
            if (AppCache.isDarkTheme()) {
                mIvCurrentCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
            } else {
                mIvCurrentCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
            }
            adapter.setSelectedPosition(-1);
        } else {
            if (AppCache.isDarkTheme()) {
                mIvCurrentCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
            } else {
                mIvCurrentCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
            }
            adapter.setSelectedPosition(selectedIndex);
        }

    }

    private void updateCurrentLocation() {
        // Values are taken in rising priority. First come the separate cached city, country and
        // region fields joined by buildAddress. A saved local location bean then replaces city,
        // address and coordinates. If the city is still empty, the older cached city and address
        // are used, while the coordinates keep what the earlier steps gave.
        String city = AppCache.getLocationCityCache();
        String address = AppCache.getLocationCountryCache();
        String addCityCode = AppCache.getLocationRegionCache();
        String fullAddress = buildAddress(address, city, addCityCode);
        double lat = AppCache.getLocationLatDCache();
        double lng = AppCache.getLocationLngDCache();
        LocationChooseBean currentLocationBean = AppCache.getLocalLocation();
        if (currentLocationBean != null) {
            city = currentLocationBean.getCity();
            fullAddress = currentLocationBean.getAddress();
            lat = currentLocationBean.getLat();
            lng = currentLocationBean.getLng();
        }

        if (TextUtils.isEmpty(city)) {
            city = AppCache.getLocationCity();
            fullAddress = AppCache.getLocationAddress();
        }

        this.cityName = city;
        this.addressText = fullAddress;
        this.latitude = lat;
        this.longitude = lng;

        mTvCurrentLocationCity.setText(city);
        mTvCurrentLocationAddress.setText(fullAddress);
    }

    public String buildAddress(String address, String city, String addCityCode) {

        // Joins city, region and the address argument in that order, each of the first two
        // followed by ", ", skipping empty parts. Example: city "Lyon", region "ARA", address
        // "France" gives "Lyon, ARA, France"; with the address empty the result is "Lyon, ARA, ".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append(", ");
        }

        if (!TextUtils.isEmpty(addCityCode)) {
            sb.append(addCityCode);
            sb.append(", ");
        }
        if (!TextUtils.isEmpty(address)) {
            sb.append(address);
        }

        return sb.toString();
    }

    /**
     * Bound to the looper of the thread that constructs the activity; used only for the delayed
     * location-failure dialog, and cleared and nulled in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before the location-failure dialog appears; 5000 ms is logged as 5s.
     */
    private final static int TIME = 5000;
    private final static int REQUEST_PERMISSION_CODE_1 = 1;
    private boolean locationGranted = false;
    /**
     * Set just before sending the user to the app settings screen so onResume rechecks the
     * permission once on return.
     */
    private boolean openSettingsPending = false;


    private boolean hasLocationPermission2() {
        // Runtime permissions exist only from API 23 (M); below that the install-time grant counts
        // as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void addNewLocation() {
        // Users who pass isUserLevelOneOrWoman may add while originalLocations holds fewer than 4
        // entries. At 4 or more, equal sizes of both lists mean the limit is really reached and a
        // dialog says so. Differing sizes are treated as a deletion still in flight, since
        // originalLocations drops an id only when the delete succeeds, so the tap is only logged.
        boolean isReCreate = AppCache.isUserLevelOneOrWoman();
        if (isReCreate) {
            if (originalLocations != null && originalLocations.size() < 4) {
                startActivitySimple(LocationSearchActivity.class);
            } else {
                //原始的已经达到4个了
                if (recentLocations != null && originalLocations != null && recentLocations.size() == originalLocations.size()) {
                    showCannotAddDialog();
                } else {
                    AppLog.logDebug("[LOCATION]", "当前可能存在未处理的删除请求。。。暂时不准添加新的！");
                }
            }

        } else {
            // When isUserLevelOneOrWoman is false the upgrade page opens instead, regardless of how many
            // locations are saved.
            openPayPage(18);
        }
    }


    private void showCannotAddDialog() {
        // One-button information dialog; both callbacks are empty, so dismissing it has no further
        // effect.
        showDialog(this, ResourceUtils.getString2(R.string.can_not_add_location), ResourceUtils.getString2(R.string.can_not_add_location_tip_info), ResourceUtils.getString2(R.string.ok), "", true, new DialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both branches issue the same request under REQUEST_PERMISSION_CODE_1; the rationale check
     * only changes the log line.
     */
    private void requestLocationPermission2() {
        // This would happen if the user denied the request previously,
        // but didn't check the "Don't ask again" checkbox.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("[LOCATION]", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_CODE_1);
        } else {
            Log.i("[LOCATION]", "Requesting permission");
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_CODE_1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[LOCATION]", "onRequestPermissionResult");
        // Only replies to REQUEST_PERMISSION_CODE_1 are handled here.
        if (requestCode == REQUEST_PERMISSION_CODE_1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("[LOCATION]", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationGranted = true;
                startLocationService();
            } else {
                // Permission denied.
                for (String permission : permissions) {
                    // After a denial, a false rationale result means the system will no longer
                    // show the prompt itself, so the only route left is the app settings screen,
                    // offered in a dialog for each denied permission.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                    if (!showRationale) {
                        showCustomDialog(this, "", ResourceUtils.getString2(R.string.location_not_allow_info_not_tip), "Open Settings", "Cancel", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // The flag is set before leaving so onResume can start the service
                                // if the user grants the permission in settings.
                                openSettingsPending = true;
                                AppUtils.openAppSettings(LocationActivityOrg.this);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recheck happens once per settings trip. The flag is cleared whether or not
        // permission was granted, so a still-denied user is not asked again here.
        if (openSettingsPending) {
            if (hasLocationPermission2()) {
                startLocationService();
            }

            openSettingsPending = false;
        }
    }

    private void startLocationService() {
        try {
            AppLog.logInfo("[LOCATION] 定位权限获取成功获取位置信息!!");
            Intent intent = new Intent(this, LocationService.class);
            // Any exception from starting the service is only printed; the screen keeps showing
            // cached data.
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 定位事件监听
     *
     * @param event LocationEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        AppLog.logInfo("######LocationEvent定位事件接收:########\n" + event.toString());
        // A successful fix is sent to the server as an add-or-edit request. The id of the saved
        // local location is attached when one exists, and the reply handler treats a non-empty
        // request id as an edit rather than an add.
        if (event.isSuccess()) {

            LocationBean bean = event.getLocation();
            AppLog.logDebug("[LOCATION]", bean.toString());

            LocationChooseBean currentLocationBean = AppCache.getLocalLocation();
            String id = null;
            if (currentLocationBean != null) {
                id = currentLocationBean.getId();
            }
            String addCityCode = bean.getAddress();
            String city = bean.getCity();
            double lng = bean.getLng();
            double lat = bean.getLat();
            String country = bean.getCountry();//国家
            String countryCode = bean.getCountryCode();//国家代码
            LocationAddOrEditRequest request = new LocationAddOrEditRequest();
            request.setAddress(addCityCode);
            request.setCity(city);

            // Coordinates pass through AppCache.roundCoordinate before sending, and those rounded
            // values are what the reply handler later writes into the cache.
            request.setLng(AppCache.roundCoordinate(lng));
            request.setLat(AppCache.roundCoordinate(lat));
            request.setId(id);
            request.setCountry(country);
            // The country code is upper-cased when present; an empty code leaves the request field
            // unset.
            if (!TextUtils.isEmpty(countryCode)) {
                request.setCountryCode(countryCode.toUpperCase());
            }


            FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);
            hideLoading();

        } else {

            if (handler == null) {
                handler = new Handler();
            }

            AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置 " + (TIME / 1000) + "s");
            // Earlier pending callbacks are removed first, so repeated failures within the 5s
            // window show the dialog only once, timed from the latest failure.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    hideLoading();

                    AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置-");
                    // Confirming opens the system location-source settings. No flag is set, so
                    // returning from there does not trigger the onResume recheck.
                    showCustomDialog(LocationActivityOrg.this, "", ResourceUtils.getString2(R.string.tip_location_not_availability), "Open Settings", "", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                        @Override
                        public void onConfirm() {

                            // 启动位置设置窗口
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }, TIME);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because onStart runs again after every stop, and EventBus throws if
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup happens on destroy, not on stop, so events still arrive while the activity is
        // stopped. Clearing the handler drops any pending failure dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @OnClick({R.id.layout_add_a_new_location, R.id.layout_current_location})
    public void onViewClicked(View view) {
        // Tapping the current-location row acts only when a recent row is chosen;
        // selectLocation(-1) then moves the choice to the top row.
        switch (view.getId()) {
            case R.id.layout_add_a_new_location:
                //添加位置数据
                addNewLocation();
                break;
            case R.id.layout_current_location:
                //当前位置信息
                if (selectedIndex >= 0) {
                    //之前选中的是其它的位置信息变为选中当前的GPS定位位置
                    selectLocation(-1);
                }
                break;
        }
    }

    /**
     * 处理位置信息列表获取、删除、修改以及新增事件
     *
     * @param event LocationInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfoEvent event) {
        AppLog.logInfo("######LocationInfoEvent事件接收:########\n" + event.toString());
        // Only a failed delete (type 2) has an effect on failure; failed list fetches and failed
        // add or edit requests change nothing.
        int type = event.getType();
        switch (type) {
            case 0:
                //获取列表事件

                if (event.isSuccess()) {
                    //获取列表信息
                    refreshLocations();
                }
                break;
            case 1:
                LocationAddOrEditRequest request;
                String id;
                String orgId;
                //新增或修改操作事件
                if (event.isSuccess()) {
                    id = event.getId();
                    request = event.getRequest();
                    // An edit is recognised when both the id returned by the server and the id
                    // sent in the request are non-empty. Anything else, including a request sent
                    // without an id, is handled as an add.
                    orgId = request.getId();
                    //请求成功
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(orgId)) {
                        //修改操作
                        AppLog.logDebug("[LOCATION]", "更新操作 orgId=" + orgId + "，id=" + id);
                        LocationInfoListBean locationInfoListBean = AppCache.getLocationInfoListBean();
                        if (locationInfoListBean != null) {
                            List<LocationChooseBean> locations = locationInfoListBean.getList();
                            List<LocationChooseBean> locationTemps = new ArrayList<>();
                            if (locations != null) {
                                int size = locations.size();
                                for (int i = 0; i < size; i++) {
                                    LocationChooseBean bean = locations.get(i);
                                    // The matching cached bean takes the request's fields, and its
                                    // id is replaced by the returned id so later lookups and
                                    // deletions use the new one. List order is kept because every
                                    // bean, changed or not, is copied into locationTemps.
                                    if (bean != null && orgId.equals(bean.getId())) {
                                        bean.setCity(request.getCity());
                                        bean.setAddress(request.getAddress());
                                        bean.setLng(request.getLng());
                                        bean.setLat(request.getLat());
                                        bean.setId(id);//重置id
                                    }
                                    locationTemps.add(bean);
                                }
                                locationInfoListBean.setList(locationTemps);
                                AppCache.saveLocationInfoList(locationInfoListBean);
                            }
                        }


                    } else {
                        //新增操作
                        AppLog.logDebug("[LOCATION]", "新增操作 id=" + id);

                        LocationInfoListBean locationInfoListBean = AppCache.getLocationInfoListBean();
                        if (locationInfoListBean != null) {
                            List<LocationChooseBean> locations = locationInfoListBean.getList();
                            List<LocationChooseBean> locationTemps = new ArrayList<>();
                            if (locations != null) {
                                locationTemps.addAll(locations);
                            }
                            // A bean built from the request is appended at the end of the cached
                            // list; no select status is set on it here.
                            LocationChooseBean bean = new LocationChooseBean();
                            bean.setCity(request.getCity());
                            bean.setAddress(request.getAddress());
                            bean.setLng(request.getLng());
                            bean.setLat(request.getLat());
                            bean.setId(id);//重置id
                            locationTemps.add(bean);

                            locationInfoListBean.setList(locationTemps);
                            AppCache.saveLocationInfoList(locationInfoListBean);
                        }
                    }

                    // Both lists are rebuilt from the updated cache so the screen reflects the add
                    // or edit.
                    refreshLocations();
                }
                break;
            case 2:
                //删除事件
                String requestDeleteId = event.getId();
                if (event.isSuccess()) {
                    //删除成功更新原始数据
                    if (originalLocations != null) {
                        int size = originalLocations.size();
                        // Walks backwards so remove(i) does not shift entries still to be checked,
                        // and every entry with the id is dropped. recentLocations is left alone
                        // because the row was already removed through the adapter when it was
                        // swiped.
                        for (int i = size - 1; i >= 0; i--) {
                            LocationChooseBean locationChooseBean = originalLocations.get(i);
                            if (locationChooseBean != null && requestDeleteId.equals(locationChooseBean.getId())) {
                                originalLocations.remove(i);
                            }
                        }
                    }
                } else {
                    //删除失败
                    restoreLocation(requestDeleteId);
                }
                break;
            default:
                break;
        }


    }

    private void selectLocation(int position) {
        // Position -1 chooses the current-location row; any other value chooses the recent row at
        // that index. One select status of 1 is written across the recent rows and the current
        // bean, and that entry's id is sent with startSelectLocation. The id stays empty if the
        // chosen entry is not found, for example position -1 with no saved local location.
        selectedIndex = position;

        // The check mark moves before the server call, so the screen does not wait for the reply.
        updateCheckMark();

        //updating cache
        List<LocationChooseBean> locationChooseBeans = new ArrayList<>();
        String id = "";
        if (recentLocations != null) {
            int size = recentLocations.size();
            for (int i = 0; i < size; i++) {
                LocationChooseBean bean = recentLocations.get(i);
                if (bean != null) {
                    if (i == position) {
                        bean.setSelectStatus(1);
                        id = bean.getId();
                    } else {
                        bean.setSelectStatus(0);
                    }

                }
            }
        }


        LocationChooseBean currentBean = AppCache.getLocalLocation();
        if (currentBean != null) {

            if (position < 0) {
                currentBean.setSelectStatus(1);
                id = currentBean.getId();
            } else {
                currentBean.setSelectStatus(0);
            }

        }
        // The cache is written as the current bean followed by all recent rows in their displayed
        // order.
        locationChooseBeans.add(currentBean);
        locationChooseBeans.addAll(recentLocations);

        AppCache.saveLocationList(locationChooseBeans);

        FetchService.startSelectLocation(AppApplication.getInstance(), id);
    }

    @Override
    public void applyThemeMode(int theme) {
        // Theme 1 applies the dark palette and dark status bar; any other value applies the light
        // one. Every view recoloured in one branch is also recoloured in the other, so switching
        // back and forth leaves no stale colour.
        if (theme == 1) {
            StatusBarHelper.setDarkMode(this);

            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvCurLocationLabel.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvRecentLabel.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));

            mIvLocationIc.setImageResource(R.drawable.location_b_dark);

            mIvLocationBtn.setImageResource(R.drawable.location_w_dark);

            mTvCurrentLocationCity.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvCurrentLocationAddress.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mLayoutAddANewLocation.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mViewDividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
        } else {
            StatusBarHelper.setLightMode(this);

            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvCurLocationLabel.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvRecentLabel.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

            mIvLocationIc.setImageResource(R.drawable.location_b);

            mIvLocationBtn.setImageResource(R.drawable.location_w);

            mTvCurrentLocationCity.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvCurrentLocationAddress.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

            mLayoutAddANewLocation.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));

            mViewDividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
        }
        mTopBar.setTheme(theme);
    }
}
