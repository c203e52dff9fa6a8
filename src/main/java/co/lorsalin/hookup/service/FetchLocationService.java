/*
 * Finds the device's location once per request and publishes it. When fine location is granted and
 * available it uses a fused-provider fix; otherwise it falls back to an IP-based location. Work
 * starts in onHandleIntent on the IntentService worker thread, and results come back through the
 * fused LocationCallback and the IP presenter's callbacks. Either path writes coordinates,
 * country, city and region to AppCache, posts a successful LocationEvent on EventBus and calls
 * uploadLocationInfo, which sends the cached values through the update presenter. Once a fused fix
 * is stored in lastLocation, IP results stop overwriting the cache, and ipRequesting stops the
 * fallback request from being sent again while one is pending.
 */
package co.lorsalin.hookup.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.AppLog;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationByIPBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.presenter.LocationPresenter2;
import app.presenter.TextActionContract;
import app.presenter.UpdateUserInfoContract;
import app.presenter.UpdateUserInfoPresenter2;

import app.callback.LocationByIpCallback;
import app.callback.UserInfoCallback2;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchLocationService extends IntentService implements LocationByIpCallback,
        UserInfoCallback2 {
    private TextActionContract ipApi; // 请求IP定位
    private UpdateUserInfoContract uploader;
    /**
     * Set when the fallback IP-location request is sent and cleared by onLocationByIpLoaded or
     * onHttpFailure.
     */
    private boolean ipRequesting = false;
    //位置请求
    private LocationCallback locationCallback;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    //geocoder获取完整地址
    private Geocoder geocoder;
    /**
     * Set only when updates are actually requested, so stopLocationUpdates can skip removing a
     * callback that was never registered.
     */
    private boolean locationStarted;
    /**
     * Holds the last fused fix that was saved. While it is null, saveLocationByIp may write
     * IP-based values to the cache.
     */
    private Location lastLocation;

    public FetchLocationService() {
        super("FetchLocationService");
    }

    /**
     * Only intents whose action equals the string compared here start locating; null intents and
     * any other action are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("co.lorsalin.hookup.service.action.FL".equals(action)) {
                startLocating();
            }
        }
    }

    /**
     * 创建请求方，定位结果回调
     */
    private void createLocationCallback() {
        // Availability and result callbacks are delivered on the looper passed to
        // requestLocationUpdates, which is the main looper.
        locationCallback = new LocationCallback() {
            // A report of unavailability starts the IP fallback, but updates keep running, so a
            // later fused fix is still saved through onLocationResult.
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                if (!locationAvailability.isLocationAvailable()) {
                    //无法定位,使用ip地址定位
                    AppLog.logInfo("[LOCATION] onLocationAvailability 无法定位，改用网络定位");
                    requestLocationByIp();
                }
                AppLog.logInfo("[LOCATION] onLocationAvailability locationAvailability" + locationAvailability.isLocationAvailable());
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // The fix is stored before saveLocation runs, so saveLocationByIp ignores any IP
                // result that arrives afterwards.
                lastLocation = locationResult.getLastLocation();
                saveLocation(lastLocation);
            }
        };
    }

    /**
     * The interval is 10 s with a 5 s fastest interval at high accuracy. saveLocation removes the
     * updates after the first non-null fix, so these timings only matter while waiting for that
     * first fix.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private boolean hasLocationPermission() {
        // Below API 23 location permissions are granted at install time, so there is no runtime
        // check. Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant takes the IP path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int hasFineLocationPermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return hasFineLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The client, callback and request must exist before startLocationUpdates uses them. initApis
     * must run before either IP call, because both do nothing while ipApi is null. The IP-address
     * lookup is issued whatever the permission state.
     */
    private void startLocating() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationCallback();
        createLocationRequest();
        initApis();
        requestIpLocation();
        if (hasLocationPermission()) {
            // Set before the request is made, so stopLocationUpdates, which can be reached from
            // the first fix, knows there is a callback to remove.
            locationStarted = true;
            startLocationUpdates();
        } else {
            AppLog.logInfo("LocationService[LOCATION] 定位权限未开启！！！！使用ip定位");
            //如果定位权限没有的话，就使用ip定位
            requestLocationByIp();
        }
    }

    private void startLocationUpdates() {
        try {
            // This one-off availability check runs alongside the updates request. If it reports
            // unavailable, the IP fallback starts without waiting for the callback's own
            // availability report. A failed check is only logged.
            Task<LocationAvailability> locationAvailabilityTask = locationClient.getLocationAvailability();
            locationAvailabilityTask.addOnSuccessListener(new OnSuccessListener<LocationAvailability>() {
                @Override
                public void onSuccess(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        AppLog.logInfo("[LOCATION] locationAvailabilityTask " + locationAvailability.toString());
                        if (!locationAvailability.isLocationAvailable()) {
                            AppLog.logInfo("[LOCATION] onLocationAvailability 无法定位，改用网络定位");
                            requestLocationByIp();
                        }
                    }
                }
            });
            locationAvailabilityTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    AppLog.logInfo("[LOCATION] locationAvailabilityTask addOnFailureListener" + e.toString());
                }
            });
            AppLog.logInfo("[LOCATION] startLocationUpdates");
            locationClient.requestLocationUpdates(locationRequest,
                    locationCallback, Looper.getMainLooper());
        } catch (SecurityException unlikely) {
            // A SecurityException here is only printed, and no IP fallback is requested from this
            // method.
            unlikely.printStackTrace();
        }
    }

    //取消定位
    private void stopLocationUpdates() {
        try {
            if (!locationStarted) {
                AppLog.logInfo("stopLocationUpdates: updates never requested, no-op.");
                return;
            }
            AppLog.logInfo("[LOCATION] stopLocationUpdates");
            locationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用网络地址定位信息
     */
    private void requestLocationByIp() {
        // The several triggers (no permission, the availability task, the availability callback)
        // collapse into one request until a result or a failure clears the flag.
        if (ipRequesting) {
            return;
        }
        AppLog.logInfo("[LOCATION] getLocationByIP 网络定位中");
        //使用ip定位
        if (null != ipApi) {
            ipRequesting = true;
            ipApi.showText("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
        }
    }

    /**
     * Unlike requestLocationByIp, this is not guarded by ipRequesting and uses showMessage rather
     * than showText.
     */
    private void requestIpLocation() {
        AppLog.logInfo("[LOCATION] ip地址获取中");
        if (null != ipApi) {
            ipApi.showMessage("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
        }
    }

    private void initApis() {
        ipApi = new LocationPresenter2(this);
        uploader = new UpdateUserInfoPresenter2(this);
    }

    /**
     * Handles a fused fix. The raw coordinates are cached even when reverse geocoding fails, and
     * the successful LocationEvent may then carry a null bean. Updates are removed so that only
     * this fix is used, and the upload follows. When geocoding returns null, country, city and
     * region in AppCache keep their previous values.
     */
    private void saveLocation(Location lastLocation) {
        if (null != lastLocation) {
            double lon = lastLocation.getLongitude();
            double lat = lastLocation.getLatitude();
            LocationBean locationBean = reverseGeocode(this, lat, lon);
            AppCache.setLocationLngD(lon);
            AppCache.setLocationLatD(lat);

            if (null != locationBean) {
                AppCache.setLocationCountry(locationBean.getCountry());
                AppCache.setLocationCity(locationBean.getCity());
                AppCache.setLocationRegion(locationBean.getRegion());
                AppLog.logInfo("[LOCATION]定位成功 saveCurrentLocation=>" + locationBean.toString());
            } else {
                AppLog.logInfo("[LOCATION]定位成功 saveCurrentLocation=>" + "[" + lon + "," + lat + "]");
            }

            LocationEvent locationEvent = new LocationEvent(locationBean);
            locationEvent.setSuccess(true);
            EventBus.getDefault().post(locationEvent);
            //取消定位
            stopLocationUpdates();
            //上传定位的国家、城市、地址等信息
            uploadLocationInfo();
        }
    }

    private void saveLocationByIp(final LocationByIPBean locationBean) {
        if (null != locationBean && null == lastLocation) {
            // A lookup result here overwrites any coordinates already cached, unless a GPS fix was saved.
            double lon = locationBean.getLon();
            double lat = locationBean.getLat();

            AppCache.setLocationLngD(lon);
            AppCache.setLocationLatD(lat);

            // The lookup's regionName fills the app's region field, and its query value is stored
            // as the IP address.
            String country = locationBean.getCountry();
            String city = locationBean.getCity();
            String region = locationBean.getRegionName();
            String ip = locationBean.getQuery();

            AppCache.setLocationLngD(lon);
            AppCache.setLocationLatD(lat);

            AppCache.setLocationCountry(country);
            AppCache.setLocationCity(city);
            AppCache.setLocationRegion(region);
            AppCache.setIpAddress(ip);
            AppLog.logInfo("[LOCATION]定位成功 saveCurrentLocationByIP=>" + "[" + locationBean.toString());

            // Reverse geocoding the looked-up coordinates only shapes the posted event; AppCache
            // keeps the country, city and region reported by the lookup.
            LocationBean locationBeanResult = reverseGeocode(this, lat, lon);
            LocationEvent locationEvent = new LocationEvent(locationBeanResult);
            locationEvent.setSuccess(true);
            EventBus.getDefault().post(locationEvent);
            uploadLocationInfo();
        }
    }

    /**
     * Clearing the flag lets a later trigger send the fallback request again. No LocationEvent is
     * posted on failure.
     */
    @Override
    public void onHttpFailure(int cmdId, String msg) {
        AppLog.logInfo("[LOCATION] GetLocationByIP Failure code = " + cmdId + ",msg = " + msg);
        ipRequesting = false;
    }

    @Override
    public void onLocationByIpLoaded(LocationByIPBean location) {
        ipRequesting = false;
        saveLocationByIp(location);
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse userInfo) {
        AppLog.logInfo("[LOCATION] 位置信息上传成功！！");
    }

    /**
     * 使用定位的经纬度进行反地址解析，得到国家、地区和城市
     */
    private LocationBean reverseGeocode(Context context, double lat, double lon) {
        // Returns null when the geocoder throws (for example, an IOException when the network is
        // unavailable), returns no address, or returns a null first address. The Geocoder is
        // created once with an English locale, so names come back in English whatever the device
        // language.
        LocationBean locationBean = null;
        try {
            if (null == geocoder) {
                geocoder = new Geocoder(context, Locale.ENGLISH);
            }
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                //获取第一个元素
                Address address = addresses.get(0);
                if (null != address) {
                    locationBean = new LocationBean();
                    locationBean.setLat(lat);
                    locationBean.setLng(lon);
                    String region = address.getAdminArea();
                    locationBean.setRegion(region);

                    //获取国家
                    String country = address.getCountryName();
                    String abbr = address.getCountryCode();
                    // Country falls back to the country code and city to the sub-admin area;
                    // either can still be null when both of its sources are empty.
                    if (TextUtils.isEmpty(country)) {
                        country = abbr;
                    }
                    locationBean.setCountry(country);
                    //获取城市
                    String city = address.getLocality();
                    String subAdminArea = address.getSubAdminArea();
                    if (TextUtils.isEmpty(city)) {
                        city = subAdminArea;
                    }
                    locationBean.setCity(city);

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationBean;
    }

    /**
     * 构建地址
     */
    public String buildAddress(String country, String city, String region) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            stringBuffer.append(city);
            stringBuffer.append(", ");
        }
        if (!TextUtils.isEmpty(region)) {
            stringBuffer.append(region);
            stringBuffer.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            stringBuffer.append(country);
        }
        return stringBuffer.toString();
    }

    /**
     * Uploads only when an account exists, the cached coordinates are not both zero, an IP address
     * is cached and a city is cached. A failed condition skips the upload silently. For example, a
     * fused fix saved before any IP has been cached sends nothing from that call.
     */
    private void uploadLocationInfo() {
        if (AppCache.hasUserAccount() && uploader != null) {
            AppLog.logInfo("[LOCATION] 上传位置信息");
            UpdateUserInfoRequest request = new UpdateUserInfoRequest();
            UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();
            double lat = AppCache.getLocationLatDCache();
            double lng = AppCache.getLocationLngDCache();
            String ipAddress = AppCache.getIpAddress();
            String city = AppCache.getLocationCityCache();
            String country = AppCache.getLocationCountryCache();
            String region = AppCache.getLocationRegionCache();
            String address = buildAddress(country, city, region);

            if (Math.abs(lat) != 0 || Math.abs(lng) != 0) {
                if (!TextUtils.isEmpty(ipAddress)) {
                    if (!TextUtils.isEmpty(city)) {
                        String strLatitude = lat + "";
                        String strLongitude = lng + "";
                        settingBean.setX(strLatitude);
                        settingBean.setY(strLongitude);
                        settingBean.setCity(TextUtils.isEmpty(city) ? "unknow" : city);

                        if (!TextUtils.isEmpty(address)) {
                            settingBean.setAddress(address);
                        }
                        request.setSetting(settingBean);
                        uploader.updateUserInfo(request);
                    }
                }
            }
        }
    }

    @Override
    public void onUserInfoError(int code, String msg) {
        // After a failed upload, the city, region and country from the getLocation* accessors are
        // copied into the *Cache values that uploadLocationInfo reads.
        AppLog.logInfo("[LOCATION] 位置信息上传失败！！code=" + code + "，msg=" + msg);
        AppCache.setLocationCityCache(AppCache.getLocationCity());
        AppCache.setLocationRegionCache(AppCache.getLocationRegion());
        AppCache.setLocationCountryCache(AppCache.getLocationCountry());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLocationByIpFound(LocationByIPBean locationByIPBean) {
        if (locationByIPBean != null) {
            String ip = locationByIPBean.getQuery();
            double lon = locationByIPBean.getLon();
            double lat = locationByIPBean.getLat();

            if (AppCache.getLocationLatD() == 0 && AppCache.getLocationLngD() == 0) {
                //如果app定位获取经纬度失败，则使用ip 的经纬度
                AppCache.setLocationLngD(lon);
                AppCache.setLocationLatD(lat);
            }

            // The IP is stored whichever coordinates were kept, which lets uploadLocationInfo's IP
            // condition pass on a later upload.
            AppCache.setIpAddress(ip);
            AppLog.logInfo("[LOCATION]IP地址获取成功 ip=>[" + ip + "]");
        }
    }

    /**
     * Both presenters are detached here; IntentService destroys itself once its queued intents
     * have been handled.
     */
    @Override
    public void onDestroy() {
        if (null != uploader) {
            uploader.detachView();
        }
        if (null != ipApi) {
            ipApi.detachView();
        }
        super.onDestroy();
    }
}
