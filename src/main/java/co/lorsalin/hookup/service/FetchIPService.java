/*
 * Looks up the device's public IP through an IP-lookup presenter and uploads the cached location
 * fields to the user profile. Each start command issues one lookup. Results arrive through the
 * LocationByIpCallback and IpLocationListener methods, which store the IP in AppCache and call
 * uploadIpInfo. The outcome of the upload comes back through UserInfoCallback2. Both presenters
 * are created in onCreate and detached in onDestroy, while the location data itself lives in
 * AppCache.
 */
package co.lorsalin.hookup.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.AppLog;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LocationByIPBean;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import org.greenrobot.eventbus.EventBus;

import threadpool.ThreadExecutor;

import task.PriorityRunnable;

import app.presenter.LocationPresenter2;
import app.presenter.TextActionContract;
import app.presenter.UpdateUserInfoContract;
import app.presenter.UpdateUserInfoPresenter2;

import app.callback.IpLocationListener;
import app.callback.LocationByIpCallback;
import app.callback.UserInfoCallback2;

public class FetchIPService extends Service implements LocationByIpCallback,
        UserInfoCallback2, IpLocationListener {
    private TextActionContract ipApi; // 请求IP定位
    private UpdateUserInfoContract uploader; //保存ip地址信息
    private boolean requesting = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initApis() {
        ipApi = new LocationPresenter2(this);
        uploader = new UpdateUserInfoPresenter2(this);
    }

    /**
     * Sends only when an account exists and the presenter has been created. Every value is read
     * from AppCache, as last written by the location code, not from the lookup result itself.
     */
    private void uploadIpInfo() {
        if (AppCache.hasUserAccount() && uploader != null) {
            AppLog.logInfo("[IP] 上传IP信息");
            UpdateUserInfoRequest request = new UpdateUserInfoRequest();
            UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();
            double lat = AppCache.getLocationLatDCache();
            double lng = AppCache.getLocationLngDCache();
            String ipAddress = AppCache.getIpAddress();
            String city = AppCache.getLocationCityCache();
            String country = AppCache.getLocationCountryCache();
            String region = AppCache.getLocationRegionCache();
            String address = buildAddress(country, city, region);

            // Coordinates are sent as decimal strings when either one is non-zero, and a cached
            // 0.0/0.0 pair leaves X and Y unset. For example, lat 48.85 with lng 0.0 still sends
            // both values.
            if (Math.abs(lat) != 0 || Math.abs(lng) != 0) {
                String strLatitude = lat + "";
                String strLongitude = lng + "";
                settingBean.setX(strLatitude);
                settingBean.setY(strLongitude);
            }
            if (!TextUtils.isEmpty(ipAddress)) {
            }

            // City and the combined address are set only when non-empty, so the request carries
            // just the fields that are known.
            if (!TextUtils.isEmpty(city)) {
                settingBean.setCity(city);
            }

            if (!TextUtils.isEmpty(address)) {
                settingBean.setAddress(address);
            }
            request.setSetting(settingBean);
            uploader.updateUserInfo(request);
        }
    }

    /**
     * Runs on the shared ThreadExecutor at LOW priority. The null check sits inside the task, so
     * callers can pass the callback value straight through.
     */
    private void saveLocationByIpAsync(final LocationByIPBean locationBean) {
        ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                if (null != locationBean) {
                    String ip = locationBean.getQuery();
                    AppCache.setIpAddress(ip);
                    AppLog.logInfo("[IP] IP获取成功 =>[" + ip);
                    uploadIpInfo();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void requestIpLocation() {
        AppLog.logInfo("[LOCATION] ip地址获取中");
        //使用ip定位
        if (null != ipApi) {
            ipApi.showMessage("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
        }
    }

    /**
     * A failed lookup is only logged and the flag cleared; nothing is uploaded or retried here.
     */
    @Override
    public void onHttpFailure(int cmdId, String msg) {
        AppLog.logInfo("[LOCATION] GetLocationByIP Failure code = " + cmdId + ",msg = " + msg);
        requesting = false;
    }

    @Override
    public void onLocationByIpLoaded(LocationByIPBean location) {
        requesting = false;
        saveLocationByIpAsync(location);
        uploadIpInfo();
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse userInfo) {
        AppLog.logInfo("[IP] IP信息上传成功！！");
    }

    /**
     * Only a failure posts UploadLocationInfoEvent(false); a successful upload posts nothing.
     */
    @Override
    public void onUserInfoError(int code, String msg) {
        AppLog.logInfo("[IP] IP信息上传失败！！code = " + code + ",msg = " + msg);
        EventBus.getDefault().post(new UploadLocationInfoEvent(false));
    }

    /**
     * 构建地址
     */
    public String buildAddress(String country, String city, String region) {
        // Joins the non-empty parts in the order city, region, country, putting ", " after city
        // and region. For example, city "Lyon", an empty region and country "France" give "Lyon,
        // France", and all-empty input gives "".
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

    @Override
    public void onLocationByIpFound(LocationByIPBean locationByIPBean) {
        // Unlike onLocationByIpLoaded, this stores the IP on the callback's own thread and uploads
        // straight away.
        if (locationByIPBean != null) {
            String ip = locationByIPBean.getQuery();
            AppCache.setIpAddress(ip);
            AppLog.logInfo("[IP]IP地址获取成功 ip=>[" + ip + "]");
            uploadIpInfo();
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logInfo("FetchIPService[LOCATION] LocationService onCreate");
        initApis();
    }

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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command sends a new lookup, even while an earlier one may still be pending.
        requestIpLocation();
        return super.onStartCommand(intent, flags, startId);
    }
}
