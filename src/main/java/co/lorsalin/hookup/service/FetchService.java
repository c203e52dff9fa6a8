/*
 * Runs one-off server requests on an IntentService worker thread. Static start helpers put an
 * action string, plus an optional extra, into an intent. onHandleIntent matches that action and
 * calls a private method, which lazily creates the matching presenter with this service as its
 * view and submits the request. Results come back to this same object through the callback
 * interfaces it implements: success callbacks write into AppCache or the application object, and
 * several post LocationInfoEvent, ModifyUserConfigEvent or SuperFlipFetchEvent on the default
 * EventBus. Most result callbacks then detach their presenter but keep the field set, so a later
 * intent of the same kind reuses it. LocationInfoEvent types are 0 for list, 1 for add or edit, 2
 * for delete and 3 for select.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.callback.ActionCallback;
import app.callback.AttributionCallback;
import callback.BoostMeCallback;
import app.callback.CommonIdRequestCallback;
import app.callback.CommonRequestCallback;
import app.callback.FilterConfigCallback;
import callback.LanguageCallback;
import app.callback.LocationListCallback;
import app.callback.LocationSaveCallback;
import app.callback.BaseRequestCallback;
import app.callback.ModifyUserConfigView;
import app.callback.PrivacyConfigView;
import app.callback.ConfigView;
import app.callback.ScreenshotView;
import app.callback.SensitiveWordsView;
import callback.SettingsContract;
import app.callback.SuperFlipInfoView;
import app.callback.UserConfigView;
import app.callback.PrivacyView;

import app.presenter.AttributionContract;
import app.presenter.AttributionPresenter;
import app.presenter.BaseActionContract2;
import app.presenter.BaseRequestContract;
import app.presenter.BaseRequestPresenter;
import app.presenter.BoostMeContract;
import app.presenter.BoostMePresenter;
import app.presenter.ConfigContract;
import app.presenter.ConfigPresenter;
import app.presenter.FilterConfigContract;
import app.presenter.FilterConfigPresenter;
import app.presenter.IdRequestContract;
import app.presenter.IdRequestPresenter;
import presenter.LanguageUpdateContract;
import presenter.LanguageUpdatePresenter;
import app.presenter.LocationChooseContract;
import app.presenter.LocationChoosePresenter;
import app.presenter.LocationContract;
import app.presenter.LocationPresenter;
import app.presenter.LocationReportContract;
import app.presenter.LocationReportPresenter;
import presenter.LocationSelectContract;
import presenter.LocationSelectPresenter;
import app.presenter.ModifyUserConfigPresenter;
import app.presenter.PrivacyConfigContract;
import app.presenter.PrivacyConfigPresenter;
import app.presenter.PrivacyContract;
import app.presenter.PrivacyPresenter;
import app.presenter.ScreenshotContract;
import app.presenter.ScreenshotPresenter;
import app.presenter.SensitiveWordsContract;
import app.presenter.SensitiveWordsPresenter;
import presenter.ServerTimePresenter;
import app.presenter.SuperFlipInfoContract;
import app.presenter.SuperFlipInfoPresenter;
import app.presenter.UserConfigContract;
import app.presenter.UserConfigContract2;
import app.presenter.UserConfigPresenter;

import app.util.AppLog;
import app.util.TimeUtils;
import app.util.UnitConverter2;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.AttributionInfoBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.event.ModifyUserConfigEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.entity.request.GetConfigRequest;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.LocationReportRequest;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.request.PageRequest;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.entity.response.CommonIdResponse;
import co.lorsalin.hookup.entity.response.GetFilterConfigResponse;
import co.lorsalin.hookup.entity.response.SuperFlipInfoResponse;
import co.lorsalin.hookup.entity.response.TimestampResponse;
import co.lorsalin.hookup.entity.response.UserConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link IntentService} that runs the background sync and update requests
 * selected by the intent action.
 */
public class FetchService extends IntentService implements PrivacyConfigView, ConfigView, UserConfigView,
        ModifyUserConfigView, BoostMeCallback, SuperFlipInfoView, FilterConfigCallback,
        BaseRequestCallback, LocationListCallback, LocationSaveCallback, CommonIdRequestCallback,
        CommonRequestCallback, LanguageCallback, SettingsContract, ScreenshotView, ActionCallback,
        AttributionCallback, PrivacyView, SensitiveWordsView {

    /**
     * Each action string is matched in exactly one branch of onHandleIntent. A start helper that
     * sends a string not listed there is silently ignored, so a new action needs both a constant
     * and a branch.
     */
    private static final String ACTION_FST = "co.lorsalin.hookup.service.action.FST";
    private static final String ACTION_GET_CONFIG = "co.lorsalin.hookup.service.action.fetch.config";
    private static final String ACTION_GET_SWT_CONFIG = "co.lorsalin.hookup.service.action.get.swt.config";
    private static final String ACTION_GET_USER_CONFIG = "co.lorsalin.hookup.service.action.fetch.user.config";
    private static final String ACTION_MODIFY_USER_CONFIG = "co.lorsalin.hookup.service.action.modify.user.config";
    private static final String ACTION_GET_SUPERFLIP_INFO = "co.lorsalin.hookup.service.action.fetch.superflip.info";
    private static final String ACTION_UPDATE_LOGIN_TIME = "co.lorsalin.hookup.service.action.update.logintime";
    private static final String ACTION_FETCH_FILTER_CONFIG = "co.lorsalin.hookup.service.action.fetch.filter.config";
    private static final String ACTION_GET_BOOST_COUNT = "co.lorsalin.hookup.service.action.get.boost.count";

    private static final String ACTION_GET_LOCATION_INFO_LIST = "co.lorsalin.hookup.service.action.get.location.info.list";
    private static final String ACTION_LOCATION_ADD_OR_EDIT = "co.lorsalin.hookup.service.action.location.addOrEdit";
    private static final String ACTION_LOCATION_DEL = "co.lorsalin.hookup.service.action.location.del";
    private static final String ACTION_LOCATION_REPORT = "co.lorsalin.hookup.service.action.location.report";
    private static final String ACTION_LOCATION_SELECT = "co.lorsalin.hookup.service.action.location.select";

    private static final String ACTION_GET_PRIVACY_CONFIG = "co.lorsalin.hookup.service.action.get.privacy.config";
    private static final String ACTION_MODIFY_PRIVACY_CONFIG = "co.lorsalin.hookup.service.action.modify.privacy.config";

    private static final String ACTION_IM_SESSION_SCREENSHOT = "co.lorsalin.hookup.service.action.im.session.screenshot";
    private static final String ACTION_UPDATE_LANGUAGE = "co.lorsalin.hookup.service.action.update.language";
    private static final String ACTION_ATTRIBUTION_REPORT = "co.lorsalin.hookup.service.action.attribution.report";

    /**
     * Each presenter field stays null until its first request and is then reused for the service's
     * lifetime. The callbacks read the same field to detach it, so the field must be assigned
     * before the request is submitted. Fields are typed by contract so the callbacks see only the
     * contract's methods.
     */
    private BaseActionContract2 serverTimeSync;
    private ConfigContract configSync;
    private UserConfigContract2 userConfigSync;
    private UserConfigContract modifyUserConfigSync;
    private BaseRequestContract loginTimeUpdate;
    private SuperFlipInfoContract superFlipInfoFetch;
    private FilterConfigContract filterConfigFetch;
    private BoostMeContract boostCountFetch;
    private PrivacyConfigContract privacyConfigFetch;
    private PrivacyContract modifyPrivacyConfig;
    private ScreenshotContract imSessionScreenshot;
    private LanguageUpdateContract languageUpdate;
    private AttributionContract attributionReport;
    private LocationChooseContract locationListFetch;
    private LocationContract locationAddOrEdit;
    private IdRequestContract locationDelete;
    private LocationSelectContract locationSelect;
    private LocationReportContract locationReport;
    private SensitiveWordsContract sensitiveWordConfigFetch;


    /**
     * The name given to IntentService is used for its single worker thread. All intents handled by
     * this service run there one after another, in the order they arrive.
     */
    public FetchService() {
        super("FetchServerTimeIntentService");
    }

    /**
     * The filter config is requested with no arguments. The answer arrives in
     * onFilterConfigLoaded, and a failure arrives in onFailure, which is the only callback that
     * detaches this presenter on error.
     */
    private void fetchFilterConfig() {
        if (filterConfigFetch == null) {
            filterConfigFetch = new FilterConfigPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "filter config\u540c\u6b65\u4e2d......");
        filterConfigFetch.loadFilterConfig(null);
    }

    /**
     * Loads the sensitive-word list without paging arguments. onSensitiveWordsLoaded hands the
     * list to the application object, and onSensitiveWordsError only detaches the presenter.
     */
    private void fetchSensitiveWordConfig() {
        if (sensitiveWordConfigFetch == null) {
            sensitiveWordConfigFetch = new SensitiveWordsPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "\u654f\u611f\u8bcdconfig\u540c\u6b65\u4e2d......");
        sensitiveWordConfigFetch.loadSensitiveWords(null);
    }

    /**
     * Every start helper follows this shape: build an explicit intent for this service, set one
     * action, optionally add an extra, and call startService. Any exception, such as the
     * IllegalStateException that startService can throw when background service starts are not
     * allowed, is printed and swallowed, so callers get no signal that nothing was queued.
     */
    public static void startSensitiveWordConfig(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_SWT_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a server time sync that onHandleIntent routes to syncServerTime.
     */
    public static void startSyncServerTime(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FST);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the time request first, then logs the server and local timestamp pair that AppCache
     * holds at that moment, together with the time TimeUtils.adjustServerTime derives from them.
     * onServerTimeSynced is the method that writes that pair.
     */
    private void syncServerTime() {
        if (serverTimeSync == null) {
            serverTimeSync = new ServerTimePresenter(this);
        }
        serverTimeSync.submitBaseAction(null);
        AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]",
                "\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65\u4e2d......");
        // Both values are read together because adjustServerTime needs the server stamp and the
        // local stamp that was taken when the server stamp was saved.
        long timeMs = AppCache.getLastServerTimestamp();
        long timeMsL = AppCache.getLastSystemTimestamp();
        AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "Last\u670d\u52a1\u5668UNIX\u65f6\u95f4\u6233 = " + timeMs);
        AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "Last\u672c\u5730UNIX\u65f6\u95f4\u6233 = " + timeMsL);
        AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "\u5f53\u524d\u6807\u51c6\u65f6\u95f4 = " + TimeUtils.adjustServerTime(timeMs, timeMsL));
    }

    /**
     * Requests the super flip info. onSuperFlipInfoLoaded caches the count, expiry and level, and
     * either outcome posts a SuperFlipFetchEvent.
     */
    private void fetchSuperFlipInfo() {
        if (superFlipInfoFetch == null) {
            superFlipInfoFetch = new SuperFlipInfoPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "\u540c\u6b65super flip info......");
        superFlipInfoFetch.loadSuperFlipInfo(null);
    }

    /**
     * Queues ACTION_GET_SUPERFLIP_INFO with no extras.
     */
    public static void startSuperFlipInfo(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_SUPERFLIP_INFO);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the per-user settings. onUserConfigLoaded overwrites all seven cached values from the
     * response.
     */
    private void fetchUserConfig() {
        if (userConfigSync == null) {
            userConfigSync = new UserConfigPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "user config\u540c\u6b65\u4e2d......");
        userConfigSync.loadUserConfig(null);
    }

    /**
     * Queues a user config load, which is handled by fetchUserConfig.
     */
    public static void startUserConfig(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_USER_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the boost count. On success onBoostCountLoaded caches it, and onBoostCountFailed
     * only detaches the presenter.
     */
    private void fetchBoostCount() {
        if (boostCountFetch == null) {
            boostCountFetch = new BoostMePresenter(this);
        }
        AppLog.logDebug("[Fetch]", "getBoostCount...");
        boostCountFetch.fetchBoostMe(null);
    }

    /**
     * The request rides in the "parcelable_obj" extra, the same key onHandleIntent reads for every
     * action that carries a request object. Renaming it on one side breaks all of them.
     */
    public static void startAttributionReport(Context context, AttributionReportRequest request) {
        try {
            AppLog.logInfo("[Fetch]attributionReport");

            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_ATTRIBUTION_REPORT);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the first page of saved locations, with a page size of 2. onLocationListLoaded
     * picks the current location from that page and caches the whole page.
     */
    private void fetchLocationList() {
        if (locationListFetch == null) {
            locationListFetch = new LocationChoosePresenter(this);
        }
        AppLog.logDebug("[Fetch][LOCATION]", "getLocationInfoList...");
        PageRequest pageRequest = new PageRequest();
        // With a page size of 2, at most two locations reach onLocationListLoaded. Its "only one
        // entry" rule therefore applies whenever exactly one location comes back.
        pageRequest.setPageSize(2);
        pageRequest.setPage(1);
        locationListFetch.loadLocationList(pageRequest);
    }

    /**
     * Queues an add-or-edit; the request is read back from "parcelable_obj" in onHandleIntent.
     */
    public static void startLocationAddOrEdit(Context context, LocationAddOrEditRequest request) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_LOCATION_ADD_OR_EDIT);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The location id travels as the "id" string extra; deleteLocation ignores a null or empty
     * value.
     */
    public static void startLocationDelete(Context context, String id) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_LOCATION_DEL);
            intent.putExtra("id", id);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a reload of the saved-location list, which posts a type 0 LocationInfoEvent when it
     * finishes.
     */
    public static void startLocationList(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_LOCATION_INFO_LIST);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in blanks before sending. An empty city becomes "Unknown", and an empty address then
     * takes the city. The city default therefore has to run first: a request with both fields
     * empty is sent with city "Unknown" and address "Unknown".
     */
    private void addOrEditLocation(LocationAddOrEditRequest request) {
        if (locationAddOrEdit == null) {
            locationAddOrEdit = new LocationPresenter(this);
        }
        // A null request, for example when the extra is missing, sends nothing, so no callback
        // runs and no LocationInfoEvent is posted.
        if (request != null) {
            String address = request.getAddress();
            if (TextUtils.isEmpty(request.getCity())) {
                request.setCity("Unknown");
            }
            if (TextUtils.isEmpty(address)) {
                request.setAddress(request.getCity());
            }
            AppLog.logDebug("[Fetch][LOCATION]", "addOrEditLocation request=" + request.toString());
            locationAddOrEdit.addOrEditLocation(request);
        }
    }

    /**
     * Loads the privacy settings. onPrivacyConfigLoaded stores the bean in AppCache, and both
     * outcomes detach the presenter.
     */
    private void fetchPrivacyConfig() {
        if (privacyConfigFetch == null) {
            // The empty braces make an anonymous subclass that overrides nothing, so it behaves
            // exactly like PrivacyConfigPresenter.
            privacyConfigFetch = new PrivacyConfigPresenter(this) {};
        }
        AppLog.logDebug("[Fetch]", "privacy config\u540c\u6b65\u4e2d......");
        privacyConfigFetch.fetchPrivacyConfig(null);
    }

    /**
     * Queues an IM session screenshot request carried in "parcelable_obj".
     */
    public static void startImSessionScreenshot(Context context, IMSessionScreenshotRequest request) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_IM_SESSION_SCREENSHOT);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request must be non-null, because its from and to IM ids are read for the log line
     * before sending. Neither screenshot callback caches or posts anything.
     */
    private void sendImSessionScreenshot(IMSessionScreenshotRequest request) {
        if (imSessionScreenshot == null) {
            imSessionScreenshot = new ScreenshotPresenter(this);
        }
        AppLog.logDebug(
                "[Fetch]",
                "imSessionScreenshot......Form:" + request.getFromImId() + " ->>>> to:" + request.getToImId());
        imSessionScreenshot.sendScreenshot(request);
    }

    /**
     * Queues a privacy config fetch with no extras.
     */
    public static void startPrivacyConfig(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_PRIVACY_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a privacy change; the request is passed through to PrivacyPresenter unchanged.
     */
    public static void startModifyPrivacyConfig(Context context, ModifyPrivacyRequest request) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_MODIFY_PRIVACY_CONFIG);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the id in a CommonIDRequest. onCommonIdSent then removes that id from the cached
     * locations and posts a type 2 event, while onCommonIdFailed posts a type 2 failure carrying
     * the same id.
     */
    private void deleteLocation(String id) {
        if (locationDelete == null) {
            locationDelete = new IdRequestPresenter(this);
        }
        // An empty or null id sends nothing, so no delete event is posted for it.
        if (!TextUtils.isEmpty(id)) {
            AppLog.logDebug("[Fetch][LOCATION]", "delLocation id=" + id);
            CommonIDRequest request = new CommonIDRequest();
            request.setId(id);
            locationDelete.submitIdRequest(request);
        }
    }

    /**
     * Sends the privacy change as received. Both of its callbacks only detach the presenter, and
     * nothing is cached here.
     */
    private void sendModifyPrivacyConfig(ModifyPrivacyRequest request) {
        if (modifyPrivacyConfig == null) {
            modifyPrivacyConfig = new PrivacyPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "privacy config\u4fee\u6539\u4e2d......");
        modifyPrivacyConfig.modifyPrivacy(request);
    }

    /**
     * Queues a user config change. onModifyUserConfigSaved later copies only the fields the
     * request actually sets into AppCache.
     */
    public static void startModifyUserConfig(Context context, ModifyUserConfigRequest request) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_MODIFY_USER_CONFIG);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the attribution report. Only onAttributionSuccess marks the cached attribution info as
     * reported.
     */
    private void sendAttributionReport(AttributionReportRequest request) {
        if (attributionReport == null) {
            attributionReport = new AttributionPresenter(this);
        }
        attributionReport.reportAttribution(request);
    }

    /**
     * Passes the change request from the intent to ModifyUserConfigPresenter. Success and failure
     * each post a ModifyUserConfigEvent with the matching success flag.
     */
    private void sendModifyUserConfig(ModifyUserConfigRequest request) {
        if (modifyUserConfigSync == null) {
            modifyUserConfigSync = new ModifyUserConfigPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "user config\u4fee\u6539\u4e2d......");
        modifyUserConfigSync.modifyUserConfig(request);
    }

    /**
     * Builds the report from its three parts, but only when a country code is present. Without
     * one, nothing is sent and onDone and onError never run for this call.
     */
    private void reportLocation(String country, String city, String countryCode) {
        if (locationReport == null) {
            locationReport = new LocationReportPresenter(this);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            LocationReportRequest request = new LocationReportRequest();
            request.setCity(city);
            request.setCountry(country);
            // The country code is upper-cased before sending, so "us" is sent as "US". City and
            // country are passed as given, even when empty.
            request.setCountryCode(countryCode.toUpperCase());
            locationReport.reportLocation(request);
        }
    }

    /**
     * Queues a switch of the current location to the given id, which is carried in the "id" extra.
     */
    public static void startSelectLocation(Context context, String id) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_LOCATION_SELECT);
            intent.putExtra("id", id);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the id as a CommonIDRequest. onCommonRequestSent and onCommonError post type 3
     * LocationInfoEvents, and an empty id sends and posts nothing.
     */
    private void selectLocation(String id) {
        if (locationSelect == null) {
            locationSelect = new LocationSelectPresenter(this);
        }
        if (!TextUtils.isEmpty(id)) {
            AppLog.logDebug("[Fetch][LOCATION]", "selectLocation id=" + id);
            CommonIDRequest request = new CommonIDRequest();
            request.setId(id);
            locationSelect.selectLocation(request);
        }
    }

    /**
     * The language value travels in the "data" extra, which is read back as a string in
     * onHandleIntent.
     */
    public static void startLanguageUpdate(Context context, String language) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_UPDATE_LANGUAGE);
            intent.putExtra("data", language);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request when the language string is null or empty. Otherwise onLanguageUpdated or
     * onLanguageError detaches the presenter.
     */
    private void updateLanguage(String language) {
        if (languageUpdate == null) {
            languageUpdate = new LanguageUpdatePresenter(this);
        }
        if (!TextUtils.isEmpty(language)) {
            UpdateLanguageRequest request = new UpdateLanguageRequest();
            request.setLanguage(language);
            languageUpdate.updateLanguage(request);
        }
    }

    /**
     * Requests only the configuration sections named in the path list. onConfigLoaded stores
     * whatever comes back as one JSON string in AppCache.
     */
    private void fetchConfig() {
        if (configSync == null) {
            configSync = new ConfigPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "config\u540c\u6b65\u4e2d......");
        GetConfigRequest request = new GetConfigRequest();
        // These four section names select what the server returns. A section added here is cached
        // only if ConfigurationsBean carries it through getJsonStr.
        List<String> paths = new ArrayList<>();
        paths.add("qa");
        paths.add("user");
        paths.add("verification");
        paths.add("reportBlockReason");
        request.setPaths(paths);
        configSync.fetchConfig(request);
    }

    /**
     * Queues a login time update with no payload.
     */
    public static void startUpdateLoginTime(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_UPDATE_LOGIN_TIME);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a request with no body. The callbacks only log and detach the presenter, so nothing
     * local changes.
     */
    private void updateLoginTime() {
        if (loginTimeUpdate == null) {
            loginTimeUpdate = new BaseRequestPresenter(this);
        }
        AppLog.logDebug("[Fetch]", "\u66f4\u65b0\u767b\u5f55\u65f6\u95f4......");
        loginTimeUpdate.submitBaseRequest(null);
    }

    /**
     * Queues the general configuration fetch handled by fetchConfig.
     */
    public static void startFetchConfig(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the filter config fetch, whose result fills the filter values in AppCache.
     */
    public static void startFetchFilterConfig(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FETCH_FILTER_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A service has no screen, so the loading hooks from the view interfaces do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * This failure callback serves the filter config fetch: it detaches filterConfigFetch and no
     * other presenter.
     */
    @Override
    public void onFailure(HttpResponse httpResponse) {
        AppLog.logDebug("[Fetch]", "====================Filter Config\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff01=====================");
        if (filterConfigFetch != null) {
            filterConfigFetch.detachView();
        }
    }

    @Override
    public void onHttpFailure(int errorCode, String message) {

    }

    /**
     * Runs after a location delete succeeds. The cache entry is removed before the event is
     * posted, so subscribers that reload from AppCache no longer see that id.
     */
    @Override
    public void onCommonIdSent(CommonIDRequest request) {
        if (locationDelete != null) {
            locationDelete.detachView();
        }
        String id = request.getId();
        // del cache
        AppCache.removeLocationById(id);
        // Type 2 marks a delete result; the id lets a subscriber tell which row went away.
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        event.setId(id);
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * On failure the previously cached boost count is left as it was.
     */
    @Override
    public void onBoostCountFailed(HttpResponse httpResponse) {
        if (boostCountFetch != null) {
            boostCountFetch.detachView();
        }
    }

    /**
     * Stores a new server and local timestamp pair for later use by TimeUtils.adjustServerTime.
     * The presenter is detached in every case, including a null response or an unparsable
     * timestamp.
     */
    @Override
    public void onServerTimeSynced(TimestampResponse response) {
        AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65\u6210\u529f!");
        if (response != null) {
            String timestampStr = response.getTimestamp();
            AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "timestamp = " + timestampStr);
            try {
                // Long.valueOf throws NumberFormatException for a null or non-numeric string. The
                // catch then skips the save, so the old pair stays in place.
                long timestamp = Long.valueOf(timestampStr);
                long timestampL = TimeUtils.normalizeToSeconds(System.currentTimeMillis());
                AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "\u4fdd\u5b58\u670d\u52a1\u5668UNIX\u65f6\u95f4\u6233 = " + timestamp);
                AppLog.logDebug("[\u670d\u52a1\u5668\u65f6\u95f4\u540c\u6b65]", "\u4fdd\u5b58\u672c\u5730UNIX\u65f6\u95f4\u6233 = " + timestampL);
                // Both stamps are saved together so the pair always comes from the same moment.
                // The local one is the current time passed through TimeUtils.normalizeToSeconds.
                AppCache.setLastTimestamps(timestamp, timestampL);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (serverTimeSync != null) {
            serverTimeSync.detachView();
        }
    }

    /**
     * The bean is stored without a null check before the presenter is detached.
     */
    @Override
    public void onPrivacyConfigLoaded(PrivacyConfigBean privacyConfigBean) {
        AppCache.savePrivacyConfigBean(privacyConfigBean);
        if (privacyConfigFetch != null) {
            privacyConfigFetch.detachView();
        }
    }

    /**
     * A failed load leaves the cached user settings unchanged.
     */
    @Override
    public void onUserConfigFailed(HttpResponse httpResponse) {
        if (userConfigSync != null) {
            userConfigSync.detachView();
        }
    }

    /**
     * The cached attribution info keeps its unreported state, so a later report can still be
     * attempted.
     */
    @Override
    public void onAttributionError(int errorCode, String message) {
        if (attributionReport != null) {
            attributionReport.detachView();
        }
    }

    /**
     * Posts a failure event so listeners stop waiting, then detaches. The cached expiry, level and
     * count are left unchanged.
     */
    @Override
    public void onSuperFlipFailed(HttpResponse httpResponse) {
        SuperFlipFetchEvent event = new SuperFlipFetchEvent(false);
        EventBus.getDefault().post(event);
        if (superFlipInfoFetch != null) {
            superFlipInfoFetch.detachView();
        }
    }

    /**
     * Copies the filter choices from the response into AppCache. A null response caches nothing,
     * but the presenter is still detached.
     */
    @Override
    public void onFilterConfigLoaded(GetFilterConfigResponse config) {
        AppLog.logDebug("[Fetch]", "====================Filter Config\u4fe1\u606f\u83b7\u53d6\u6210\u529f=====================");
        if (config != null) {
            config.getAge();
            String city = config.getCity();
            int distance = config.getDistance();
            List genders = config.getGenders();
            int recentActive = config.getRecentActive();
            config.getX();
            config.getY();
            int startAge = config.getStartAge();
            int endAge = config.getEndAge();
            int verStatus = config.getVerifyStatus();
            int expandDistance = config.getExpandDistance();

            AppLog.logDebug("[Fetch]", "age=" + startAge + "," + endAge);
            AppLog.logDebug("[Fetch]", "city=" + city);
            AppLog.logDebug("[Fetch]", "distance=" + distance);
            AppLog.logDebug("[Fetch]", "genders=" + genders);
            AppLog.logDebug("[Fetch]", "recentActive=" + recentActive);
            AppLog.logDebug("[Fetch]", "verStatus=" + verStatus);
            AppLog.logDebug("[Fetch]", "expandDistance=" + expandDistance);

            // The gender list is stored as one string built by UnitConverter2.joinWithUnderscore,
            // not as a list.
            AppCache.setFilterLikeGender(UnitConverter2.joinWithUnderscore(genders));
            AppCache.setFilterAgeMin(startAge);
            AppCache.setFilterAgeMax(endAge);
            // Only the value 1 counts as on for these two flags; for example, recentActive 2
            // stores false.
            AppCache.setFilterRecentlyActive(recentActive == 1);
            AppCache.setFilterVerifiedOnly(verStatus == 1);
            AppCache.setFilterExpandDistance(expandDistance);
        }
        if (filterConfigFetch != null) {
            filterConfigFetch.detachView();
        }
        AppLog.logDebug("[Fetch]", "====================Filter Config\u4fe1\u606f\u83b7\u53d6\u6210\u529fE=====================");
    }

    /**
     * Only detaches; the cached privacy bean stays as it was.
     */
    @Override
    public void onPrivacyConfigError(int errorCode, String message) {
        if (privacyConfigFetch != null) {
            privacyConfigFetch.detachView();
        }
    }

    /**
     * Applies a confirmed change to AppCache field by field, then posts a success event.
     */
    @Override
    public void onModifyUserConfigSaved(ModifyUserConfigRequest request) {
        AppLog.logDebug("[Fetch]", "====================\u4fee\u6539USER\u914d\u7f6e\u4fe1\u606f\u83b7\u53d6\u6210\u529f\uff0c\u7f13\u5b58\u914d\u7f6e\u4fe1\u606f======================");
        // Each field is written only when the request set it. A request that carries only
        // distanceUnit changes only the cached distance unit and leaves the others alone.
        if (request.getEnableHideProfile() != null) {
            AppCache.setNotifyProfile(AppCache.isOne(request.getEnableHideProfile()));
        }
        if (request.getEnabledBeLikedNotice() != null) {
            AppCache.setNotifyNewLiked(AppCache.isOne(request.getEnabledBeLikedNotice()));
        }
        if (request.getEnabledImNotice() != null) {
            AppCache.setNotifyMessage(AppCache.isOne(request.getEnabledImNotice()));
        }
        if (request.getEnabledMatchNotice() != null) {
            AppCache.setNotifyNewMatch(AppCache.isOne(request.getEnabledMatchNotice()));
        }
        if (request.getAutoUpdateAddress() != null) {
            AppCache.setAutoUpdateAddress(request.getAutoUpdateAddress() == 1);
        }
        if (request.getHeightUnit() != null) {
            AppCache.setHeightUnitType(request.getHeightUnit());
        }
        if (request.getDistanceUnit() != null) {
            AppCache.setDistanceUnitType(request.getDistanceUnit());
        }
        AppLog.logDebug("[Fetch]", "==========================================");

        // The cache writes above come first, so a subscriber that reads AppCache on receiving this
        // event sees the saved values.
        ModifyUserConfigEvent event = new ModifyUserConfigEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        if (modifyUserConfigSync != null) {
            modifyUserConfigSync.detachView();
        }
    }

    /**
     * Success callback for the location report: it only detaches locationReport.
     */
    @Override
    public void onDone() {
        if (locationReport != null) {
            locationReport.detachView();
        }
    }

    /**
     * Marks the cached attribution info as reported and writes it back. When nothing is cached,
     * there is nothing to mark.
     */
    @Override
    public void onAttributionSuccess() {
        AttributionInfoBean bean = AppCache.getAttributionInfo();
        if (bean != null) {
            bean.setHasReport(true);
            AppCache.setAttributionInfo(bean);
        }
        if (attributionReport != null) {
            attributionReport.detachView();
        }
    }

    /**
     * Caches the configuration as a single serialised string, not field by field. A null result
     * keeps the previous string.
     */
    @Override
    public void onConfigLoaded(ConfigurationsBean configurations) {
        if (configurations != null) {
            AppLog.logDebug("[Fetch]", "====================\u914d\u7f6e\u4fe1\u606f\u83b7\u53d6\u6210\u529f\uff0c\u7f13\u5b58\u914d\u7f6e\u4fe1\u606f======================");
            // ConfigurationsBean.getJsonStr produces the exact string stored and logged, so
            // readers of AppCache must parse it back.
            String configurationsStr = ConfigurationsBean.getJsonStr(configurations);
            AppLog.logDebug("[Fetch]", "config\uff1a" + configurationsStr);
            AppCache.setConfigurations(configurationsStr);
            AppLog.logDebug("[Fetch]", "==========================================");
        }
        if (configSync != null) {
            configSync.detachView();
        }
    }

    /**
     * Failure path for selecting a location: it posts a type 3 failure event without an id.
     */
    @Override
    public void onCommonError(int code, String message) {
        if (locationSelect != null) {
            locationSelect.detachView();
        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setType(3);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(int errorCode, String message) {
        // This error callback reports a failed location report, and detaches that presenter as
        // onDone does.
        if (locationReport != null) {
            locationReport.detachView();
        }
    }

    @Override
    public void onModifyUserConfigError(int errorCode, String message) {
        // A failed user-config change posts a failure ModifyUserConfigEvent and detaches the
        // modify presenter.
        ModifyUserConfigEvent event = new ModifyUserConfigEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (modifyUserConfigSync != null) {
            modifyUserConfigSync.detachView();
        }
    }

    /**
     * A failed login time update only detaches the presenter.
     */
    @Override
    public void onLoginTimeError(int errorCode, String message) {
        if (loginTimeUpdate != null) {
            loginTimeUpdate.detachView();
        }
    }

    /**
     * Only detaches; no language value is stored locally by either outcome.
     */
    @Override
    public void onLanguageError(int errorCode, String message) {
        if (languageUpdate != null) {
            languageUpdate.detachView();
        }
    }

    /**
     * Posts a type 0 failure. The cached location list and current location are left untouched.
     */
    @Override
    public void onLocationListError(int errorCode, String message) {
        if (locationListFetch != null) {
            locationListFetch.detachView();
        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setType(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a type 1 success carrying the saved location's id and the original request.
     */
    @Override
    public void onLocationSaved(LocationAddOrEditRequest request, CommonIdResponse response) {
        if (locationAddOrEdit != null) {
            locationAddOrEdit.detachView();
        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        // Prefers the id returned by the server and falls back to the request's own id. A new
        // location therefore gets its fresh id, and an edit whose response has no id keeps the
        // existing one.
        String id = "";
        if (response != null) {
            id = response.getId();
        }
        if (TextUtils.isEmpty(id)) {
            id = request.getId();
        }
        AppLog.logDebug("[Fetch][LOCATION]", "locationAddOrEditSuccess id=" + id);
        event.setId(id);
        event.setRequest(request);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    /**
     * Screenshot results are neither cached nor posted.
     */
    @Override
    public void onScreenshotError(int errorCode, String message) {

    }

    @Override
    public void onScreenshotSent(IMSessionScreenshotRequest request) {

    }

    /**
     * Overwrites all seven cached user settings from the response. The four notification flags go
     * through AppCache.isOne, and the two unit types are stored as raw ints.
     */
    @Override
    public void onUserConfigLoaded(UserConfigResponse response) {
        if (response != null) {
            AppLog.logDebug("[Fetch]", "====================USER\u914d\u7f6e\u4fe1\u606f\u83b7\u53d6\u6210\u529f\uff0c\u7f13\u5b58\u914d\u7f6e\u4fe1\u606f======================");
            int notifyProfile = response.getEnableHideProfile();
            int notifyNewLiked = response.getEnabledBeLikedNotice();
            int notifyMessage = response.getEnabledImNotice();
            int notifyNewMatch = response.getEnabledMatchNotice();
            int autoUpdateAddress = response.getAutoUpdateAddress();
            int distanceUnitType = response.getDistanceUnit();
            int heightUnitType = response.getHeightUnit();
            AppCache.setNotifyNewMatch(AppCache.isOne(notifyNewMatch));
            AppCache.setNotifyNewLiked(AppCache.isOne(notifyNewLiked));
            AppCache.setNotifyMessage(AppCache.isOne(notifyMessage));
            AppCache.setNotifyProfile(AppCache.isOne(notifyProfile));
            // The auto-update flag goes through AppCache.isOne here, while
            // onModifyUserConfigSaved compares it with 1.
            AppCache.setAutoUpdateAddress(AppCache.isOne(autoUpdateAddress));
            AppCache.setHeightUnitType(heightUnitType);
            AppCache.setDistanceUnitType(distanceUnitType);
            AppLog.logDebug("[Fetch]", "==========================================");
        }
        if (userConfigSync != null) {
            userConfigSync.detachView();
        }
    }

    /**
     * The list replaces the application's sensitive words only when it is non-null; pageBean is
     * not used.
     */
    @Override
    public void onSensitiveWordsLoaded(ArrayList<SensitiveWordBean> wordBeans, PageBean pageBean) {
        if (sensitiveWordConfigFetch != null) {
            sensitiveWordConfigFetch.detachView();
        }
        if (wordBeans != null) {
            AppApplication.getInstance().setSensitiveWords(wordBeans);
        }
    }

    /**
     * Before posting a type 1 failure, the city, region and country cache slots are overwritten
     * with the current values read from AppCache.
     */
    @Override
    public void onLocationSaveError(int errorCode, String message) {
        if (locationAddOrEdit != null) {
            locationAddOrEdit.detachView();
        }
        AppCache.setLocationCityCache(AppCache.getLocationCity());
        AppCache.setLocationRegionCache(AppCache.getLocationRegion());
        AppCache.setLocationCountryCache(AppCache.getLocationCountry());

        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSensitiveWordsError(int errorCode, String message) {
        if (sensitiveWordConfigFetch != null) {
            sensitiveWordConfigFetch.detachView();
        }
    }

    /**
     * Success path for selecting a location: it posts a type 3 event carrying the selected id.
     */
    @Override
    public void onCommonRequestSent(CommonIDRequest request) {
        if (locationSelect != null) {
            locationSelect.detachView();
        }
        TextUtils.isEmpty(request.getId());
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        event.setId(request.getId());
        event.setType(3);
        EventBus.getDefault().post(event);
    }

    /**
     * Failure keeps the last cached configuration string.
     */
    @Override
    public void onConfigFailed(HttpResponse httpResponse) {
        if (configSync != null) {
            configSync.detachView();
        }
    }

    /**
     * Caches the count, expiry and level and posts a success event. With a null response no event
     * is posted at all, though the presenter is still detached.
     */
    @Override
    public void onSuperFlipInfoLoaded(SuperFlipInfoResponse response) {
        AppLog.logDebug("[Fetch]", "====================SuperFlip\u4fe1\u606f\u83b7\u53d6\u6210\u529f=====================");
        if (response != null) {
            int count = response.getCount();
            long expiredAt = response.getExpiredAt();
            int isVip = response.getIsVip();
            AppLog.logDebug("[Fetch]", "count=" + count);
            AppLog.logDebug("[Fetch]", "expiredAt=" + expiredAt);
            AppLog.logDebug("[Fetch]", "isVip=" + isVip);

            // The same expiry value is written twice, to both the expiry and the display expiry.
            // The level is saved as isVip converted to a string, so 1 becomes "1".
            AppCache.setExpiredAt(expiredAt);
            AppCache.setExpiredAtDisplay(expiredAt);
            AppCache.setUserLevel(String.valueOf(isVip));
            AppCache.setExtraTurn(count);
            SuperFlipFetchEvent event = new SuperFlipFetchEvent(true);
            EventBus.getDefault().post(event);
        }
        AppLog.logDebug("[Fetch]", "====================SuperFlip\u4fe1\u606f\u83b7\u53d6\u6210\u529fE=====================");
        if (superFlipInfoFetch != null) {
            superFlipInfoFetch.detachView();
        }
    }

    /**
     * Runs on the worker thread, one intent at a time. A null intent or an unknown action does
     * nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FST.equals(action)) {
                syncServerTime();
            } else if (ACTION_UPDATE_LOGIN_TIME.equals(action)) {
                updateLoginTime();
            } else if (ACTION_GET_CONFIG.equals(action)) {
                fetchConfig();
            } else if (ACTION_GET_SWT_CONFIG.equals(action)) {
                fetchSensitiveWordConfig();
            } else if (ACTION_GET_USER_CONFIG.equals(action)) {
                fetchUserConfig();
            } else if (ACTION_MODIFY_USER_CONFIG.equals(action)) {
                // Request objects are read from "parcelable_obj" and handed on without a null
                // check. A missing extra reaches the send method as null.
                ModifyUserConfigRequest request = intent.getParcelableExtra("parcelable_obj");
                sendModifyUserConfig(request);
            } else if (ACTION_GET_SUPERFLIP_INFO.equals(action)) {
                fetchSuperFlipInfo();
            } else if (ACTION_FETCH_FILTER_CONFIG.equals(action)) {
                fetchFilterConfig();
            } else if (ACTION_GET_BOOST_COUNT.equals(action)) {
                fetchBoostCount();
            } else if (ACTION_GET_LOCATION_INFO_LIST.equals(action)) {
                fetchLocationList();
            } else if (ACTION_LOCATION_ADD_OR_EDIT.equals(action)) {
                LocationAddOrEditRequest request = intent.getParcelableExtra("parcelable_obj");
                addOrEditLocation(request);
            } else if (ACTION_LOCATION_DEL.equals(action)) {
                deleteLocation(intent.getStringExtra("id"));
            } else if (ACTION_LOCATION_REPORT.equals(action)) {
                // The location report needs a LocationReportRequest in "parcelable_obj"; the
                // request is split into fields here and rebuilt by reportLocation.
                LocationReportRequest params = intent.getParcelableExtra("parcelable_obj");
                if (params != null) {
                    reportLocation(params.getCountry(), params.getCity(), params.getCountryCode());
                }
            } else if (ACTION_LOCATION_SELECT.equals(action)) {
                selectLocation(intent.getStringExtra("id"));
            } else if (ACTION_GET_PRIVACY_CONFIG.equals(action)) { // 获取隐私设置
                fetchPrivacyConfig();
            } else if (ACTION_MODIFY_PRIVACY_CONFIG.equals(action)) { // 修改隐私设置
                ModifyPrivacyRequest request = intent.getParcelableExtra("parcelable_obj");
                sendModifyPrivacyConfig(request);
            } else if (ACTION_IM_SESSION_SCREENSHOT.equals(action)) {
                IMSessionScreenshotRequest request = intent.getParcelableExtra("parcelable_obj");
                sendImSessionScreenshot(request);
            } else if (ACTION_UPDATE_LANGUAGE.equals(action)) {
                String language = intent.getStringExtra("data");
                updateLanguage(language);
            } else if (ACTION_ATTRIBUTION_REPORT.equals(action)) {
                AttributionReportRequest request = intent.getParcelableExtra("parcelable_obj");
                sendAttributionReport(request);
            }
        }
    }

    /**
     * A failed privacy change only detaches; there is no local privacy cache to roll back.
     */
    @Override
    public void onModifyPrivacyError(int errorCode, String message) {
        if (modifyPrivacyConfig != null) {
            modifyPrivacyConfig.detachView();
        }
    }

    /**
     * A successful change is not copied into AppCache here; only fetchPrivacyConfig refreshes the
     * cached bean.
     */
    @Override
    public void onModifyPrivacySuccess(ModifyPrivacyRequest request) {
        if (modifyPrivacyConfig != null) {
            modifyPrivacyConfig.detachView();
        }
    }

    /**
     * Caches the boost count from a non-null response, then detaches in either case.
     */
    @Override
    public void onBoostCountLoaded(BoostMeResponse response) {
        if (response != null) {
            AppCache.setBoostCount(response.getBoostCount());
        }
        if (boostCountFetch != null) {
            boostCountFetch.detachView();
        }
    }

    /**
     * Success needs no local state, so the callback just logs and detaches.
     */
    @Override
    public void onLoginTimeUpdated() {
        AppLog.logDebug("[Fetch]", "\u66f4\u65b0\u767b\u5f55\u65f6\u95f4\u6210\u529f\uff01");
        if (loginTimeUpdate != null) {
            loginTimeUpdate.detachView();
        }
    }

    /**
     * Only logs and detaches the language presenter.
     */
    @Override
    public void onLanguageUpdated() {
        AppLog.logDebug("[Language]", "\u8bed\u8a00\u66f4\u65b0\u6210\u529f\uff01\uff01");
        if (languageUpdate != null) {
            languageUpdate.detachView();
        }
    }

    /**
     * Posts a type 2 failure carrying the id that could not be deleted; the cached list is left
     * unchanged.
     */
    @Override
    public void onCommonIdFailed(CommonIDRequest request, int errorCode, String errorMsg) {
        if (locationDelete != null) {
            locationDelete.detachView();
        }
        String id = request.getId();
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setId(id);
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * Chooses the current location from the loaded page, caches its details, saves the whole page,
     * and posts a type 0 success.
     */
    @Override
    public void onLocationListLoaded(ArrayList<LocationChooseBean> locationList, PageBean pageBean) {
        if (locationListFetch != null) {
            locationListFetch.detachView();
        }
        if (locationList != null) {
            int size = locationList.size();
            // Stops at the first qualifying entry, so at most one location is chosen per load.
            for (int i = 0; i < size; i++) {
                LocationChooseBean chooseBean = locationList.get(i);
                // The saved id is compared with each entry's id, so a previously chosen location
                // keeps its selection even when the server no longer marks it with type 1.
                String savedId = AppCache.getLocationId();
                // An entry is chosen when it has type 1, matches the saved id, or is the only
                // entry. For example, with two entries of type 0 where the second's id equals the
                // saved id, the second is chosen and changed to type 1.
                if (chooseBean != null && (chooseBean.getType() == 1 || (!TextUtils.isEmpty(savedId) && savedId.equals(chooseBean.getId())) || size == 1)) {// 缓存当前选择的位置信息
                    // 设置当前选择的位置
                    chooseBean.setType(1);
                    // 保存当前位置ID
                    AppCache.setLocationId(chooseBean.getId());
                    // 保存当前位置city,address
                    String city = chooseBean.getCity();
                    String address = chooseBean.getAddress();
                    AppCache.setLocationCity(city);
                    AppCache.setLocationAddress(address);
                    // 保存当前位置lat,lng
                    String latD = String.valueOf(chooseBean.getLat());
                    String lngD = String.valueOf(chooseBean.getLng());
                    // Latitude and longitude are stored as strings through String.valueOf, once as
                    // the current values and once in the cache slots.
                    AppCache.setLocationLatDStr(latD);
                    AppCache.setLocationLngDStr(lngD);
                    AppCache.setLocationLngDCacheStr(lngD);
                    AppCache.setLocationLatDCacheStr(latD);
                    break;
                }
            }
            // The whole page, including the entry just changed to type 1, is saved. An empty page
            // is saved as an empty list with nothing chosen.
            LocationInfoListBean bean = new LocationInfoListBean();
            bean.setList(locationList);
            AppCache.saveLocationInfoList(bean);
        }
        // The success event is posted even when the list is null, in which case nothing is cached.
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        event.setType(0);
        EventBus.getDefault().post(event);
    }
}
