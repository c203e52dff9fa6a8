/*
 * Shows a Google map where the user either picks a location to send back or views a location
 * passed in through the intent. In pick mode, each time the camera comes to rest, onCameraIdle
 * saves the camera position and posts to updateHandler on a background HandlerThread. That handler
 * calls reverseGeocode, which asks Mapbox for place names, stores country, region, city and
 * coordinates in fields, and sends them to mainHandler2 to fill the labels. Save returns those
 * fields to the caller with result code 3000. In both modes a fused location request starts once
 * fine-location permission is held, stops after its first fix and places the device marker.
 */
package co.lorsalin.hookup.module.main.message.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.event.LocationManualSetFinishEvent;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.register.adapter.SearchResultListAdapter;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.constants.Constants;
import com.mapbox.core.exceptions.ServicesException;
import com.mapbox.geojson.Point;

import statusbar.StatusBarHelper;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.StorageUtils;
import app.util.ScreenUtils;

import app.presenter.PlaceholderContract;
import app.presenter.SettingsPresenter;

import app.callback.IpLocationListener;
import app.callback.LocationUploadCallback;
import app.callback.UserInfoCallback2;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the map-ready and camera-idle callbacks, presenter callbacks for user info and location
 * upload, and Play services connection failures.
 */
public class GetLocationActivity extends BaseActivity implements
        OnMapReadyCallback, GoogleMap.OnCameraIdleListener, UserInfoCallback2,
        GoogleApiClient.OnConnectionFailedListener,
        LocationUploadCallback,IpLocationListener {

    /**
     * ButterKnife binds these views after the layout from getLayoutResId is inflated; several
     * handlers still null-check them because they may run from asynchronous callbacks.
     */
    @BindView(R.id.top_bar) TopBar mTopBar;
    @BindView(R.id.iv_me) AvatarView mIvAvatarMe;
    @BindView(R.id.tv_city) FontSemiBoldTextView mTvCity;
    @BindView(R.id.tv_region_country) FontSemiBoldTextView mTvRegionCountry;
    @BindView(R.id.loading) ProgressBar mLoading;
    @BindView(R.id.layout_root) RelativeLayout mLayoutRoot;
    @BindView(R.id.layout_location_info) LinearLayout mLayoutLocationInfo;
    @BindView(R.id.layout_location_marker) RelativeLayout mLayoutLocMarker;
    @BindView(R.id.fab_my_location) ImageView mFabMyLocation;
    @BindView(R.id.tv_save) FontSemiBoldTextView mTvSave;

    /**
     * Created in initViews and detached in onSubclassDestroy.
     */
    private PlaceholderContract presenter;
    private PlacesClient placesClient;

    /**
     * updateHandler runs on handlerThread; mainHandler2 is bound to the looper of the thread that
     * runs init and updates the labels.
     */
    private Handler updateHandler;
    private Handler mainHandler2;
    private HandlerThread handlerThread;


    private FusedLocationProviderClient fusedLocationClient;

    private SearchResultListAdapter resultAdapter;
    /**
     * Set from the "is_view" extra; true hides the picking controls and shows the passed
     * coordinates and address instead.
     */
    private boolean viewOnly;

    /**
     * Keeps the self marker to at most one; it is set only once a marker is actually added and is
     * never reset, not even by clearMarkers.
     */
    private boolean markerAdded = false;
    /**
     * Set when the user leaves for the app settings screen; onResume uses it to restart location
     * updates once permission has been granted there.
     */
    private boolean returnedFromSettings = false;
    /**
     * stopLocationUpdates calls removeLocationUpdates only when this is true, so it stays false
     * until updates have really been requested.
     */
    private boolean locationUpdatesStarted;

    /**
     * Coordinates to show in view mode, read from the "lat" and "lng" extras.
     */
    private double targetLat;
    private double targetLng;
    private GoogleMap googleMap;
    /**
     * Position used by the my-location button; set from the cached or fallback position in
     * onMapReady and from the first fused fix in pick mode.
     */
    private LatLng currentLatLng;
    /**
     * Written on the main thread in onCameraIdle and read on handlerThread when updateHandler
     * handles message 0.
     */
    private CameraPosition cameraPosition;
    private Location lastLocation;

    /**
     * Filled by the reverse-geocode response and returned to the caller by saveLocation;
     * addressText is taken from the label at save time.
     */
    private String country, region, city, addressText;
    /**
     * Coordinates of the last camera target that was geocoded; these are the values returned on
     * save.
     */
    private double selectedLat, selectedLng;

    /**
     * Both are built in initLocation before startLocationUpdates can use them.
     */
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    /**
     * imUid decides whose marker appears in view mode by comparison with the cached user account;
     * addressArg is the label text shown in view mode.
     */
    private String imUid, addressArg;


    private static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(
            new LatLng(-130.0, 49.0), new LatLng(-70.0, 25.0));
    /**
     * Makes the status bar transparent with dark icons; applyThemeMode may then switch the icons
     * again.
     */
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_get_location;
    }

    @Override
    public void onUserInfoUpdated(UserInfoResponse userInfoResponse) {
        AppLog.logInfo("更新成功，同步缓存数据");
        saveUserInfo(userInfoResponse);
    }

    /**
     * Only mode 1 selects the dark colours; every other value falls back to the light scheme, and
     * the top bar receives the same mode.
     */
    @Override
    public void applyThemeMode(int mode) {
        // 1: dark theme
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutLocationInfo.setBackgroundColor (ResourceUtils.getColor2(R.color.page_background_dark));
            mTvCity.setTextColor (ResourceUtils.getColor2(R.color.white));
            mTvRegionCountry.setTextColor (ResourceUtils.getColor2(R.color.color_ac9));

            mTvSave.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_green));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutLocationInfo.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvCity.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvRegionCountry.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvSave.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }

        mTopBar.setTheme(mode);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initViews() {
        presenter = new SettingsPresenter(this);
    }

    /**
     * Requests the map asynchronously, creates both handlers, starts location setup, reads the
     * intent extras and applies the cached theme.
     */
    @Override
    public void init() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Message 0 carries the geocoded strings in a Bundle and fills the city and address
        // labels; message 2 refreshes resultAdapter if there is one. Returning false lets the
        // Handler's own handleMessage run as well.
        mainHandler2 = new Handler(msg -> {
            if (msg != null) {
                switch (msg.what) {
                    case 0: {
                        Bundle data = msg.getData();
                        if (data != null) {
                            showLoading(false);
                            String mCountry = data.getString("country", "");
                            String mRegion = data.getString("region", "");
                            String mCity = data.getString("city", "");
                            String mAddress = data.getString("address", "");
                            // An empty city is shown as "unknown".
                            if (TextUtils.isEmpty(mCity)) {
                                mCity = "unknown";
                            }
                            // Joins region and country with a comma and skips any empty part:
                            // region "Colorado" and country "United States" give "Colorado, United
                            // States", while country alone gives "United States".
                            StringBuffer addressBuf = new StringBuffer();
                            if (!TextUtils.isEmpty(mRegion)) {
                                addressBuf.append(mRegion);
                            }
                            if (!TextUtils.isEmpty(mCountry)) {
                                if (!TextUtils.isEmpty(addressBuf.toString())) {
                                    addressBuf.append(", ");
                                }
                                addressBuf.append(mCountry);
                            }

                            if (mTvCity != null) {
                                mTvCity.setText(mCity);
                            }

                            // A non-empty address string from the geocoder takes precedence over
                            // the region and country joined above.
                            if (mTvRegionCountry != null) {
                                if (!TextUtils.isEmpty(mAddress)) {
                                    mTvRegionCountry.setText(mAddress);
                                } else {
                                    mTvRegionCountry.setText(addressBuf.toString());
                                }
                            }
                        }
                    }
                    break;
                    case 2: {
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

                }
            }
            return false;
        });

        // The thread must be started before getLooper, which waits until the looper exists;
        // onDestroy quits it.
        handlerThread = new HandlerThread("updateLocationInfo-handler-thread");
        handlerThread.start();

        // Message 0 reverse-geocodes the latest camera target off the main thread; message 2 is
        // forwarded to mainHandler2 so the adapter refresh happens on its thread.
        updateHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 0: {
                            // cameraPosition holds whatever onCameraIdle stored last, so a quick
                            // second pan before this runs means the newer position is the one
                            // geocoded.
                            if (cameraPosition != null) {
                                LatLng latLng = cameraPosition.target;
                                if (latLng != null) {
                                    double latitude = latLng.latitude;
                                    double longitude = latLng.longitude;
                                    AppLog.logInfo("[Location]onCameraIdle 坐标：" + latitude + "," + longitude);
                                    selectedLat = latitude;
                                    selectedLng = longitude;
                                    getLocationBean(GetLocationActivity.this, latitude, longitude);
                                }
                            }
                        }
                        break;
                        case 1: {
                            msg.getData();
                        }
                        break;
                        case 2: {
                            mainHandler2.sendEmptyMessage(2);
                        }
                        break;

                    }
                }
            }
        };
        // initLocation needs fusedLocationClient and the callback it creates before it can request
        // updates.
        initLocation();
        placesClient = Places.createClient(this);
        // Sets viewOnly and the target fields that onMapReady and the location callback read.
        readIntentExtras();
        setupViews();
        mTopBar.setTopBarListener(this);
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        applyThemeMode(AppCache.getThemeMode());
    }


    /**
     * interceptBack returns false, so back presses always reach the default behaviour.
     */
    @Override
    public void onBackPressed() {

            if (interceptBack()) {

            } else {
                super.onBackPressed();
            }

    }

    private boolean interceptBack() {
        return false;
    }

    private void setupViews() {
    }

    /**
     * Below API 23 location permission is granted at install time, so it counts as held; from API
     * 23 on, only ACCESS_FINE_LOCATION is checked.
     */
    private boolean hasLocationPermission5() {
        boolean permissionState = true;

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int permissionState1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissionState = permissionState1 == PackageManager.PERMISSION_GRANTED;

        return permissionState;
    }

    /**
     * Stops fused updates and quits the worker thread; quitting discards any geocode requests
     * still queued on updateHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Defaults apply only when the intent has a Bundle; without one, viewOnly stays false, the
     * target coordinates stay 0 and imUid and addressArg stay null.
     */
    private void readIntentExtras() {
        Intent extras = getIntent();
        Bundle mBundle = extras.getExtras();
        if (mBundle != null) {
            viewOnly = mBundle.getBoolean("is_view", false);
            targetLat = mBundle.getDouble("lat", 39.09376651395704);
            targetLng = mBundle.getDouble("lng", -105.47907751053572);
            imUid = mBundle.getString("im_uid", "");
            addressArg = mBundle.getString("address", "");
        }
        AppLog.logInfo("[MSG_LOCA]:mImUid=" + imUid);
        // View mode removes the save button, the centre marker layout and the my-location button,
        // and shows the passed address if one was given.
        if (viewOnly) {
            mTvSave.setVisibility(View.GONE);
            mLayoutLocMarker.setVisibility(View.GONE);
            mFabMyLocation.setVisibility(View.GONE);
            mLayoutLocationInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(addressArg)) {
                if (mTvRegionCountry != null) {
                    mTvRegionCountry.setText(addressArg);
                }
            }
        } else {
            // Pick mode shows the save button and loads the cached avatar into the avatar view.
            mLayoutLocationInfo.setVisibility(View.VISIBLE);
            mTvSave.setVisibility(View.VISIBLE);
            //设置本人头像
            String avatarUrl = AppCache.getUserAvatarBestUrl();
            if (mIvAvatarMe != null) {
                mIvAvatarMe.setData(avatarUrl, "");
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse userInfoResponse) {
        EventBus.getDefault().post(new LocationManualSetFinishEvent());
    }

    @Override
    public void onUpdateFailed(int errorCode, String msg) {
        AppLog.logInfo("更新失败：code=" + errorCode + ",msg=" + msg);
    }

    /**
     * Places is initialised once, and only when a Maps key is cached. With permission held,
     * updates start at once; otherwise the runtime request is made and onRequestPermissionsResult
     * continues the flow.
     */
    private void initLocation() {
        String googleMapsKey = AppCache.getGoogleMapsKey();
        if (!Places.isInitialized() && !TextUtils.isEmpty(googleMapsKey)) {
            Places.initialize(getApplicationContext(), googleMapsKey);
        }
        createLocationCallback();
        createLocationRequest();
        if(hasLocationPermission5()){
            locationUpdatesStarted = true;
            startLocationUpdates();
        }else{
            requestLocationPermission5();
        }
    }

    /**
     * Creates the fused provider client together with the request, so startLocationUpdates and
     * stopLocationUpdates depend on this having run.
     */
    private void createLocationRequest() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(10000);
        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(5000);
        // High-accuracy priority is allowed to use GPS, which is why ACCESS_FINE_LOCATION is the
        // permission checked and requested.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The callback both handles a fix and ends the update stream, so the activity acts on a single
     * location.
     */
    private void createLocationCallback() {
        AppLog.logInfo("[LOCATION] createLocationCallback=====+++++++");
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // Unavailability is only logged; updates stay requested and a later fix is still
                // handled.
                if (!locationAvailability.isLocationAvailable()) {
                    AppLog.logInfo("[LOCATION] createLocationCallback onLocationAvailability 无法定位，2改用网络定位");
                }
                AppLog.logInfo("[LOCATION] createLocationCallback onLocationAvailability locationAvailability:" + locationAvailability.isLocationAvailable());
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                AppLog.logInfo("[LOCATION] createLocationCallback onLocationResult 定位成功");
                // Updates stop on the first result, so later fixes are not applied even if the
                // device moves.
                lastLocation = locationResult.getLastLocation();
                stopLocationUpdates();
                LatLng mLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                if (viewOnly) {
                    LatLng targetLatLng = new LatLng(targetLat, targetLng);
                    // In view mode the device fix matters only when the shown location belongs to
                    // someone else: the camera returns to the target, all markers are cleared, and
                    // the self marker and target marker are redrawn.
                    if (!AppCache.getUserAccount().equals(imUid) && !TextUtils.isEmpty(imUid)) {
                        focusCamera(targetLatLng);
                        clearMarkers();
                        addSelfMarker(mLatLng);
                        if (!TextUtils.isEmpty(imUid)) {
                            addTargetMarker(targetLatLng);
                        }
                    }
                } else {
                    // In pick mode the fix becomes the my-location position and the camera moves
                    // there; the camera idle that follows geocodes this position.
                    currentLatLng = mLatLng;
                    focusCamera(mLatLng);
                    addSelfMarker(mLatLng);
                }
            }
        };
    }

    /**
     * 根据经纬度通过 Mapbox 反查地址，结果发送到主线程 Handler 显示
     */
    private void reverseGeocode(double lt, double lg) {
        try {
            // The access token and base URL come from system properties, with fallbacks;
            // Point.fromLngLat takes longitude first, so lg and lt appear in that order.
            MapboxGeocoding geocoding = MapboxGeocoding.builder()
                    .accessToken(System.getProperty("hookup.mapbox.token", "YOUR_MAPBOX_ACCESS_TOKEN"))
                    .baseUrl(System.getProperty("hookup.mapbox.baseUrl", Constants.BASE_API_URL))
                    .query(Point.fromLngLat(lg, lt))
                    .mode("mapbox.places")
                    .languages("en")
                    .build();
            // enqueueCall runs the request asynchronously; the results reach the labels only
            // through the Message sent to mainHandler2.
            geocoding.enqueueCall(new Callback<GeocodingResponse>() {
                @Override
                public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                    // A missing body is treated like an empty feature list and goes to the
                    // no-results branch.
                    List<CarmenFeature> results = response.body() != null ? response.body().features() : null;
                    if (results != null && results.size() > 0) {
                        String mCountry = "";
                        String mCity = "";
                        String mRegion = "";
                        String mLocality = "";
                        String mNeighbourhood = "";

                        String mAddress = "";
                        String mPoi = "";
                        // Each feature is classified by the first entry of its placeType, and a
                        // later feature of the same type overwrites an earlier one; an empty text
                        // becomes "unknown".
                        for (int i = 0, len = results.size(); i < len; i++) {
                            CarmenFeature feature = results.get(i);
                            if (feature != null) {
                                if (feature.placeType() != null && feature.placeType().size() > 0) {
                                    String placeType = feature.placeType().get(0);
                                    String text = feature.text();
                                    if (TextUtils.isEmpty(text)) {
                                        text = "unknown";
                                    }
                                    if (!TextUtils.isEmpty(placeType)) {
                                        switch (placeType) {
                                            case "poi":
                                                mPoi = text;
                                                break;
                                            case "locality":
                                                mLocality = text;
                                                break;
                                            case "place":
                                                mCity = text;
                                                break;
                                            case "region":
                                                mRegion = text;
                                                break;
                                            // Address and neighborhood keep the feature's full
                                            // placeName rather than its short text.
                                            case "address":
                                                mAddress = feature.placeName();
                                                break;
                                            case "neighborhood":
                                                mNeighbourhood = feature.placeName();
                                                break;
                                            // Country text containing "Hong Kong" sets locality
                                            // and region to "Hong Kong" and country to "China";
                                            // "Macau" works the same way; text containing "Taiwan"
                                            // gives "Taiwan, China"; any other text is used as it
                                            // is.
                                            case "country":
//                                                香港、澳门、台湾会以 country 返回，所以要做包含的判断
                                                if (text.contains("Hong Kong")) {
                                                    mLocality = "Hong Kong";
                                                    mRegion = mLocality;
                                                    mCountry = "China";
                                                } else if (text.contains("Macau")) {
                                                    mLocality = "Macau";
                                                    mRegion = mLocality;
                                                    mCountry = "China";
                                                } else if (text.contains("Taiwan")) {
                                                    mCountry = "Taiwan, China";
                                                } else {
                                                    mCountry = text;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    AppLog.logInfo("[Location][移动到的位置 MAP_BOX_LOCAL]" + feature.placeType().get(0) + " | " + feature.text() + " | " + feature.placeName());
                                }
                            }
                        }
                        // Builds a fallback address from poi, locality, city and country in that
                        // order, skipping empty parts: locality "Downtown", city "Denver" and
                        // country "United States" give "Downtown, Denver, United States". Region
                        // is left out.
                        StringBuffer addressBuf = new StringBuffer();
                        if (!TextUtils.isEmpty(mPoi)) {
                            addressBuf.append(mPoi);
                        }
                        if (!TextUtils.isEmpty(mLocality)) {
                            if (!TextUtils.isEmpty(addressBuf.toString())) {
                                addressBuf.append(", ");
                            }
                            addressBuf.append(mLocality);
                        }
                        if (!TextUtils.isEmpty(mCity)) {
                            if (!TextUtils.isEmpty(addressBuf.toString())) {
                                addressBuf.append(", ");
                            }
                            addressBuf.append(mCity);
                        }

                        if (!TextUtils.isEmpty(mCountry)) {
                            if (!TextUtils.isEmpty(addressBuf.toString())) {
                                addressBuf.append(", ");
                            }
                            addressBuf.append(mCountry);
                        }

                        // The address chosen is the address feature's placeName, else the
                        // neighborhood's placeName, else the joined string above.
                        if (TextUtils.isEmpty(mAddress)) {
                            if (TextUtils.isEmpty(mNeighbourhood)) {
                                mAddress = addressBuf.toString();
                            } else {
                                mAddress = mNeighbourhood;
                            }
                        }

                        LocationBean location = new LocationBean();
                        location.setLat(lt);
                        location.setLng(lg);

                        location.setCountry(mCountry);
                        location.setRegion(mRegion);
                        // With no "place" feature the city falls back to the locality, so a "Hong
                        // Kong" match from the country branch still yields a city.
                        if (!TextUtils.isEmpty(mCity)) {
                            location.setCity(mCity);
                        } else {
                            location.setCity(mLocality);
                        }
                        location.setAddress(mAddress);
                        AppLog.logInfo("[移动到的位置 MAP_BOX_LOCAL location]" + location.toString());
                        String country = location.getCountry();
                        String city = location.getCity();
                        String region = location.getRegion();

                        // The label text comes from the bean's getAddressFull, not directly from
                        // mAddress.
                        String address = location.getAddressFull();
                        if (TextUtils.isEmpty(city)) {
                            city = "unknown";
                        }
                        // These fields are what saveLocation returns, so they always describe the
                        // last geocoded point.
                        GetLocationActivity.this.country = country;
                        GetLocationActivity.this.region = region;
                        GetLocationActivity.this.city = city;
                        selectedLat = lt;
                        selectedLng = lg;
                        // Message 0 makes mainHandler2 hide the spinner and fill the labels with
                        // these strings.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        Bundle data = new Bundle();
                        data.putString("city", city);
                        data.putString("region", region);
                        data.putString("country", country);
                        data.putString("address", address);

                        msg.setData(data);
                        mainHandler2.sendMessage(msg);
                    } else {
                        // With no results the labels stay empty, as onCameraIdle left them, so
                        // Save does nothing for this position.
                        AppLog.logInfo("[MAP_BOX_LOCAL] NO RESULTS");
                        showLoading(false);
                    }
                }

                @Override
                public void onFailure(Call<GeocodingResponse> call, Throwable t) {
                    hideLoading();
                    AppLog.logInfo("[MAP_BOX_LOCAL] onFailure:" + t.getMessage());
                }
            });


        } catch (ServicesException e) {
            e.printStackTrace();
            hideLoading();
        }
    }



    /**
     * Does nothing until onMapReady has stored the map; map exceptions are printed and not thrown
     * further.
     */
    private void moveCamera(LatLng latLng, float zoomLevel) {
        try {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every automatic camera move in this screen uses zoom 13.
     */
    private void focusCamera(LatLng latLng) {
        moveCamera(latLng, 13f);
    }

    /**
     * Before any position is known currentLatLng is null and the button does nothing.
     */
    private void centerOnSelf() {
        if (currentLatLng != null) {
            focusCamera(currentLatLng);
        }

    }


    /**
     * Applies the raw map style, then sets up one of two modes; this is the first moment googleMap
     * is non-null, so markers and camera moves made earlier are no-ops.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        GetLocationActivity.this.googleMap = googleMap;
        if (googleMap != null) {
            MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(GetLocationActivity.this, R.raw.style_json);
            googleMap.setMapStyle(style);
            // A target is drawn with the other user's avatar when imUid names someone else; if
            // imUid is empty or is the user's own account, the self marker is placed at the target
            // coordinates instead.
            if (viewOnly) {
//查看模式：显示传入的坐标
                double lng = targetLng;
                double lat = targetLat;
                LatLng targetLatLng = new LatLng(lat, lng);
                focusCamera(targetLatLng);
                if (!AppCache.getUserAccount().equals(imUid) && !TextUtils.isEmpty(imUid)) {
                    addTargetMarker(targetLatLng);
                } else {
                    addSelfMarker(targetLatLng);
                }
            } else {
                // The change and move listeners only log; geocoding is driven solely by the idle
                // listener.
                googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        LatLng latLng = cameraPosition.target;
                        AppLog.logInfo("[Location]onCameraChange 坐标:" + latLng.latitude + "," + latLng.longitude);
                    }
                });
                googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        AppLog.logInfo("[Location]onCameraMove");
                    }
                });

                double currentLng = AppCache.getLocationLngD();
                double currentLat = AppCache.getLocationLatD();
                // A cached value of exactly 0 in either coordinate counts as no cache, so lat 12.3
                // with lng 0 also falls back to the fixed coordinates.
                if (currentLng == 0 || currentLat == 0) {
//判断本地是否有缓存经纬度，没有的话使用默认坐标
                    currentLng = -105.47907751053572;
                    currentLat = 39.09376651395704;
                }
                // After the fallback both values are non-zero, so the camera always starts at the
                // cached or fallback position.
                if (Math.abs(currentLng) > 0 && Math.abs(currentLat) > 0) {
                    LatLng jumpLatLng = new LatLng(currentLat, currentLng);
                    currentLatLng = jumpLatLng;
                    focusCamera(jumpLatLng);
                }
                // Registered only in pick mode, so camera idles in view mode never trigger reverse
                // geocoding.
                googleMap.setOnCameraIdleListener(this);
                try {
                    // The map's built-in my-location layer stays off; the screen draws its own
                    // markers.
                    if (hasLocationPermission()) {
                        googleMap.setMyLocationEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }



    /**
     * 标记当前位置
     */
    private void addSelfMarker(LatLng latLng) {
        if (markerAdded) {
            return;
        }
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mark_self);
            markerOptions.icon(descriptor);
            markerOptions.position(latLng);
            markerOptions.anchor(0.5f, 1.0f);
            googleMap.addMarker(markerOptions);
            markerAdded = true;
        }
    }

    /**
     * 标记目标位置
     */
    private void addTargetMarker(LatLng latLng) {
        try {
            AppLog.logInfo("[MSG_LOCA]addTargetMarker:AppGlobal.getUserAccount()=" + AppCache.getUserAccount());
            AppLog.logInfo("[MSG_LOCA]addTargetMarker:mImUid=" + imUid);
            if (googleMap != null && latLng != null && !AppCache.getUserAccount().equals(imUid)) {
                MarkerOptions markerOptions = new MarkerOptions();
                String imagePath = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator + "avatar_"+imUid+".png";
                if (StorageUtils.isRegularFile(imagePath)) {
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromPath(imagePath);
                    markerOptions.icon(descriptor);
                    markerOptions.position(latLng);
                    markerOptions.anchor(0.5f, 0.5f);
                    googleMap.addMarker(markerOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every marker on the map but leaves markerAdded unchanged, so addSelfMarker can only
     * redraw the self marker if none had been added before.
     */
    private void clearMarkers() {
        try {
            if (googleMap != null) {
                googleMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The my-location button recentres on the known position; the save button returns the selected
     * location to the caller.
     */
    @OnClick({R.id.tv_save, R.id.fab_my_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_my_location:
                centerOnSelf();
                break;
            case R.id.tv_save:
                saveLocation();
                break;
        }
    }

    /**
     * Whether or not a rationale applies, the same request with code 1 is made; the rationale case
     * is only logged.
     */
    private void requestLocationPermission5() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            Log.i("lucky_tag", "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    /**
     * Request code 1 matches the one used in requestLocationPermission5. An empty result means the
     * dialog was interrupted and nothing happens; a grant starts updates; a denial shows the
     * dialog that leads to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.d("lucky_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                //定位
                locationUpdatesStarted = true;
                startLocationUpdates();


            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * After a return from the settings screen, updates start only if permission is now held;
     * otherwise the flag stays set and the next resume checks again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // returnedFromSettings is cleared once a resume with permission has requested updates, so
        // later resumes do not request them again.
        if (returnedFromSettings) {
            if (hasLocationPermission5()) {
                returnedFromSettings = false;
                locationUpdatesStarted = true;
                startLocationUpdates();
            }
        }
    }

    /**
     * The Settings button opens this app's details page and sets returnedFromSettings so onResume
     * can pick up a newly granted permission; Cancel does nothing.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GetLocationActivity.this);
        builder.setMessage(ResourceUtils.getString2(R.string.rationale_location_rejected));
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnedFromSettings = true;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "co.lorsalin.hookup", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog permissionRejectAlert = builder.create();
        permissionRejectAlert.show();
        Window dialogWindow = permissionRejectAlert.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams l =  dialogWindow.getAttributes();

        // Widens the dialog to 95% of the display width after show, once its window exists: a
        // 1080-pixel-wide display gives 1026.
        l.width = (int)(display.getWidth()*0.95);
        l.gravity = Gravity.CENTER;
        dialogWindow .setAttributes(l);
    }

    /**
     * The availability check only logs. Updates are delivered on the looper of the calling thread,
     * and a SecurityException from lost permission is caught, so no updates start.
     */
    private void startLocationUpdates() {
        try {
            AppLog.logInfo("[LOCATION] startLocationUpdates=====+++++++");
            final Task<LocationAvailability> locationAvailabilityTask = fusedLocationClient.getLocationAvailability();
            locationAvailabilityTask.addOnSuccessListener(new OnSuccessListener<LocationAvailability>() {
                @Override
                public void onSuccess(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        AppLog.logInfo("[LOCATION] locationAvailabilityTask " + locationAvailability.toString());
                        if (!locationAvailability.isLocationAvailable()) {
                            AppLog.logInfo("[LOCATION] onLocationAvailability 无法定位，1!!");
                        }
                    }
                }
            });

            locationAvailabilityTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    AppLog.logInfo("[LOCATION] locationAvailabilityTask addOnFailureListener" + e.toString());
                    AppLog.logInfo("[LOCATION] onLocationAvailability 无法定位，3") ;
                }
            });
            AppLog.logInfo("[LOCATION] startLocationUpdates");
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback,
                    Looper.myLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the first location result and from onDestroy; the flag prevents removal calls
     * before any request was made.
     */
    private void stopLocationUpdates() {
        try {
            if (!locationUpdatesStarted) {
                AppLog.logInfo("stopLocationUpdates: updates never requested, no-op.");
                return;
            }
            AppLog.logInfo("[LOCATION] stopLocationUpdates");
            fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLog.logInfo("Could not connect to Google API Client: Error " + connectionResult.getErrorCode());
    }

    @Override
    public void onUserInfoError(int code, String msg) {
        AppLog.logInfo("[LOCATION] 位置信息上传失败！！code=" + code + "，msg=" + msg);
    }

    /**
     * Starts an asynchronous reverse geocode whose result reaches the labels through mainHandler2;
     * the return value is null.
     */
    private LocationBean getLocationBean(Context context, double lat, double lng) {
        try {
            reverseGeocode(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only when the address label has text, so Save is ignored while a geocode is pending
     * or after one produced nothing. The label text is returned as the address, together with the
     * fields from the last geocode, under result code 3000.
     */
    private void saveLocation() {
        if (mTvRegionCountry == null) {
            return;
        }
        addressText = mTvRegionCountry.getText().toString();
        if (!TextUtils.isEmpty(addressText)) {
            Intent intent = new Intent();
            intent.putExtra("lat", selectedLat);
            intent.putExtra("lng", selectedLng);
            intent.putExtra("country", country);
            intent.putExtra("region", region);
            intent.putExtra("city", city);
            intent.putExtra("address", addressText);
            setResult(3000, intent);
            finish();
        }
    }

    /**
     * Posts to the UI thread so callers on other threads can use it; the spinner and the address
     * label are always shown opposite to each other.
     */
    private void showLoading(boolean isLoading) {
        if (mLoading != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    if (mTvRegionCountry != null) {
                        mTvRegionCountry.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Each camera stop clears the address, shows the spinner and queues one geocode on
     * updateHandler; with overlapping requests, whichever response arrives last sets the labels
     * and the saved fields.
     */
    @Override
    public void onCameraIdle() {
        if (googleMap != null) {
            AppLog.logInfo("[Location]onCameraIdle");
            cameraPosition = googleMap.getCameraPosition();
            if (mTvRegionCountry != null) {
                mTvRegionCountry.setText("");
            }
            showLoading(true);
            if (updateHandler != null) {
                updateHandler.sendEmptyMessage(0);
            }
        }
    }
}
