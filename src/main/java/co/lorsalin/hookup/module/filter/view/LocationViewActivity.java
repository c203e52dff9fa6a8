/*
 * Shows one saved location as a fixed map preview with its city and address text, and lets the
 * user refresh it from GPS, delete it in travel mode, or select it. init reads the intent extras
 * (place, id, type, travel flag), labels the top bar for the mode, and requests the map, which
 * onMapReady centres on the place. In normal mode the right button checks the location permission
 * and starts LocationService; the reply arrives as a LocationEvent that recentres the map, updates
 * the text and sends an add-or-edit request through FetchService. Delete and select go through
 * FetchService too, and their LocationInfoEvent replies can close the page. EventBus registration
 * is tied to onStart and onDestroy, and the top bar's loading flag blocks back navigation while a
 * delete is pending.
 */
package co.lorsalin.hookup.module.filter.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.DialogCallback;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;

/**
 * Implements OnMapReadyCallback so that the getMapAsync call in init delivers the map to
 * onMapReady.
 */
public class LocationViewActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.tv_city)
    FontSemiBoldTextView mTvCity;
    @BindView(R.id.tv_address)
    FontSemiBoldTextView mTvAddress;
    @BindView(R.id.tv_set)
    FontSemiBoldTextView mTvSet;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.iv_location_ic)
    ImageView mIvLocationIc;
    @BindView(R.id.layout_location_info)
    LinearLayout mLayoutLocationInfo;
    @BindView(R.id.layout_set)
    FrameLayout mLayoutSet;
    private boolean gpsRequested;
    private boolean openedSettings;
    /**
     * Holds the delayed "location unavailable" dialog; pending callbacks are dropped on every new
     * LocationEvent and in onDestroy.
     */
    private Handler handler = new Handler();
    private GoogleMap map;
    /**
     * Last position from a successful LocationEvent; stays null until one arrives.
     */
    private LatLng currentLatLng;
    /**
     * city and address come from the extras, fall back to the place, and are replaced by each
     * successful LocationEvent.
     */
    private String city;
    private String address;
    private MyPlace place;
    /**
     * Read from the "id" extra, defaulting to an empty string; loadTravelLocation and
     * confirmLocation do nothing while it is empty.
     */
    private String locationId;
    /**
     * Value 1 hides the set button in readIntentExtras and makes confirmLocation just close the
     * page.
     */
    private int type;
    private boolean isTravelLocation;

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        // Theme 1 selects the dark palette; every other value gets the light one.
        if (theme == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTopBar.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

            mLayoutLocationInfo.setBackgroundResource(R.drawable.bg_btn_white_shadow_r2_dark);
            mIvLocationIc.setImageResource(R.drawable.location_b_dark);
            mTvCity.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvAddress.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mLayoutSet.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTopBar.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

            mLayoutLocationInfo.setBackgroundResource(R.drawable.bg_btn_white_shadow_r2);
            mIvLocationIc.setImageResource(R.drawable.location_b);
            mTvCity.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvAddress.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

            mLayoutSet.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }

        mTopBar.setTheme(theme);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_location_view;
    }

    @Override
    public void onRightClick() {
        // Follows the label set in init: "delete" in travel mode, "update" otherwise.
        if (isTravelLocation) {
            loadTravelLocation();
        } else {
            fetchGpsLocation();
        }
    }

    @Override
    public void onLeftClick() {
        // While the top bar shows loading, back clicks are ignored; hideLoading is what clears
        // that flag.
        if (!mTopBar.isLoading()) super.onLeftClick();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onSubclassDestroy() {
    }

    @Override
    public void init() {
        // Must run before the map callback, because onMapReady reads place; finish() inside it
        // only schedules closing, so the rest of init still runs.
        readIntentExtras();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, so camera moves made before then do
        // nothing because map is still null.
        mapFragment.getMapAsync(this);

        mTopBar.setTopBarListener(this);
        if (isTravelLocation) {
            mTopBar.setTitle(ResourceUtils.getString2(R.string.travel));
            mTopBar.setRightText2WithColor(ResourceUtils.getString2(R.string.delete), R.color.white);
            mTopBar.setRightText2LayoutBg(R.drawable.bg_common_red_r30);
            mTvSet.setText(ResourceUtils.getString2(R.string.travel_to_here));
        } else {
            mTopBar.setTitle(ResourceUtils.getString2(R.string.current));
            mTopBar.setRightText2(ResourceUtils.getString2(R.string.update));
            mTvSet.setText(ResourceUtils.getString2(R.string.switch_back_to_my_location));
        }
        mTopBar.setRightText2LayoutVisible(true);
        updateLocationText();

        // Runs after the views are configured so the theme colours apply to the finished layout.
        applyThemeMode(AppCache.getThemeMode());

        mTvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmLocation();
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        // Clears the top bar spinner that loadTravelLocation sets, as well as the base loading
        // state; the null check covers views already unbound.
        if (mTopBar != null) mTopBar.setLoading(false);
        super.hideLoading();
    }

    @Override
    public void onBackPressed() {
        if (!mTopBar.isLoading()) super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; the guard skips unregistering when registration
        // never happened.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Drops a pending failure dialog so it cannot fire after the activity is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {
        AppLog.logInfo("######LocationInfoEvent事件接收:########\n" + event.toString());
        int tag = event.getType();
        // Every event clears loading before the switch, so types other than 2 and 3 only do that.
        hideLoading();
        switch (tag) {
            case 2:
                // Type 2 closes the page only on success, so a failed request leaves the user
                // here.
                if (event.isSuccess()) {
                    finish();
                }
                break;
            case 3:
                finish();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (map != null) {
            // 如果需要失能所有手势
            try {
                // All gestures and zoom controls are off, so the map acts as a static preview.
                map.getUiSettings().setAllGesturesEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(false);

                // A missing raw style resource throws Resources.NotFoundException, which the catch
                // below absorbs.
                if (AppCache.isDarkTheme()) {
                    MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json);
                    map.setMapStyle(style);
                }

                double lng = place.getLng();
                double lat = place.getLat();

                // If either coordinate is exactly 0, both are replaced by the fixed fallback pair;
                // for example lat 0 with lng 12.3 still ends up at the fallback point.
                if (lng == 0 || lat == 0) {
                    lng = -105.47907751053572;
                    lat = 39.09376651395704;
                }
                //设置中心位置
                if ((Math.abs(lng) > 0) && (Math.abs(lat) > 0)) {
                    moveCameraTo(new LatLng(lat, lng));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private void moveCameraToCurrent() {
        if (currentLatLng != null) {
            moveCameraTo(currentLatLng);
        }
    }

    private void moveCameraTo(LatLng latLng) {
        // Every camera move in this class uses the same zoom level, 13.
        moveCameraWithZoom(latLng, 13.0f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For API level 23+ we need to check permission after the user has acted on the request dialog
        // For API levels less than 23, it is not required to call this method as the user cannot deny the permission
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");
        // Request code 1 is the code requestLocationPermission4 uses.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you receive empty arrays.
                Log.i("lucky_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant takes the same path as fetchGpsLocation when permission is already held.
                gpsRequested = true;
                startLocationService();
            } else {
                // 检查该权限是否已经获取
                for (String permission : permissions) {
                    // A false rationale after a denial means the system will not show the prompt
                    // again, so the user is sent to the app settings instead; only one permission
                    // is requested, so at most one dialog appears.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    // 权限不足
                    if (!showRequestPermission) {
                        showCustomDialog(this, "", ResourceUtils.getString2(R.string.location_not_allow_info_not_tip), "Open Settings"
                                , "Cancel", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        openedSettings = true;
                                        AppUtils.openAppSettings(LocationViewActivity.this);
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
    public void onStart() {
        super.onStart();
        // Registered in onStart, so events posted while the activity is stopped but not destroyed
        // are still delivered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(CountyForbiddenEvent noticeEvent) {
        AppLog.logInfo("######CountyForbiddenEvent事件接收:########\n" + noticeEvent.toString());
        // The event decides the outcome: a dialog that closes the page on either button, or the
        // forbidden screen.
        if (noticeEvent.isDlg()) {
            showUnavailableCountryDialog();
        } else {
            openForbiddenPage();
        }
        AppLog.logInfo("CountyForbiddenEvent AppGlobal.sCountyForbiddenState 3= " + AppCache.countyForbiddenState);
        // The shared forbidden state is reset to 0 after handling; the surrounding logs record its
        // value before and after.
        AppCache.countyForbiddenState = 0;
        AppLog.logInfo("CountyForbiddenEvent AppGlobal.sCountyForbiddenState 4= " + AppCache.countyForbiddenState);
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {

        AppLog.logInfo("######LocationEvent定位事件接收:########\n" + event.toString());
        if (handler == null) {
            handler = new Handler();
        }
        // Cancels any pending failure dialog, so a success right after a failure suppresses it and
        // repeated failures do not stack dialogs.
        handler.removeCallbacksAndMessages(null);
        try {
            if (event.isSuccess()) {

                LocationBean location = event.getLocation();
                // A success event without a location only stops the loading indicator.
                if (location == null) {
                    hideLoading();
                    return;
                }
                currentLatLng = new LatLng(location.getLat(), location.getLng());
                moveCameraToCurrent();

                city = location.getCity();
                address = location.getAddress();
                updateLocationText();

                AppLog.logDebug("lucky_tag", location.toString());
                // The request id comes from the cached local location when one exists, otherwise
                // from the cached location id; this local locationId shadows the field and leaves
                // it unchanged.
                String id = "";
                LocationChooseBean localLocation = AppCache.getLocalLocation();
                String locationId = AppCache.getLocationId();
                if (localLocation != null) {
                    id = localLocation.getId();
                } else {
                    id = locationId;
                }
                String address = location.getAddress();
                String city = location.getCity();
                double lng = location.getLng();
                double lat = location.getLat();
                String country = location.getCountry();
                String countryCode = location.getCountryCode();
                LocationAddOrEditRequest request = new LocationAddOrEditRequest();
                request.setAddress(address);
                request.setCity(city);
                // Both coordinates go through AppCache.roundCoordinate before sending, while the
                // map uses the unrounded values.
                request.setLng(AppCache.roundCoordinate(lng));
                request.setLat(AppCache.roundCoordinate(lat));
                request.setId(id);
                request.setCountry(country);
                // The country code is upper-cased only when present; otherwise it stays unset on
                // the request.
                if (!TextUtils.isEmpty(countryCode))
                    request.setCountryCode(countryCode.toUpperCase());

                FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);
                // Loading is cleared as soon as the request is dispatched, without waiting for the
                // server reply.
                hideLoading();
            } else {
                AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置 5s");
                // The dialog appears after 30 * 1000 = 30000 ms, and loading stays visible until
                // then unless another LocationEvent cancels the callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置-");
                        showCustomDialog(LocationViewActivity.this, "", ResourceUtils.getString2(R.string.tip_location_not_availability), "Open Settings"
                                , "", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Opens the system location-source settings, not the app
                                        // permission page used after a permission denial.
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                }, 30 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling the event still clears loading, so the page is not left
            // busy.
            hideLoading();
        }
    }

    private void startLocationService() {
        try {
            AppLog.logInfo("[LOCATION] 定位权限获取成功获取位置信息!!");
            startService(new Intent(this, LocationService.class));
            // Loading is shown after the service starts and is cleared by the LocationEvent
            // handler.
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchGpsLocation() {
        AppLog.logDebug("lucky_tag", "fetchGPSLocation。。。");
        if (hasLocationPermission4()) {
            gpsRequested = true;
            startLocationService();
        } else {
            requestLocationPermission4();
        }
    }

    private void requestLocationPermission4() {
        // Both branches send the same request with code 1; the rationale check only changes the
        // log line.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1/*PERMISSIONS_REQUEST_LOCATION*/);
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            Log.i("lucky_tag", "Requesting permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1/*PERMISSIONS_REQUEST_LOCATION*/);
        }
    }

    private boolean hasLocationPermission4() {
        int android6 = Build.VERSION_CODES.M;
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < android6)
            return true;
        int permissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void showUnavailableCountryDialog() {
        // Either button ends the activity; confirm also opens a feedback email with a fixed
        // subject first.
        showCustomDialog(this, "", ResourceUtils.getString2(R.string.dlg_unavailable_country_region_title), ResourceUtils.getString2(R.string.contact_us)
                , ResourceUtils.getString2(R.string.ok), false, true, R.style.MyAlertDialog, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.sendFeedbackEmailWithSubject(LocationViewActivity.this, "The app is unavailable in your country/region.");

                        finish();

                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    private void openForbiddenPage() {
        // The forbidden screen replaces this page rather than stacking on top of it.
        startActivitySimple(ForbiddenActivity.class);
        finish();
    }

    private void loadTravelLocation() {
        try {
            // Silently ignores a click while a delete is pending, with no place, or with an empty
            // id.
            if (mTopBar.isLoading()) return;
            if (place == null) return;
            if (TextUtils.isEmpty(locationId)) return;
            // The loading flag blocks back navigation until a LocationInfoEvent triggers
            // hideLoading.
            mTopBar.setLoading(true);
            FetchService.startLocationDelete(AppApplication.getInstance(), locationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmLocation() {
        // Type 1 pages only close; no request is sent.
        if (type == 1) {
            finish();
            return;
        }

        // With an empty id the click has no effect and gives no feedback.
        if (!TextUtils.isEmpty(locationId)) {
            showLoading();
            FetchService.startSelectLocation(AppApplication.getInstance(), "" + locationId);
        }
    }

    private void readIntentExtras() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            place = extras.getParcelable("parcelable_obj");
            city = extras.getString("city", "");

            locationId = extras.getString("id", "");
            type = extras.getInt("type", 0);
            address = extras.getString("address", "");
            isTravelLocation = extras.getBoolean("is_travel_location", false);
        }

        // Without a place the page cannot render, so it closes, and the fallbacks below are
        // skipped.
        if (place == null) {
            AppLog.logInfo("Place is null!");
            finish();
            return;
        }

        // Empty or missing extras fall back to the place's own city and address.
        if (TextUtils.isEmpty(city)) {
            city = place.getCity();
        }

        if (TextUtils.isEmpty(address)) {
            address = place.getAddress();
        }

        if (type == 1) {
            mLayoutSet.setVisibility(View.GONE);
        }
    }

    private void moveCameraWithZoom(LatLng latLong, float zoom) {
        // Exceptions from the camera move are printed and swallowed.
        try {
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, zoom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLocationText() {
        // Null checks guard against views that are not bound or already unbound.
        if (mTvCity != null) mTvCity.setText(city);

        if (mTvAddress != null) mTvAddress.setText(address);
    }

}
