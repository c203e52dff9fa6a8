/*
 * Started service that gets one location fix and then stops itself. onStartCommand either replays
 * the cached fix or calls startLocating. startLocating uses the newest last-known fix of an
 * enabled provider, or else asks the first enabled provider for one update under a 30-second
 * timeout. Each path ends in onLocated or onLocateFailed. onLocateFailed may try one IP lookup,
 * whose callbacks lead back into the same two methods. The public static flags persist across
 * starts: onLocated reads them and clears the one-shot ones, while the callers set them.
 */
package co.lorsalin.hookup.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import app.callback.LocationByIpCallback;
import app.presenter.LocationPresenter2;
import app.presenter.TextActionContract;
import app.util.AppLog;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationByIPBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

/**
 * Started service that takes one location fix from the device, caches it in AppCache and posts a
 * LocationEvent (success false when no fix can be had). The static flags are set by the screens
 * before they start it.
 */
public class LocationService extends Service implements LocationByIpCallback {
    /**
     * A fix was taken since the flags were last reset; a new start then re-posts the cached fix.
     */
    public static boolean sIsLocated;
    /**
     * The last fix was already uploaded to the profile.
     */
    public static boolean sIsReported;
    /**
     * Started by registration: the fix is also saved as the user's first position.
     */
    public static boolean sFromRegister;
    /**
     * The fix is uploaded as the profile location (UploadLocationInfoEvent follows).
     */
    public static boolean sNeedUpload;
    /**
     * Without a device fix, the location is looked up by IP instead of failing.
     */
    public static boolean canUseIpLocation;
    /**
     * How long a provider is waited on for a fix before the service falls back as on a failed one.
     */
    private static final long FIX_TIMEOUT_MILLIS = 30 * 1000;

    private LocationManager locationManager;
    private LocationListener locationListener;
    private TextActionContract ipApi;
    /**
     * Per service instance, so the IP lookup runs at most once per start. If it fails,
     * onLocateFailed posts the failure event instead of looking up again.
     */
    private boolean ipRequested;
    /**
     * Tied to the main looper, the same looper the location listener is called on, so the timeout
     * and a fix never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fixTimeout = new Runnable() {
        @Override
        public void run() {
            // Unregisters the listener first, so a fix that arrives after the timeout is not
            // delivered.
            stopLocationUpdates();
            onLocateFailed();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sIsLocated) {
            AppLog.logInfo("[LOCATION] LocationService uses the cached fix");
            // The cached coordinates go back through onLocated, so they are geocoded again and the
            // event and the register and upload flags still apply.
            onLocated(AppCache.getLocationLatD(), AppCache.getLocationLngD());
        } else {
            startLocating();
        }
        // If the process is killed, the system does not restart the service, and no event is
        // posted for that start.
        return START_NOT_STICKY;
    }

    private boolean hasLocationPermission() {
        // Either coarse or fine permission is enough to try.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocating() {
        if (!hasLocationPermission()) {
            AppLog.logInfo("[LOCATION] LocationService no location permission");
            onLocateFailed();
            return;
        }
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String provider = null;
            Location best = null;
            // GPS is checked before network, so GPS becomes the provider for live updates whenever
            // it is enabled.
            for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(name)) {
                    continue;
                }
                if (provider == null) {
                    provider = name;
                }
                Location last = locationManager.getLastKnownLocation(name);
                // Keeps the newer of the last-known fixes. Example: a GPS fix at time 1000 and a
                // network fix at 2000 give the network one.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            // A last-known fix is used directly, and no live update is requested.
            if (best != null) {
                onLocated(best.getLatitude(), best.getLongitude());
            } else if (provider != null) {
                // Removes any earlier listener and timeout, so only one listener is ever
                // registered.
                stopLocationUpdates();
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Unregisters on the first update, which makes the request one-shot and
                        // cancels the timeout.
                        stopLocationUpdates();
                        onLocated(location.getLatitude(), location.getLongitude());
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                };
                // Zero minimum time and distance deliver the first update the provider has, on the
                // main looper.
                locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                handler.postDelayed(fixTimeout, FIX_TIMEOUT_MILLIS);
            } else {
                AppLog.logInfo("[LOCATION] LocationService no provider enabled");
                onLocateFailed();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            onLocateFailed();
        }
    }

    private void stopLocationUpdates() {
        handler.removeCallbacks(fixTimeout);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            // Cleared so that repeated calls, such as the one from onDestroy, skip removeUpdates.
            locationListener = null;
        }
    }

    private void onLocateFailed() {
        // The service stays alive after this return until an IP callback arrives.
        if (canUseIpLocation && !ipRequested) {
            ipRequested = true;
            if (ipApi == null) {
                ipApi = new LocationPresenter2(this);
            }
            AppLog.logInfo("[LOCATION] LocationService locating by IP");
            ipApi.showText("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
            return;
        }
        // A failure event carries no bean.
        LocationEvent event = new LocationEvent(null);
        event.setSuccess(false);
        EventBus.getDefault().post(event);
        stopSelf();
    }

    private void onLocated(double lat, double lng) {
        // Set before anything else, so the next start reuses this fix until a caller resets the
        // flag.
        sIsLocated = true;
        LocationBean bean = reverseGeocode(lat, lng);
        AppCache.setLocationLatD(lat);
        AppCache.setLocationLngD(lng);
        AppCache.setLocationLatDCache(lat);
        AppCache.setLocationLngDCache(lng);
        // An empty name leaves the previous cached value in place, so a failed geocode keeps the
        // last known city, region and country.
        if (!TextUtils.isEmpty(bean.getCity())) {
            AppCache.setLocationCity(bean.getCity());
            AppCache.setLocationCityCache(bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getRegion())) {
            AppCache.setLocationRegion(bean.getRegion());
            AppCache.setLocationRegionCache(bean.getRegion());
        }
        if (!TextUtils.isEmpty(bean.getCountry())) {
            AppCache.setLocationCountry(bean.getCountry());
            AppCache.setLocationCountryCache(bean.getCountry());
        }
        AppLog.logInfo("[LOCATION] LocationService located " + bean.toString());

        // Posted before the register save and the upload start.
        LocationEvent event = new LocationEvent(bean);
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        if (sFromRegister) {
            // Cleared before saving, so only the first fix after registration sets the flag is
            // saved.
            sFromRegister = false;
            saveAsPosition(bean);
        }
        // Uploads at most once until a caller resets sIsReported.
        if (sNeedUpload && !sIsReported) {
            sNeedUpload = false;
            sIsReported = true;
            uploadLocation(bean);
        }
        stopSelf();
    }

    /**
     * Registration has no saved positions yet, so the fix becomes the first one (LocationInfoEvent
     * type 1 follows from FetchService).
     */
    private void saveAsPosition(LocationBean bean) {
        LocationAddOrEditRequest request = new LocationAddOrEditRequest();
        request.setAddress(bean.getAddress());
        request.setCity(bean.getCity());
        request.setCountry(bean.getCountry());
        if (!TextUtils.isEmpty(bean.getCountryCode())) {
            // The country code is upper-cased only when present and otherwise left unset.
            request.setCountryCode(bean.getCountryCode().toUpperCase());
        }
        request.setLat(AppCache.roundCoordinate(bean.getLat()));
        request.setLng(AppCache.roundCoordinate(bean.getLng()));
        request.setId(AppCache.getLocationId());
        FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);
    }

    /**
     * Type 3 is the location update: UploadMediaService posts UploadLocationInfoEvent with its
     * outcome.
     */
    private void uploadLocation(LocationBean bean) {
        // Without a signed-in account nothing is sent. sNeedUpload and sIsReported have already
        // been changed by onLocated.
        if (!AppCache.hasUserAccount()) {
            return;
        }
        UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
        UpdateUserInfoPartRequest.GeoBean geo = new UpdateUserInfoPartRequest.GeoBean();
        geo.setLat(AppCache.roundCoordinate(bean.getLat()));
        geo.setLng(AppCache.roundCoordinate(bean.getLng()));
        request.setGeo(geo);
        request.setCity(bean.getCity());
        request.setAddress(bean.getAddress());
        UploadMediaService.startUpdateUserInfoPartWithType(AppApplication.getInstance(), request, 3);
    }

    /**
     * The bean always carries the coordinates; place names are filled when the geocoder knows
     * them.
     */
    private LocationBean reverseGeocode(double lat, double lng) {
        LocationBean bean = new LocationBean();
        bean.setLat(lat);
        bean.setLng(lng);
        try {
            // Names are asked for in English. An exception from the geocoder leaves only the
            // coordinates in the bean.
            List<Address> addresses = new Geocoder(this, Locale.ENGLISH).getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0) != null) {
                Address address = addresses.get(0);
                String country = address.getCountryName();
                // Falls back to the country code when no country name is known, and to the
                // sub-admin area when no locality is known.
                if (TextUtils.isEmpty(country)) {
                    country = address.getCountryCode();
                }
                String city = address.getLocality();
                if (TextUtils.isEmpty(city)) {
                    city = address.getSubAdminArea();
                }
                bean.setCountry(country);
                bean.setCountryCode(address.getCountryCode());
                bean.setRegion(address.getAdminArea());
                bean.setCity(city);
                bean.setAddress(AppCache.joinAddress(country, city, address.getAdminArea()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public void onLocationByIpLoaded(LocationByIPBean location) {
        if (location != null) {
            // The lookup's query value is stored as the IP address, and the coordinates then
            // follow the device-fix path.
            AppCache.setIpAddress(location.getQuery());
            onLocated(location.getLat(), location.getLon());
        } else {
            onLocateFailed();
        }
    }

    @Override
    public void onLocationByIpFound(LocationByIPBean location) {
        // Both callbacks are handled the same way.
        onLocationByIpLoaded(location);
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        AppLog.logInfo("[LOCATION] LocationService IP lookup failed code=" + code + ",msg=" + msg);
        // ipRequested is already true here, so onLocateFailed posts the failure event and stops
        // the service.
        onLocateFailed();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        // Ends any pending update request and timeout, then releases the IP presenter.
        stopLocationUpdates();
        if (ipApi != null) {
            ipApi.detachView();
        }
        super.onDestroy();
    }
}
