/*
 * Shows a chosen place on a static map preview, resolves its country and country code through
 * Mapbox reverse geocoding, and submits it as a new location. init reads the place, city and
 * address from the launching intent, then onMapReady centres the map and starts the geocode, which
 * fills the country and countryCode fields that submitLocation requires. The top-bar right button
 * calls submitLocation, which builds the request and starts FetchService; the outcome comes back
 * as a LocationInfoEvent over EventBus. The subscription lasts from onStart to onDestroy, and a
 * CountyForbiddenEvent leads either to a dialog or to the forbidden screen.
 */
package co.lorsalin.hookup.module.filter.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.LocationAddSuccessEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;

import statusbar.StatusBarHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.SentryUtils;
import app.util.ResourceUtils;

import ui.DialogCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationAddNewActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.tv_city)
    FontSemiBoldTextView mTvCity;
    @BindView(R.id.tv_address)
    FontSemiBoldTextView mTvAddress;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.iv_location_ic)
    ImageView mIvLocationIc;
    @BindView(R.id.layout_location_info)
    LinearLayout mLayoutLocationInfo;


    /**
     * City and address text shown on screen; intent extras take priority and the place's own
     * values fill them when the extras are empty.
     */
    private String city;
    private String address;
    /**
     * Starts as the place's country, then is overwritten by the geocode result; submitLocation
     * sends it as the request's country.
     */
    private String country;
    /**
     * Set only by the reverse geocode; submitLocation refuses to send while it is empty, so
     * nothing can be submitted until geocoding has succeeded.
     */
    private String countryCode;
    /**
     * Required: with no place the activity finishes in initIntentData and init stops before
     * touching the map.
     */
    private MyPlace place;
    /**
     * Stays null until onMapReady, so moveCamera does nothing before then.
     */
    private GoogleMap map;


    /**
     * With showContact true the dialog carries a contact-us button label; with false that label is
     * an empty string. Both callbacks close the activity.
     */
    private void showUnavailableRegionDialog(boolean showContact) {
        String cancel = showContact ? ResourceUtils.getString2(R.string.contact_us) : "";
        showCustomDialog(this, "", ResourceUtils.getString2(R.string.dlg_unavailable_country_region_title)
                , cancel, ResourceUtils.getString2(R.string.ok), false, true, R.style.MyAlertDialog, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // This message is used as the subject of the feedback email started before
                        // the activity finishes.
                        String dialogMsg = "The app is unavailable in your country/region.";
                        AppUtils.sendFeedbackEmailWithSubject(LocationAddNewActivity.this, dialogMsg);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /**
     * Opens the forbidden screen and closes this one, so back navigation does not return here.
     */
    private void openForbiddenAndFinish() {
        startActivitySimple(ForbiddenActivity.class);
        finish();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int modeResolved) {
        // 1 is the dark theme
        if (modeResolved == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTopBar.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutLocationInfo.setBackgroundResource(R.drawable.bg_btn_white_shadow_r2_dark);
            mIvLocationIc.setImageResource(R.drawable.location_b_dark);
            mTvCity.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvAddress.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTopBar.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutLocationInfo.setBackgroundResource(R.drawable.bg_btn_white_shadow_r2);
            mIvLocationIc.setImageResource(R.drawable.location_b);
            mTvCity.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvAddress.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
        }
        mTopBar.setTheme(modeResolved);
    }

    @Override
    public void onLeftClick() {
        // Ignored while a submit is running, so the screen cannot close before the
        // LocationInfoEvent arrives.
        if (mTopBar.isLoading()) {
            return;
        }
        super.onLeftClick();
    }

    @Override
    public void onRightClick() {
        // The only way to submit the location.
        submitLocation();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_location_add_new;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        // initIntentData may already have called finish; the null check below then stops setup so
        // onMapReady never reads a null place.
        initIntentData();
        if (place == null) {
            return;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered asynchronously to onMapReady, which in turn starts the reverse
        // geocode.
        mapFragment.getMapAsync(this);
        mTopBar.setTopBarListener(this);
        mTopBar.setRightText2LayoutVisible(true);
        updateAddress();
        // Colours are applied after the views are bound, using the cached theme mode.
        applyThemeMode(AppCache.getThemeMode());
    }


    /**
     * Reads the Parcelable place under "parcelable_obj" and the optional "city" and "address"
     * strings, defaulting each string to empty. Empty text falls back to the place's city and
     * address. For example, extras with city "" and address "Main St" give the place's city and
     * "Main St".
     */
    private void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            place = bundle.getParcelable("parcelable_obj");
            city = bundle.getString("city", "");
            address = bundle.getString("address", "");
        }

        if (place == null) {
            AppLog.logInfo("Place is null!");
            finish();
            return;
        }

        if (TextUtils.isEmpty(city)) {
            city = place.getCity();
        }
        if (TextUtils.isEmpty(address)) {
            address = place.getAddress();
        }
        country = place.getCountry();

    }


    @Override
    public void onBackPressed() {
        // Back is blocked while loading, for the same reason as onLeftClick.
        if (mTopBar.isLoading()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSubclassDestroy() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onStart; unregistering keeps EventBus from delivering events
        // to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfoEvent event) {
        AppLog.logInfo("######LocationInfoEvent事件接收:########\n" + event.toString());
        final int type = event.getType();
        hideLoading();
        if (type == 1) {
            if (event.isSuccess()) {
                LocationAddSuccessEvent successEvent = new LocationAddSuccessEvent(null);
                successEvent.setSuccess(true);
                EventBus.getDefault().post(successEvent);
                finish();
            } else {
                if (mTopBar != null) {
                    mTopBar.setLoading(false);
                }
            }
        }
    }


    /**
     * Sends the coordinates and the resolved place names to Sentry under a fixed key, so that
     * submissions with missing data can be found.
     */
    private void logLocationError(Double lat, Double lng, String city, String country, String countryCode) {
        String key = "[ADD_NEW_LOCATION_ERROR]";
        String value = "lat = " + lat + ",lng = " + lng + ",city = " + city
                + ",country = " + country + ",countryCode = " + countryCode;
        SentryUtils.report(key, value);
    }


    /**
     * Looks up the place's coordinates with Mapbox in English, limited to place, locality, region,
     * country and address types. The access token and base URL come from system properties,
     * falling back to defaults. The call is asynchronous; its only effects on the screen are the
     * country and countryCode fields and the cached country, city and region.
     */
    private void reverseGeocode(final double lat, final double lng) {
        try {
            String accessToken = System.getProperty("hookup.mapbox.token", "YOUR_MAPBOX_ACCESS_TOKEN");
            MapboxGeocoding.builder()
                    .accessToken(accessToken)
                    .baseUrl(System.getProperty("hookup.mapbox.baseUrl", Constants.BASE_API_URL))
                    .query(Point.fromLngLat(lng, lat))
                    .geocodingTypes("place", "locality", "region", "country", "address")
                    .mode("mapbox.places")
                    .languages("en")
                    .build()
                    .enqueueCall(new Callback<GeocodingResponse>() {
                        @Override
                        public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                            try {
                                // A null body changes nothing, so countryCode stays unset and a
                                // later submit shows the unavailable-region dialog.
                                if (response.body() != null) {
                                    List<CarmenFeature> results = response.body().features();
                                    int resultSize = results.size();
                                    if (resultSize > 0) {
                                        String adminArea = "";
                                        String locality = "";
                                        String addressStr = "";
                                        String country = "";
                                        String iso = "";

                                        // Each feature fills the slot that matches its first place
                                        // type; a later feature of the same type overwrites an
                                        // earlier one. Every feature that carries short_code
                                        // overwrites iso, so the last one wins. For example, a
                                        // region with "us-co" followed by a country with "us" ends
                                        // with iso "us", sent as "US".
                                        for (int i = 0; i < resultSize; i++) {
                                            CarmenFeature feature = results.get(i);
                                            if (feature != null) {
                                                // Keeps the first non-empty placeName; later
                                                // features do not replace it.
                                                if (TextUtils.isEmpty(addressStr)) {
                                                    addressStr = feature.placeName();
                                                }
                                                JsonObject jsonObject = feature.properties();
                                                if (jsonObject != null) {
                                                    AppLog.logDebug("[LOCATION]", "jo=" + jsonObject.toString());
                                                    if (jsonObject.has("short_code")) {
                                                        JsonElement element = jsonObject.get("short_code");
                                                        iso = element.getAsString();
                                                        AppLog.logDebug("[LOCATION]", "countryCode=" + iso);
                                                    }
                                                }
                                                if (feature.placeType() != null && feature.placeType().size() > 0) {
                                                    String type = feature.placeType().get(0);
                                                    String text = feature.text();
                                                    if (TextUtils.isEmpty(text)) {
                                                        // A missing text becomes "unknown" so that the
                                                        // contains checks below never run on null.
                                                        text = "unknown";
                                                    }
                                                    if (!TextUtils.isEmpty(type)) {
                                                        switch (type) {
                                                            case "country":
                                                                // Country names containing Hong Kong or Macau also
                                                                // set region and city to that name with country
                                                                // "China". Taiwan changes only the country, to
                                                                // "Taiwan, China".
                                                                if (text.contains("Hong Kong")) {
                                                                    adminArea = "Hong Kong";
                                                                    locality = "Hong Kong";
                                                                    country = "China";
                                                                } else if (text.contains("Macau")) {
                                                                    adminArea = "Macau";
                                                                    locality = "Macau";
                                                                    country = "China";
                                                                } else if (text.contains("Taiwan")) {
                                                                    country = "Taiwan, China";
                                                                } else {
                                                                    country = text;
                                                                }
                                                                break;
                                                            case "region":
                                                                adminArea = text;
                                                                break;

                                                            case "locality":
                                                            case "place":
                                                                locality = text;
                                                                break;
                                                            case "district":
                                                                break;
                                                            case "address":
                                                                break;
                                                        }
                                                    }

                                                    AppLog.logDebug("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]" + feature.placeType().get(0) + " | " + feature.text() + " | " + feature.placeName());
                                                    AppLog.logDebug("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]address=" + addressStr);
                                                    AppLog.logDebug("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]adminArea=" + adminArea);
                                                    AppLog.logDebug("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]locality=" + locality);
                                                }
                                            }
                                        }

                                        // With no place or locality feature, the region stands in
                                        // as the city. For example, only "Colorado" and "United
                                        // States" gives city "Colorado".
                                        if (TextUtils.isEmpty(locality)) {
                                            locality = adminArea;
                                        }
                                        LocationBean locationBean = new LocationBean();
                                        locationBean.setLat(lat);
                                        locationBean.setLng(lng);
                                        locationBean.setCountry(country);
                                        locationBean.setRegion(adminArea);
                                        locationBean.setCity(locality);
                                        LocationAddNewActivity.this.country = country;
                                        // The setter is skipped when no short_code was seen, and
                                        // countryCode then copies whatever the bean holds.
                                        if (!TextUtils.isEmpty(iso)) {
                                            locationBean.setCountryCode(iso.toUpperCase());
                                        }
                                        countryCode = locationBean.getCountryCode();
                                        // These cached values are the only other output of the
                                        // lookup.
                                        AppCache.setLocationCountryCache(locationBean.getCountry());
                                        AppCache.setLocationCityCache(locationBean.getCity());
                                        AppCache.setLocationRegionCache(locationBean.getRegion());
                                        AppLog.logInfo("[LOCATION]定位成功 saveCurrentLocation=>" + locationBean.toString());
                                    } else {
                                        AppLog.logInfo("[MAP_BOX_LOCAL] NO RESULTS");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<GeocodingResponse> call, Throwable e) {
                            // Only failure hides the loading indicator here; a successful response
                            // leaves it as it is.
                            hideLoading();
                            AppLog.logInfo("[MAP_BOX_LOCAL] onFailure:" + e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (googleMap != null) {
            try {
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                //暗黑模式
                if (AppCache.isDarkTheme()) {
                    MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(LocationAddNewActivity.this, R.raw.style_json);
                    googleMap.setMapStyle(mapStyleOptions);
                }
                double lng = place.getLng();
                double lat = place.getLat();
                reverseGeocode(lat, lng);
                if (lng == 0 || lat == 0) {
                    lat = 39.09376651395704;
                    lng = -105.47907751053572;
                }
                LatLng ll = new LatLng(lat, lng);
                if (Math.abs(lng) > 0 && Math.abs(lat) > 0) {
                    moveToLocation(ll);
                }


            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because onStart runs again after each stop, and registering
        // twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountyForbiddenEvent event) {
        AppLog.logInfo("######CountyForbiddenEvent事件接收:########\n" + event.toString());
        if (event.isDlg()) {
            showUnavailableRegionDialog(true);
        } else {
            openForbiddenAndFinish();
        }
        AppCache.forbiddenCount = 0;
    }


    /**
     * Moves the camera without animation. It does nothing before onMapReady, and failures are only
     * printed.
     */
    private void moveCamera(LatLng ll, float zoom) {
        try {
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToLocation(LatLng ll) {
        // Fixed zoom of 13 for every preview.
        moveCamera(ll, 13.f);
    }


    /**
     * Guards against a submit already running, a missing place, and an empty countryCode, which
     * means geocoding has not succeeded. City and address prefer the place's values and fall back
     * to the fields, the reverse of initIntentData's order. Coordinates go through
     * AppCache.roundCoordinate before being sent.
     */
    private void submitLocation() {
        try {
            if (mTopBar.isLoading()) {
                return;
            }
            if (place == null) {
                return;
            }
            if (TextUtils.isEmpty(countryCode)) {
                showUnavailableRegionDialog(false);
                return;
            }
            // Loading is set before the request is built; LocationInfoEvent clears it on failure,
            // and the back and left-click guards read it.
            mTopBar.setLoading(true);
            String mCity = place.getCity();
            String mAddress = place.getAddress();
            if (TextUtils.isEmpty(mCity)) {
                mCity = city;
            }
            if (TextUtils.isEmpty(mAddress)) {
                mAddress = address;
            }
            LocationAddOrEditRequest request = new LocationAddOrEditRequest();
            request.setAddress(mAddress);
            request.setCity(mCity);
            request.setSelectStatus(1);
            request.setLng(AppCache.roundCoordinate(place.getLng()));
            request.setLat(AppCache.roundCoordinate(place.getLat()));
            if (!TextUtils.isEmpty(countryCode)) {
                request.setCountryCode(countryCode);
            }
            request.setCountry(country);
            // The "unknow" placeholders are assigned after the request fields are set, so the
            // request keeps the original values. The placeholders only reach the Sentry report,
            // although the country field keeps "unknow" afterwards.
            boolean isError = false;
            if (TextUtils.isEmpty(mCity)) {
                mCity = "unknow";
                isError = true;
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "unknow";
                isError = true;
            }
            if (TextUtils.isEmpty(country)) {
                country = "unknow";
                isError = true;
            }
            showLoading();
            if (isError) {
                logLocationError(AppCache.roundCoordinate(place.getLat()),
                        AppCache.roundCoordinate(place.getLng()), mCity, country, countryCode);
            }
            // The request runs through FetchService with the application context, and its result
            // returns as a LocationInfoEvent.
            FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateAddress() {
        // Null checks protect against the views having been unbound.
        if (mTvCity != null) {
            mTvCity.setText(city);
        }
        if (mTvAddress != null) {
            mTvAddress.setText(address);
        }
    }
}
