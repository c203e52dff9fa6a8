/*
 * Lets the user view, re-detect or hand-pick the location saved for their profile, shown on a
 * Google map with their avatar as the marker and on city and region labels. The camera's idle
 * center is tracked in latitude/longitude; saving writes those numbers to AppCache and
 * reverse-geocodes them through Mapbox. The geocoded names then come back through mainHandler4,
 * which updates the labels, stores the names and starts the profile upload. A background
 * HandlerThread runs Places autocomplete for the search box, and picking a result moves the
 * camera. Refresh asks for the fine-location permission, starts LocationService and waits for a
 * LocationEvent on EventBus, which is registered in onStart and unregistered in onDestroy.
 */
package co.lorsalin.hookup.module.setting.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.MyAutocompletePrediction;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.register.adapter.SearchResultListAdapter;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.constants.Constants;
import com.mapbox.core.exceptions.ServicesException;
import com.mapbox.geojson.Point;

import statusbar.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.StorageUtils;

import app.presenter.PlaceholderContract;
import app.presenter.SettingsPresenter;

import app.callback.IpLocationListener;
import app.callback.LocationUploadCallback;
import app.callback.UserInfoCallback2;

/**
 * The activity is itself the map, camera-idle, user-info, upload and IP-location callback, so
 * every result from those sources arrives at a method of this class and changes the same shared
 * fields.
 */
public class SettingLocationActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        UserInfoCallback2, GoogleApiClient.OnConnectionFailedListener, LocationUploadCallback, IpLocationListener {
    private static final LatLngBounds BOUNDS_US = new LatLngBounds(
            new LatLng(-130, 49), new LatLng(-70, 25));

    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.iv_loc_marker)
    ImageView mIvLocMarker;

    @BindView(R.id.fab_my_location)
    ImageView mFabMyLocation;

    @BindView(R.id.iv_edit_position)
    ImageView mIvEditPosition;

    @BindView(R.id.tv_save)
    FontMuse500TextView mTvSave;

    @BindView(R.id.tv_city)
    FontMuse700TextView mTvCity;

    @BindView(R.id.tv_tip_hidden)
    FontMuse500TextView mTvTipHidden;

    @BindView(R.id.tv_region_country)
    FontMuse500TextView mTvRegionCountry;

    @BindView(R.id.switch_show_mo_on_the_map)
    Switch mSwitchShowMoOnTheMap;

    @BindView(R.id.tv_refresh)
    FontSemiBoldTextView mTvRefresh;
    @BindView(R.id.overlay)
    View mViewOverlay;

    @BindView(R.id.layout_search)
    RelativeLayout mLayoutSearch;

    @BindView(R.id.et_search)
    FontEditText mEtSearch;

    @BindView(R.id.layout_tip)
    LinearLayout mLayoutTip;

    @BindView(R.id.layout_show_me_on_the_map)
    RelativeLayout mLayoutShowMeOnTheMap;

    @BindView(R.id.divider_line)
    View mDividerLine;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading)
    ProgressBar mLoading;

    /**
     * Set by enterEditMode and never cleared here; while true, the top bar's right button opens
     * the search panel.
     */
    private boolean isEditingPosition;
    /**
     * Starts from AppCache.isShowPosition() and follows the switch, but it is written back to
     * AppCache only in onUserInfoUpdated, so toggling the switch alone changes nothing persistent.
     */
    private boolean showOnMap;
    private GoogleMap googleMap;
    /**
     * Last camera position seen in onCameraIdle; the search handler's what 0 case also reads it to
     * copy its target into latitude/longitude.
     */
    private CameraPosition cameraPosition;
    /**
     * Where the my-location button sends the camera; set from the cached or fallback point on map
     * ready and on location events, and reset from latitude/longitude after an upload reports
     * success.
     */
    private LatLng currentLatLng;
    private MarkerOptions markerOptions;
    /**
     * Created in init without an explicit Looper, so it runs on the thread that calls init; it
     * takes what 0 (show and store geocoded names, then upload) and what 2 (refresh the search
     * list), and it also carries the 30-second refresh timeout.
     */
    private Handler mainHandler4;
    /**
     * Geocoded names for the current point; filled from the cache by showCityInfo and
     * LocationEvent, and replaced by each reverse-geocode result before the handler writes them to
     * AppCache.
     */
    private String country;
    private String city;
    private String region;
    /**
     * Camera center in degrees, updated on every camera idle, so Save stores whatever point the
     * map is centered on at that moment, not the marker position.
     */
    private double latitude;
    private double longitude;
    /**
     * Background thread that runs searchPlaces; it is quit in onDestroy, so queued searches are
     * dropped when the screen closes.
     */
    private HandlerThread handlerThread;
    /**
     * Runs on handlerThread: what 1 starts a Places search with the "search_key" string, what 2
     * forwards to mainHandler4 so the adapter is notified on the UI thread, and what 0 copies the
     * camera target into latitude/longitude.
     */
    private Handler searchHandler;
    private PlacesClient placesClient;
    /**
     * Backing list shared with searchResultAdapter; it is changed in place and never replaced,
     * because the adapter keeps a reference to this same list object.
     */
    private List<MyAutocompletePrediction> predictions;
    private SearchResultListAdapter searchResultAdapter;
    private PlaceholderContract presenter;
    /**
     * Becomes true after a permission check or grant and is never reset here; refreshLocation does
     * nothing while it is false.
     */
    private boolean hasLocationPermission;
    /**
     * True from startLocationService until a LocationEvent or the 30-second timeout; while it is
     * true, taps on Refresh are ignored.
     */
    private boolean isRefreshing;
    private boolean locationServiceRunning = false;
    /**
     * Set when the user taps Settings in the permission dialog; after that, every onResume checks
     * the permission again.
     */
    private boolean openedAppSettings = false;
    /**
     * Read from the "from_filter" extra; when true, leaving the screen sets RESULT_OK for the
     * caller.
     */
    private boolean fromFilter;

    @OnClick({2131297788, 2131297768, 2131297081, 2131296805, 2131297051, 2131296706, 2131296555})
    public void onClick(final View view) {
        // The view id decides the action; the iv_search_cancel case closes the search panel.
        switch (view.getId()) {
            case R.id.fab_my_location:
                moveToCurrentLocation();
                break;
            case R.id.iv_edit_position:
                enterEditMode();
                break;
            case R.id.tv_save:
                saveLocation();
                break;
            case R.id.layout_tip:
                hideTip();
                break;
            case R.id.tv_refresh:
                // Asking for permission first lets refreshLocation start the service at once if
                // the permission is already held; if it is not, refreshLocation does nothing and
                // onRequestPermissionsResult starts the refresh after a grant.
                if (!isRefreshing) {
                    checkLocationPermission();
                    refreshLocation();
                }
                break;
            case R.id.iv_search_cancel:
                hideSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_location;
    }

    @Override
    public void initViews() {
        // The presenter is detached in onSubclassDestroy.
        presenter = new SettingsPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void applyThemeMode(int theme) {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void init() {
        // Reads extras first so fromFilter is set before any back or close action can reach
        // onLeftClick.
        readIntentExtras();
        // set map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady arrives later and asynchronously, so googleMap stays null until then; the
        // camera and marker helpers check for null because of this.
        mapFragment.getMapAsync(this);
        // Both handlers must exist before setupSearch, because the text watcher and editor action
        // send their messages through searchHandler.
        mainHandler4 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        // what 0 comes from reverseGeocode with the names in the bundle; the
                        // labels use the bundle values, while AppCache gets the fields that
                        // reverseGeocode set to the same values.
                        case 0:
                            Bundle data = msg.getData();
                            if (data != null) {
                                String country = data.getString("country", "");
                                String region = data.getString("region", "");
                                String city = data.getString("city", "");
                                // The city label falls back to "unknown"; the subtitle is region
                                // and country joined by ", ". For example, region "" and country
                                // "France" give just "France".
                                city = TextUtils.isEmpty(city) ? "unknown" : city;
                                StringBuffer stringBuffer = new StringBuffer();
                                if (!TextUtils.isEmpty(region)) {
                                    stringBuffer.append(region);
                                }

                                if (!TextUtils.isEmpty(country)) {
                                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                                        stringBuffer.append(", ");
                                    }
                                    stringBuffer.append(country);
                                }
                                if (mTvCity != null) {
                                    mTvCity.setText(city);
                                }
                                if (mTvRegionCountry != null) {
                                    mTvRegionCountry.setText(stringBuffer.toString());
                                }
                                // longitude/latitude are the fields as they are now, so a camera
                                // move between Save and the geocode reply would store the newer
                                // center with the older names.
                                AppCache.setLocationLngD(longitude);
                                AppCache.setLocationLatD(latitude);
                                AppCache.setLocationCountry(SettingLocationActivity.this.country);
                                AppCache.setLocationRegion(SettingLocationActivity.this.region);
                                AppCache.setLocationCity(SettingLocationActivity.this.city);
                                // Runs only after the names are stored, because uploadLocationInfo
                                // reads city, region and country back from AppCache.
                                uploadLocationInfo();
                            }
                            break;
                        // Sent by searchHandler after searchPlaces fills predictions, so the
                        // RecyclerView is notified on the UI thread.
                        case 2:
                            if (searchResultAdapter != null) {
                                searchResultAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // One background thread serves every search, so queries run one at a time in the order
        // sent.
        handlerThread = new HandlerThread("updateLocationInfo-handler-thread");
        handlerThread.start();
        searchHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        // Empty keys are dropped here as well as in sendSearchMessage.
                        case 1:
                            Bundle data = msg.getData();
                            if (data != null) {
                                String key = data.getString("search_key", "");
                                if (!TextUtils.isEmpty(key)) {
                                    searchPlaces(key);
                                }
                            }
                            break;
                        // The list has already been filled; only the adapter notification needs
                        // the UI thread.
                        case 2:
                            mainHandler4.sendEmptyMessage(2);
                            break;
                        case 0:
                            if (cameraPosition != null) {
                                // 地图移动
                                LatLng center = cameraPosition.target;
                                if (center != null && center != null) {
                                    double latitude = center.latitude;
                                    double longitude = center.longitude;
                                    SettingLocationActivity.this.latitude = latitude;
                                    SettingLocationActivity.this.longitude = longitude;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // setupSearch attaches the adapter and the search listeners; it uses searchHandler, so it
        // has to run after the handlers are created.
        setupSearch();

        // Places must be initialized before Places.createClient on the next line, so this call has
        // to stay in front of it.
        initPlaces();

        placesClient = Places.createClient(this);
        // The fixed center pin stays hidden until edit mode; outside edit mode the map shows an
        // avatar marker instead.
        mIvLocMarker.setVisibility(View.GONE);

        mTopBar.setTopBarListener(this);
        mTopBar.hideRight();

        // Labels start from the *Cache copies of the location, which onUserInfoLoaded fills, and
        // not from the live location keys.
        showCityInfo();

        // The listener is attached after setChecked so the initial value does not go through it.
        showOnMap = AppCache.isShowPosition();
        mSwitchShowMoOnTheMap.setChecked(showOnMap);
        mSwitchShowMoOnTheMap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showOnMap = isChecked;
            }
        });
        refreshUi();
        // Hides the show-on-map row, edit button, divider, overlay and hidden-tip text as soon as
        // the screen opens.
        hideOverlayViews();
    }

    /**
     * Uses the Google Maps key cached in AppCache; initialization is skipped if Places is already
     * set up or the key is empty.
     */
    private void initPlaces() {
        String apiKey = AppCache.getGoogleMapsKey();

        if (!Places.isInitialized() && !TextUtils.isEmpty(apiKey)) {
            Places.initialize(getApplicationContext(), apiKey);
        }

    }

    /**
     * Connects the search box, the background handler and the result list: typing sends what 1,
     * results fill predictions, and a tapped item fetches that place's coordinates.
     */
    private void setupSearch() {
        predictions = new ArrayList<>();
        searchResultAdapter = new SearchResultListAdapter(this, predictions);
        searchResultAdapter.setOnItemClickListener(new SearchResultListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MyAutocompletePrediction item) {
                if (item != null) {
                    try {
                        // Only the place id is used to move the map; the three texts are logged.
                        String placeId = item.getPlaceId();
                        CharSequence primaryText = item.getPrimaryText();
                        CharSequence secondaryText = item.getSecondaryText();
                        CharSequence fullText = item.getFullText();
                        // 查询经纬度
                        fetchPlaceById(placeId);
                        AppLog.logInfo("[LOCATION]搜索选中primaryText：" + primaryText);
                        AppLog.logInfo("[LOCATION]搜索选中secondaryText：" + secondaryText);
                        AppLog.logInfo("[LOCATION]搜索选中fullText：" + fullText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The divider is 1 unit thick and uses divider_line_color_2.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(searchResultAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewDivider
                    .with(this)
                    .color(ResourceUtils.getColor2(R.color.divider_line_color_2))
                    .size(1)
                    .build()
                    .addTo(mRecyclerView);
        }

        // Handles the keyboard's Search action and IME_NULL, which is reported for a hardware
        // Enter key; returning true consumes the event only when a non-empty query was queued.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    String searchKey = mEtSearch.getText().toString().trim();
                    return sendSearchMessage(searchKey);
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                // Removing pending what 1 messages drops queued queries that have not started, so
                // fast typing does not queue a search for every keystroke; a search already
                // running still finishes.
                if (searchHandler != null && searchHandler.hasMessages(1)) {
                    searchHandler.removeMessages(1);
                }
                // An empty box sends nothing and clears the list right away, so old results do not
                // stay under a blank query.
                if (!sendSearchMessage(value)) {
                    if (predictions != null && searchResultAdapter != null) {
                        predictions.clear();
                        searchResultAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromFilter = extras.getBoolean("from_filter", false);
        }
    }

    /**
     * Quitting the thread drops queued searches, and clearing mainHandler4 also cancels a pending
     * 30-second refresh timeout and any geocode display still queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (mainHandler4 != null) {
            mainHandler4.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Every programmatic camera move uses zoom 13.
     */
    private void moveToLatLng(final LatLng latLng) {
        moveCamera(latLng, 13);
    }

    /**
     * Move the camera to the center of a map on latLng.
     *
     * @param zoom The level of zoom.
     */
    private void moveCamera(final LatLng latLng, float zoom) {
        try {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's own LocationBean is only null-checked and logged; the point used comes from
     * AppCache, so this relies on LocationService having written the cache before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        AppLog.logInfo("######定位事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            LocationBean location = event.getLocation();
            isRefreshing = false;
            if (location != null) {
                AppLog.logInfo("[LOCATION]当前位置：" + location.toString());
                double lng = AppCache.getLocationLngD();
                double lat = AppCache.getLocationLatD();
                // If either cached coordinate is exactly 0, a fixed fallback point is used, so the
                // next check always passes.
                if (lng == 0 || lat == 0) {
                    lng = -105.47907751053572;
                    lat = 39.09376651395704;
                }
                if (Math.abs(lng) > 0 && Math.abs(lat) > 0) {
                    LatLng modLatLng = new LatLng(lat, lng);
                    currentLatLng = modLatLng;
                    moveToLatLng(modLatLng);
                    // The old marker is cleared before a new one is added, so only one avatar
                    // marker remains.
                    clearMap();
                    addLocationMarker(currentLatLng);
                    country = AppCache.getLocationCountry();
                    city = AppCache.getLocationCity();
                    region = AppCache.getLocationRegion();
                    latitude = lat;
                    longitude = lng;
                    // The refreshed point is sent through the same path as a manual save: cache,
                    // Mapbox reverse geocode, then the label update and profile upload in
                    // mainHandler4.
                    saveLocation();
                }
            }
        }
    }

    private void refreshUi() {

    }

    /**
     * Copies the live location keys into the *Cache keys, which showCityInfo reads when the screen
     * next opens, then resets the refresh label and posts FilterChangeEvent so other screens can
     * react to the new location.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse data) {
        AppCache.setLocationLatDCache(AppCache.getLocationLatD());
        AppCache.setLocationLngDCache(AppCache.getLocationLngD());
        AppCache.setLocationCityCache(AppCache.getLocationCity());
        AppCache.setLocationRegionCache(AppCache.getLocationRegion());
        AppCache.setLocationCountryCache(AppCache.getLocationCountry());
        currentLatLng = new LatLng(latitude, longitude);
        if (mTvRefresh != null) {
            mTvRefresh.setText(ResourceUtils.getString2(R.string.refresh_location));
        }
        EventBus.getDefault().post(new FilterChangeEvent());
    }

    @Override
    public void onUserInfoError(int errCode, String errMsg) {
        AppLog.logInfo("[LOCATION] 位置信息上传失败！！code=" + errCode + "，msg=" + errMsg);
        if (mTvRefresh != null) {
            mTvRefresh.setText(ResourceUtils.getString2(R.string.refresh_location));
        }
    }

    /**
     * showOnMap is written to AppCache only here, after the server accepts the update.
     */
    @Override
    public void onUserInfoUpdated(UserInfoResponse data) {
        AppLog.logInfo("更新成功，同步缓存数据");
        AppCache.setShowPosition(showOnMap);
        refreshUi();
        saveUserInfo(data);
    }

    @Override
    public void onUpdateFailed(int errCode, String errMsg) {
        AppLog.logInfo("更新失败：code=" + errCode + ",msg=" + errMsg);
    }

    /**
     * Handles a successful upload the same way as onUserInfoLoaded, except that the *Cache keys
     * are not copied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadLocationInfoEvent event) {
        AppLog.logInfo("######UploadLocationInfoSuccessEvent事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            // The my-location button will now return to the point just uploaded.
            currentLatLng = new LatLng(latitude, longitude);
            if (mTvRefresh != null) {
                mTvRefresh.setText(ResourceUtils.getString2(R.string.refresh_location));
            }
            EventBus.getDefault().post(new FilterChangeEvent());
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so only newer versions need the
     * runtime check.
     */
    private boolean hasLocationPermission7() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only sets the flag on success; a missing permission starts the system request, whose answer
     * arrives in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (hasLocationPermission7()) {
            hasLocationPermission = true;
        } else {
            requestLocationPermission7();
        }
    }

    /**
     * Back goes through the same path as the top bar's left button, so the filter result is also
     * set when leaving with Back.
     */
    @Override
    public void onBackPressed() {
        onLeftClick();
    }

    /**
     * The right button appears only after enterEditMode, and opens search only in edit mode.
     */
    @Override
    public void onRightClick() {
        if (isEditingPosition) {
            showSearch();
        }
    }

    @Override
    public void onLeftClick() {
        // An empty RESULT_OK intent tells a caller that came from the filter screen that the
        // location may have changed.
        if (fromFilter) {
            setResultOk();
        }
        super.onLeftClick();
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        AppLog.logInfo("Could not connect to Google API Client: Error " + result.getErrorCode());
    }

    /**
     * All map gestures are disabled, so the camera moves only through moveToLatLng, for example
     * after a search pick or the my-location button.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            // Uses the same cached-or-fallback rule as the LocationEvent handler: a cached
            // coordinate of exactly 0 switches to the fixed point.
            double lng = AppCache.getLocationLngD();
            double lat = AppCache.getLocationLatD();
            if (lng == 0 || lat == 0) {
                lng = -105.47907751053572;
                lat = 39.09376651395704;
            }
            if (Math.abs(lng) > 0 && Math.abs(lat) > 0) {
                LatLng modLatLng = new LatLng(lat, lng);
                currentLatLng = modLatLng;
                moveToLatLng(modLatLng);
                addLocationMarker(currentLatLng);
            }
            // Registering the idle listener makes every camera move, including the first one
            // above, update latitude/longitude.
            googleMap.setOnCameraIdleListener(this);
            try {
                // The blue dot stays off; setMyLocationEnabled is called only when both
                // permissions are held, because the call needs location permission.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the camera target into the latitude/longitude fields; these are what saveLocation
     * stores and geocodes.
     */
    @Override
    public void onCameraIdle() {
        if (googleMap != null) {
            cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {
                // 地图移动
                LatLng center = cameraPosition.target;
                if (center != null && center != null) {
                    double latitude = center.latitude;
                    double longitude = center.longitude;
                    this.latitude = latitude;
                    this.longitude = longitude;
                }
            }
        }

    }

    /**
     * Does nothing until currentLatLng has been set by map ready or a location event.
     */
    private void moveToCurrentLocation() {
        if (currentLatLng != null) {
            moveToLatLng(currentLatLng);
        }
    }

    /**
     * Always returns null; the address arrives later through reverseGeocode's callback and
     * mainHandler4.
     */
    private LocationBean locateAddress(Context context, double lat, double lng) {
        try {
            reverseGeocode(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks Mapbox for place, locality, region and country features at the point, in English, and
     * passes the joined names to mainHandler4 as what 0.
     */
    private void reverseGeocode(final double lat, final double lng) {
        try {
            // Point.fromLngLat takes longitude first, so the arguments here are in the opposite
            // order from this method's parameters. The token and base URL are read from system
            // properties, with defaults when those are unset.
            final MapboxGeocoding request = MapboxGeocoding.builder().accessToken(System.getProperty("hookup.mapbox.token", "YOUR_MAPBOX_ACCESS_TOKEN"))
                    .baseUrl(System.getProperty("hookup.mapbox.baseUrl", Constants.BASE_API_URL))
                    .query(Point.fromLngLat(lng, lat))
                    .geocodingTypes("place", "locality", "region", "country")
                    .mode("mapbox.places").languages("en").build();
            showLoading();

            // The request runs asynchronously, so this method returns at once and the fields are
            // updated only in the callback.
            request.enqueueCall(new Callback<GeocodingResponse>() {
                @Override
                public void onResponse(Call<GeocodingResponse> call,
                                       Response<GeocodingResponse> response) {
                    hideLoading();
                    // A null body or an empty feature list only logs, so the labels and cache keep
                    // their previous names.
                    List<CarmenFeature> results = response.body() != null ? response.body().features() : null;
                    if (results != null && results.size() > 0) {
                        String loc_country = "";
                        String loc_region = "";
                        String loc_locality = "";
                        int size = results.size();
                        // Each feature's first place type chooses which name it fills; a later
                        // feature of the same type overwrites an earlier one.
                        for (int i = 0; i < size; i++) {
                            CarmenFeature result = results.get(i);
                            String k = "unknown";
                            String v = "unknown";
                            // Features without a place type are skipped; a feature with empty text
                            // is stored as "unknown".
                            if (result != null && result.placeType() != null && result.placeType().size() > 0) {
                                k = result.placeType().get(0);
                                v = result.text();
                                if (TextUtils.isEmpty(v)) {
                                    v = "unknown";
                                }
                                if (!TextUtils.isEmpty(k)) {
                                    switch (k) {
                                        case "country":
                                            loc_country = v;
                                            // Country text containing "Hong Kong" or "Macau" also
                                            // sets locality and region to that name and replaces
                                            // the country, overwriting any locality or region read
                                            // earlier. Text containing "Taiwan" only has its
                                            // country replaced.
                                            if (loc_country.contains("Hong Kong")) {
                                                loc_locality = "Hong Kong";
                                                loc_region = "Hong Kong";
                                                loc_country = "China";
                                            } else if (loc_country.contains("Macau")) {
                                                loc_locality = "Macau";
                                                loc_region = "Macau";
                                                loc_country = "China";
                                            } else if (loc_country.contains("Taiwan")) {
                                                loc_country = "Taiwan, China";
                                            }
                                            break;
                                        case "region":
                                            loc_region = v;
                                            break;
                                        case "locality":
                                        case "place":
                                            loc_locality = v;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                AppLog.logInfo("[移动到的位置 MAP_BOX_LOCAL]" + result.placeType().get(0) + " | " + result.text() + " | " + result.placeName());
                            }
                        }

                        // The locality is preferred and the region is the fallback. For example,
                        // features place "Denver", region "Colorado" and country "United States"
                        // give city Denver, and the labels read "Denver" and "Colorado, United
                        // States".
                        String city = TextUtils.isEmpty(loc_locality) ? loc_region : loc_locality;

                        LocationBean bean = new LocationBean();
                        bean.setLat(lat);
                        bean.setLng(lng);
                        bean.setCountry(loc_country);
                        bean.setRegion(loc_region);
                        bean.setCity(city);
                        AppLog.logInfo("[移动到的位置 MAP_BOX_LOCAL location]" + bean.toString());
                        String c = bean.getCountry();
                        String ct = bean.getCity();
                        String r = bean.getRegion();
                        // The fields are set here, before the message is handled, because the what
                        // 0 handler writes these fields to AppCache.
                        ct = TextUtils.isEmpty(ct) ? "unknown" : ct;
                        country = c;
                        region = r;
                        SettingLocationActivity.this.city = ct;
                        // The names go to mainHandler4 in a Bundle under "city", "region" and
                        // "country"; the display, storage and upload all happen there.
                        Message message = Message.obtain();
                        message.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("city", ct);
                        bundle.putString("region", r);
                        bundle.putString("country", c);
                        message.setData(bundle);
                        mainHandler4.sendMessage(message);
                    } else {
                        AppLog.logInfo("[MAP_BOX_LOCAL] NO RESULTS");
                    }
                }

                @Override
                public void onFailure(Call<GeocodingResponse> call, Throwable throwable) {
                    hideLoading();
                    AppLog.logInfo("[MAP_BOX_LOCAL] onFailure:" + throwable.getMessage());
                }
            });
        } catch (ServicesException servicesException) {
            servicesException.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Stores the camera center in AppCache right away; the names and the upload follow only if the
     * geocode call succeeds.
     */
    private void saveLocation() {
        AppCache.setLocationLngD(longitude);
        AppCache.setLocationLatD(latitude);
        locateAddress(this, latitude, longitude);
    }

    /**
     * Switches to a fixed center pin: the info panel and my-location button are hidden, Save and
     * the close icon appear, and the map is cleared so only the pin marks the point being saved.
     */
    private void enterEditMode() {
        isEditingPosition = true;
        mTopBar.setLeftIcon(R.drawable.ic_close_gray);
        mTopBar.showRight();
        mTopBar.refresh();
        mIvLocMarker.setVisibility(View.VISIBLE);
        mFabMyLocation.setVisibility(View.GONE);
        mTvSave.setVisibility(View.VISIBLE);
        mLayoutShowMeOnTheMap.setVisibility(View.GONE);
        mIvEditPosition.setVisibility(View.GONE);
        mDividerLine.setVisibility(View.GONE);
        mViewOverlay.setVisibility(View.GONE);
        mTvTipHidden.setVisibility(View.GONE);
        mTvCity.setVisibility(View.GONE);
        mTvRegionCountry.setVisibility(View.GONE);
        clearMap();
    }

    private void clearMap() {
        try {
            if (googleMap != null) {
                googleMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the cached avatar.png from the "image" cache dir as the marker icon and center-pin
     * image when it exists as a regular file, and a default drawable otherwise. A null latLng
     * re-adds the options built last time, if any.
     */
    private void addLocationMarker(LatLng latLng) {
        try {
            if (latLng != null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The inflated view only decides whether the options are rebuilt; its content is
                // not used for the icon.
                View marker = inflater.inflate(R.layout.layout_map_marker, null);
                if (marker != null) {
                    markerOptions = new MarkerOptions();
                    String avatarFilePath = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator + "avatar.png";
                    if (StorageUtils.isRegularFile(avatarFilePath)) {
                        markerOptions.icon(BitmapDescriptorFactory.fromPath(avatarFilePath));
                        mIvLocMarker.setImageURI(Uri.parse(avatarFilePath));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.avatar_def));
                    }
                }
                markerOptions.position(latLng);
            }
            // The anchor (0.5, 0.5) puts the middle of the avatar, not its bottom edge, on the
            // coordinate.
            if (markerOptions != null) {
                // Center the marker icon on its position
                markerOptions.anchor(0.5F, 0.5F);
                googleMap.addMarker(markerOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts LocationService and shows the refreshing label; the result comes back as a
     * LocationEvent. For example, if no event arrives within 30 * 1000 = 30000 ms, the timeout
     * clears isRefreshing and restores the label.
     */
    private void refreshLocation() {
        if (hasLocationPermission) {
            startLocationService();
            if (mTvRefresh != null) {
                mTvRefresh.setText(ResourceUtils.getString2(R.string.refreshing));
            }
            // The runnable checks isRefreshing, so a LocationEvent that arrives in time leaves the
            // label alone here.
            mainHandler4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (mTvRefresh != null) {
                            mTvRefresh.setText(ResourceUtils.getString2(R.string.refresh_location));
                        }
                    }
                }
            }, 30 * 1000);
        }
    }

    /**
     * Both branches request ACCESS_FINE_LOCATION with request code 1, which
     * onRequestPermissionsResult matches; they differ only in the log line.
     */
    private void requestLocationPermission7() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            Log.i("lucky_tag", "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    /**
     * Marks the refresh as running before starting the service, so a second tap on Refresh is
     * ignored until the event or the timeout.
     */
    private void startLocationService() {
        try {
            isRefreshing = true;
            locationServiceRunning = true;
            startService(new Intent(this, LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");
        // Only request code 1, from requestLocationPermission7, is handled; a denial opens the
        // dialog that leads to system settings.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.d("lucky_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                hasLocationPermission = true;
                // This starts the service through refreshLocation, so the label is changed and the
                // 30-second timeout is posted.
                refreshLocation();
            } else {
                // Permission denied.
                showPermissionRationale();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission may have been granted in system settings while the screen was paused; if
        // it is held now, a refresh starts.
        if (openedAppSettings) {
            if (hasLocationPermission7()) {
                hasLocationPermission = true;
                refreshLocation();
            }
        }
    }

    /**
     * Registering in onStart and unregistering in onDestroy means location and upload events are
     * also received while the screen is stopped but not yet destroyed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The intent carries no extras; the result only signals that the screen was left.
     */
    private void setResultOk() {
        Intent i = new Intent();
        this.setResult(Activity.RESULT_OK, i);
    }

    /**
     * Shows the *Cache copies of the location. A missing city shows "unknown", and the subtitle
     * skips empty parts: region "Ontario" and country "" give "Ontario".
     */
    private void showCityInfo() {
        country = AppCache.getLocationCountryCache();
        region = AppCache.getLocationRegionCache();
        city = AppCache.getLocationCityCache();
        city = TextUtils.isEmpty(city) ? "unknown" : city;
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(region)) {
            stringBuffer.append(region);
        }

        if (!TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append(", ");
            }
            stringBuffer.append(country);
        }
        if (mTvCity != null) {
            mTvCity.setText(city);
        }
        if (mTvRegionCountry != null) {
            mTvRegionCountry.setText(stringBuffer.toString());
        }
    }

    /**
     * The Settings button opens this app's system details page and sets openedAppSettings, so
     * onResume checks the permission again on return.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ResourceUtils.getString2(R.string.rationale_location_rejected));
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                openedAppSettings = true;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", "co.lorsalin.hookup", null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        Window window = alert.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 95% of the display width; for example, a 1080-pixel-wide display gives
        // (int) 1026.0 = 1026. The attributes are changed after show() because the window is set
        // up by then.
        lp.width = (int) (display.getWidth() * 0.95);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Opens the search panel only if it is hidden; it hides the my-location button and focuses the
     * field with the keyboard up.
     */
    private void showSearch() {
        if (mLayoutSearch != null && mLayoutSearch.getVisibility() != View.VISIBLE) {
            mLayoutSearch.setVisibility(View.VISIBLE);
            mFabMyLocation.setVisibility(View.GONE);
            mEtSearch.setFocusable(true);
            mEtSearch.setFocusableInTouchMode(true);
            mEtSearch.requestFocus();
            showKeyboard();
        }
    }

    /**
     * Returns whether the panel was open, so callers can tell if anything was closed.
     */
    private boolean hideSearch() {
        if (mLayoutSearch != null && mLayoutSearch.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            mLayoutSearch.setVisibility(View.GONE);
            mFabMyLocation.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Runs on the search handler thread, so showLoading(boolean) hands visibility changes to the
     * UI thread. Each query gets a new session token and no type filter. The list is cleared on
     * the UI thread before the request, so earlier results disappear even if this query fails.
     * Responses for text that is no longer in the search box are ignored.
     */
    private void searchPlaces(final String key) {
        showLoading(true);
        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest.Builder requestBuilder = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(key)
                .setTypeFilter(null);
        // predictions is created in setupSearch, so this branch only matters if that has not run.
        if (predictions == null) {
            predictions = new ArrayList<>();
        }
        // The clear is posted to the UI thread because the adapter reads this list there.
        mainHandler4.post(new Runnable() {
            @Override
            public void run() {
                predictions.clear();
                if (searchResultAdapter != null) {
                    searchResultAdapter.notifyDataSetChanged();
                }
            }
        });
        Task<FindAutocompletePredictionsResponse> task =
                placesClient.findAutocompletePredictions(requestBuilder.build());
        task.addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse response) {
                if (response != null && response.getAutocompletePredictions() != null) {
                    Log.d("lucky_tag", "Query completed. Received " + response.getAutocompletePredictions().size() + " predictions.");
                    if (mEtSearch == null || !key.equals(mEtSearch.getText().toString().trim())) {
                        return;
                    }
                    predictions.clear();
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        MyAutocompletePrediction p = new MyAutocompletePrediction();
                        p.setFullText(prediction.getFullText(null));
                        p.setPrimaryText(prediction.getPrimaryText(null));
                        p.setSecondaryText(prediction.getSecondaryText(null));
                        p.setPlaceId(prediction.getPlaceId());
                        predictions.add(p);
                    }
                    // Sending what 2 through searchHandler makes it reach mainHandler4, so the
                    // adapter is notified on the UI thread.
                    searchHandler.sendEmptyMessage(2);
                } else {
                    Log.d("lucky_tag", "Query completed. Received is null!!!!");
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.d("lucky_tag", "Query onFailure!!!!");
            }
        });

        task.addOnCompleteListener(new OnCompleteListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onComplete(@NonNull Task<FindAutocompletePredictionsResponse> task) {
                showLoading(false);
            }
        });

    }

    /**
     * Requests only LAT_LNG and ADDRESS for the chosen prediction; the spinner is hidden when the
     * task completes, whether it succeeded or failed.
     */
    private void fetchPlaceById(String placeId) {
        // Specify the fields to return.
        List<Place.Field> placeFields = new ArrayList<>();
        placeFields.add(Place.Field.LAT_LNG);
        placeFields.add(Place.Field.ADDRESS);

        showLoading(true);
        // Construct a request object, passing the place ID and fields array.
        final FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

        Task<FetchPlaceResponse> task = placesClient.fetchPlace(request);
        task.addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                if (fetchPlaceResponse != null) {
                    Place place = fetchPlaceResponse.getPlace();
                    LatLng latLng = place.getLatLng();
                    String coordinates = "[" + latLng.latitude + "," + latLng.longitude + "]";
                    AppLog.logInfo("[LOCATION]搜索选中坐标：" + coordinates);
                    // The camera moves at zoom 13, and the next camera idle records the new
                    // center, which is what Save will store; the map marker is not moved here.
                    moveToLatLng(latLng);
                    hideKeyboard();
                    hideSearch();
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                AppLog.logInfo("[LOCATION]place同步失败！");
            }
        });

        task.addOnCompleteListener(new OnCompleteListener<FetchPlaceResponse>() {
            @Override
            public void onComplete(@NonNull Task<FetchPlaceResponse> task) {
                showLoading(false);
            }
        });
    }

    /**
     * Posts the visibility change to the UI thread, so it can be called from the search thread or
     * from a Places callback.
     */
    private void showLoading(final boolean show) {
        if (mLoading != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        mLoading.setVisibility(View.VISIBLE);
                    } else {
                        mLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Queues the query for the search thread and returns true; it returns false for an empty key
     * or before searchHandler exists, and afterTextChanged then clears the list.
     */
    private boolean sendSearchMessage(String key) {
        if (!TextUtils.isEmpty(key) && searchHandler != null) {
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("search_key", key);
            message.setData(bundle);
            searchHandler.sendMessage(message);
            return true;
        }
        return false;
    }

    /**
     * Hides the tip only while it is visible.
     */
    private void hideTip() {
        if (mLayoutTip != null && mLayoutTip.getVisibility() == View.VISIBLE) {
            mLayoutTip.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the end of init.
     */
    private void hideOverlayViews() {
        mLayoutShowMeOnTheMap.setVisibility(View.GONE);
        mIvEditPosition.setVisibility(View.GONE);
        mDividerLine.setVisibility(View.GONE);
        mViewOverlay.setVisibility(View.GONE);
        mTvTipHidden.setVisibility(View.GONE);

    }

    /**
     * Joins the non-empty parts as region, city, country with ", ". For example, ("US",
     * "Colorado", "Denver") gives "Colorado, Denver, US".
     */
    public String joinAddress(String country, String region, String city) {
        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(region)) {
            buffer.append(region);
            buffer.append(", ");
        }

        if (!TextUtils.isEmpty(city)) {
            buffer.append(city);
            buffer.append(", ");
        }

        if (!TextUtils.isEmpty(country)) {
            buffer.append(country);
        }

        return buffer.toString();
    }

    /**
     * Does nothing without a user account; otherwise it builds a partial profile update from the
     * AppCache location and hands it to UploadMediaService.
     */
    private void uploadLocationInfo() {
        if (AppCache.hasUserAccount()) {
            AppLog.logInfo("[LOCATION] 上传位置信息");
            double longitude = AppCache.getLocationLngD();
            double latitude = AppCache.getLocationLatD();
            AppCache.getLocationAddress();
            String city = AppCache.getLocationCity();
            String region = AppCache.getLocationRegion();
            // Because of the argument order here, the address reads city, region, country, for
            // example "Denver, Colorado, United States".
            String address = joinAddress(AppCache.getLocationCountry(), city, region);
            UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
            UpdateUserInfoPartRequest.GeoBean gb = new UpdateUserInfoPartRequest.GeoBean();
            gb.setLng(AppCache.roundCoordinate(longitude));
            gb.setLat(AppCache.roundCoordinate(latitude));
            request.setAddress(address);
            request.setCity(city);
            request.setGeo(gb);
            // The request is sent through a service started with the application context.
            UploadMediaService.startUpdateUserInfoPart(AppApplication.getInstance(), request);
        }
    }


}
