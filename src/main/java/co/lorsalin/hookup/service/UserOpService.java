/*
 * Runs the account's background network jobs on the IntentService worker thread: login, fetching
 * the user's own profile, boosting, boost-tip and offense-warning reports, and log reports. Static
 * start methods build an Intent with an action string and extras. onHandleIntent dispatches on
 * that string to a private method, which lazily creates a presenter and fires its request; the
 * presenter answers through the callback methods below. Three static volatile flags track a login,
 * profile fetch or boost in progress, and the login and boost flags also block duplicate requests.
 * Results go into AppCache and out to listeners as EventBus events, and each callback detaches its
 * presenter when done.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.UserPrivacyConfigBean;
import co.lorsalin.hookup.entity.common.WaringBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.LoginEvent;
import co.lorsalin.hookup.entity.event.ShowFirstDiscountDlgEvent;
import co.lorsalin.hookup.entity.event.ShowOffenseWarningEvent;
import co.lorsalin.hookup.entity.event.UpdateProfileTaskProgressEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;
import co.lorsalin.hookup.entity.request.LogReportRequest;
import co.lorsalin.hookup.entity.request.LoginRequest;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;
import java.util.List;

import app.db.migration.LocalUserDao;
import app.presenter.BoostAgainContract;
import app.presenter.BoostCheckAgainPresenter;
import app.presenter.BoostMePresenter2;
import app.presenter.BoostMeContract2;
import app.presenter.LogReportContract;
import app.presenter.LogReportPresenter;
import app.presenter.LoginContract;
import app.presenter.LoginPresenter;
import app.presenter.UserInfoContract;
import app.presenter.UserInfoPresenter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.DeviceInfo;
import app.util.UnitConverter2;

import app.callback.BoostCheckAgainView;
import app.callback.BoostMeCallback;
import app.callback.BoostMeView;
import app.callback.LoginCallback;
import app.callback.UserInfoCallback;

import base.BaseCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户操作Service
 */
public class UserOpService extends IntentService implements BaseCallback, UserInfoCallback, LoginCallback,
        BoostMeView, BoostMeCallback, BoostCheckAgainView {
    /**
     * Presenters are created on first use with this service as their view and callback. Each
     * result callback below calls detachView on the matching presenter once it has handled the
     * answer.
     */
    private UserInfoContract userInfoApi;
    private LogReportContract logReportApi;
    private BoostMeContract2 boostMeApi;
    private BoostAgainContract boostCheckApi;
    private LoginContract loginApi;
    /**
     * Copied from the login intent's extra in onHandleIntent and read by onLoginSuccess and
     * onLoginFailed to decide whether a LoginEvent is posted. It holds the value from the latest
     * login intent handled.
     */
    private boolean needSendEvent;


    /**
     * Static so the guards span every service instance and can be read by the static start methods
     * on the caller's thread; volatile so a write made on one thread is seen by the others. Only
     * isBoosting and isLoggingIn block work; isFetchingUserInfo is set and cleared but only
     * logged.
     */
    private static volatile boolean isBoosting;
    private static volatile boolean isFetchingUserInfo;
    private static volatile boolean isLoggingIn;

    /**
     * The name is handed to IntentService for its single worker thread, where queued intents run
     * one at a time.
     */
    public UserOpService() {
        super("UserOpService");
    }

    /**
     * 登录接口
     *
     * @param context
     * @param isNeedSend
     */
    public static void startLogin(Context context, boolean isNeedSend) {
        // Drops the request while a login is already running, so repeated token-expiry triggers
        // don't queue extra logins; doLogin checks the flag again for intents queued before it was
        // set. startService can throw on Android, for example when background starts are not
        // allowed, so failures are only printed.
        try {
            if (isLoggingIn) {
                AppLog.logInfo("[Firebase][Token]xx Token过期~~~sIsLoginning！！！！");
                return;
            }
            AppLog.logInfo("[Firebase][Token]xx Token过期~~~login login！");
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.login");
            // Read back in onHandleIntent into needSendEvent; false means the login runs without
            // posting a LoginEvent.
            intent.putExtra("is_need_send_event", isNeedSend);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发boost检测
     *
     * @param context
     */
    public static void startBoostTipCheck(Context context) {
        // No guard here: every call queues a check request with useAgainBoost set to 1.
        try {
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.boosttipcheck");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发boostme
     *
     * @param context
     */
    public static void startBoostMe(Context context) {
        try {
            // Caller-side check; it only helps once an earlier boost intent has been handled and
            // has set the flag.
            if (isBoosting) {
                return;
            }
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.boostme");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startOffenseWarning(Context context, int id) {
        try {
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.offense_warning");
            // The id travels as an int extra; onHandleIntent reads it with default -1, and
            // reportOffenseWarning ignores negative ids.
            intent.putExtra("id", id);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an event and its details to the app's log endpoint (SentryUtils.reportEvent).
     */
    public static void startLogReport(Context context, String event, String content) {
        // Event name and content pass through as string extras to reportLog, which builds the
        // request; an empty event name is dropped there, not here.
        try {
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.log.report");
            intent.putExtra("log_event", event);
            intent.putExtra("log_content", content);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发获取用户自己的数据
     *
     * @param context
     */
    public static void startGetOwnUserInfo(Context context, boolean isNeedCover) {
        // Unlike login and boost, isFetchingUserInfo is only logged here, so every call queues a
        // fetch even while one is running.
        try {
            AppLog.logInfo("[User]getOwnUserInfo!!!!sIsFetching=" + isFetchingUserInfo);
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.getownuserinfo");
            // Passed unchanged to the presenter's fetchUserInfo and handed back in
            // onOwnUserInfoSuccess.
            intent.putExtra("is_need_cover", isNeedCover);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter is created before the empty-event check, so it exists even when nothing is
     * sent. The request carries the event, content and device id; uuid is set only once an account
     * id is cached, so reports made before login go without one.
     */
    private void reportLog(String event, String content) {
        if (logReportApi == null) {
            logReportApi = new LogReportPresenter(this);
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        LogReportRequest logReportRequest = new LogReportRequest();
        String currentUid = AppCache.getUserAccount();
        String imei = DeviceInfo.getDeviceId();
        logReportRequest.setEvent(event);
        logReportRequest.setContent(content);
        logReportRequest.setImei(imei);
        if (!TextUtils.isEmpty(currentUid)) {
            logReportRequest.setUuid(currentUid);
        }
        logReportApi.reportLog(logReportRequest);
    }

    /**
     * 获取用户自己的数据
     */
    private void fetchOwnUserInfo(boolean isNeedCover) {
        if (userInfoApi == null) {
            userInfoApi = new UserInfoPresenter(this);
        }
        // Without a cached account id nothing is requested and isFetchingUserInfo stays unchanged,
        // so no callback follows.
        String acc = AppCache.getUserAccount();
        if (TextUtils.isEmpty(acc)) {
            AppLog.logInfo("[User]当前用户uid为空！");
            return;
        }
        // Set just before the request and cleared at the top of both onOwnUserInfoSuccess and
        // onOwnUserInfoFailed.
        isFetchingUserInfo = true;
        AppLog.logInfo("[User]getOwnUserInfo!!!!s开始");
        userInfoApi.fetchUserInfo(null, isNeedCover);
    }

    /**
     * Shares its presenter and endpoint with reportOffenseWarning. The two differ only in which
     * request field is filled: useAgainBoost=1 here, userWaring=id there.
     */
    private void checkBoostAgain() {
        if (boostCheckApi == null) {
            boostCheckApi = new BoostCheckAgainPresenter(this);
        }
        BoostCheckAgainRequest request = new BoostCheckAgainRequest();
        request.setUseAgainBoost(1);
        boostCheckApi.checkBoostAgain(request);
    }

    private void reportOffenseWarning(int id) {
        // -1 is the default when the intent carried no id extra, so negative ids send nothing.
        if (id < 0) {
            return;
        }
        if (boostCheckApi == null) {
            boostCheckApi = new BoostCheckAgainPresenter(this);
        }
        BoostCheckAgainRequest request = new BoostCheckAgainRequest();
        request.setUserWaring(id);
        boostCheckApi.checkBoostAgain(request);
    }

    private void requestBoostMe() {
        if (boostMeApi == null) {
            boostMeApi = new BoostMePresenter2(this);
        }
        // This guards against boost intents that were queued before the first one set the flag.
        if (isBoosting) {
            return;
        }
        // Set before the request and cleared only by onBoostMeSuccess or onBoostMeFailed, so
        // further boosts stay blocked until one of them runs.
        isBoosting = true;
        boostMeApi.loadBoostMe(null);
    }

    /**
     * 开始登录流程
     */
    private void doLogin() {
        if (loginApi == null) {
            loginApi = new LoginPresenter(this);
        }
        // Second guard on the worker thread: startLogin's check covers callers, and this one
        // covers intents queued before the first login set the flag.
        if (isLoggingIn) {
            AppLog.logInfo("[Firebase][Token] sIsLoginning！！！！");
            return;
        }
        // Set before the asynchronous token fetch. It is cleared right here when there is no
        // signed-in Firebase user, in the listener when the token fetch fails or throws, and
        // otherwise in onLoginSuccess or onLoginFailed.
        isLoggingIn = true;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            AppLog.logInfo("[Firebase][Login][doLogin]刷新id token forceRefresh=true");
            // getIdToken(false) lets Firebase return its cached token unless it has expired. A
            // listener added without an executor runs on the main thread, after this method has
            // returned.
            user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(Task<GetTokenResult> task) {
                    try {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            AppLog.logInfo("[Firebase][Login][Token][Auth][doLogin]刷新id token成功");
                            // The token and the time it was obtained are cached before the login
                            // request goes out, so they stay stored even if the login call then
                            // fails.
                            AppCache.setUserIdToken(idToken);
                            AppCache.setMarkedTime(System.currentTimeMillis());
                            LoginRequest request = new LoginRequest();
                            int appBuild = AppInfo.getVersionCode(AppApplication.getInstance());
                            String deviceId = DeviceInfo.getDeviceId();
                            String appVersion = AppInfo.getVersionName(AppApplication.getInstance()) + "";
                            String hardWerModel = DeviceInfo.getDeviceNameOrModel();
                            String osVersion = DeviceInfo.getOsVersion();
                            String bundId = AppApplication.getInstance().getPackageName();
                            // Device details sent with the token: build number and version name of
                            // the package, device id, model, OS version and package name.
                            UpdateDeviceInfoRequest uir = new UpdateDeviceInfoRequest();
                            uir.setAppBuild(appBuild);
                            uir.setAppId("YOUR_APP_ID");
                            uir.setAppVersion(appVersion);
                            uir.setHardwareModel(hardWerModel);
                            uir.setDeviceId(deviceId);
                            uir.setOsVersion(osVersion);
                            uir.setBundleId(bundId);
                            // The FCM token is optional and is attached only once one has been
                            // cached.
                            String fcmToken = AppCache.getFirebaseToken();
                            if (!TextUtils.isEmpty(fcmToken)) {
                                uir.setFcmToken(fcmToken);
                            }
                            request.setDevice(uir);
                            request.setIdToken(idToken);
                            loginApi.login(request);
                        } else {
                            AppLog.logInfo("[Firebase][Login][Token][Auth][Login][doLogin]刷新id token失败！！");
                            isLoggingIn = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while building or sending the request clears the flag, so
                        // a later startLogin is not blocked.
                        isLoggingIn = false;
                    }
                }
            });
        } else {
            isLoggingIn = false;
        }
    }


    /**
     * Handles an intent in a background thread.
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Action strings must match the ones set by the start methods exactly; a null intent or an
        // unknown action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if ("co.lorsalin.hookup.service.action.login".equals(action)) {
                // Overwrites needSendEvent for this login; the login callbacks read whatever value
                // the last handled login intent left.
                needSendEvent = intent.getBooleanExtra("is_need_send_event", false);
                doLogin();
            } else if ("co.lorsalin.hookup.service.action.getownuserinfo".equals(action)) {
                boolean isNeedCover = intent.getBooleanExtra("is_need_cover", false);
                fetchOwnUserInfo(isNeedCover);
            } else if ("co.lorsalin.hookup.service.action.boostme".equals(action)) {
                requestBoostMe();
            } else if ("co.lorsalin.hookup.service.action.log.report".equals(action)) {
                final String event = intent.getStringExtra("log_event");
                final String content = intent.getStringExtra("log_content");
                reportLog(event, content);
            } else if ("co.lorsalin.hookup.service.action.boosttipcheck".equals(action)) {
                checkBoostAgain();
            } else if ("co.lorsalin.hookup.service.action.offense_warning".equals(action)) {
                int id = intent.getIntExtra("id", -1);
                reportOffenseWarning(id);
            }
        }
    }

    /**
     * Caches the fetched profile into AppCache, recomputes ban and chat-forbid state, posts the
     * matching EventBus events and saves the user to the local database. A null response only
     * clears the flag and detaches. Any exception in the main block posts UserFetchEvent(false),
     * and the presenter is detached on every path.
     */
    @Override
    public void onOwnUserInfoSuccess(UserInfoV3Response response, boolean isNeedCover) {
        isFetchingUserInfo = false;
        AppLog.logInfo("[User]getOwnUserInfo!!!!用户信息获取成功！！！！！！");
        if (response == null) {
            if (userInfoApi != null) {
                userInfoApi.detachView();
            }
            return;
        }
        try {
            AppLog.logInfo("====================用户信息获取成功，缓存用户信息,更新本地数据库数据======================");
            int age = response.getAge();
            int gender = response.getGender();
            List<Integer> likeGender = response.getLikeGenders();
            IAPInfoBean iapInfoBean = response.getIap();
            // A missing iap block is replaced by an empty bean, so the counts and expiry below
            // read its default values instead of failing.
            if (iapInfoBean == null) iapInfoBean = new IAPInfoBean();
            int isVip = iapInfoBean.getVip();
            long expiredAt = iapInfoBean.getVipExpiredAt();
            int boostCount = iapInfoBean.getBoostCount();
            int superFlipCount = iapInfoBean.getSuperFlipCount();
            long fistDiscountTfc = response.getFirstDiscountTfc();
            // Read from the cache before new values are written; the discount dialog event depends
            // only on this cached flag, not on the fetched firstDiscountTfc.
            boolean shouldShowFirstDiscountDlg = AppCache.isNeedShowFirstDiscountTipDlg();
            long giveSuperFlipExpiredAt = iapInfoBean.getGiveSuperFlipExpiredAt();
            int regionStatus = response.getRegionStatus();
            int riskStatus = response.getRiskStatus();
            final int boostTipType = iapInfoBean.getBoostTipType();
            AppLog.logDebug("lucky_tag", "superFlipCount=" + superFlipCount);
            AppLog.logDebug("lucky_tag", "boost count=" + boostCount);
            AppLog.logDebug("lucky_tag", "boostTipType=" + boostTipType);
            AppLog.logDebug("lucky_tag", "expiredAt=" + expiredAt);
            AppLog.logDebug("lucky_tag", "isVip=" + isVip);
            AppLog.logDebug("lucky_tag", "firstDiscountTfc=" + fistDiscountTfc);
            AppLog.logDebug("lucky_tag", "giveSuperFlipExpiredAt=" + giveSuperFlipExpiredAt);
            AppLog.logDebug("lucky_tag", "regionStatus=" + regionStatus);
            AppLog.logDebug("lucky_tag", "riskStatus=" + riskStatus);
            // regionStatus 1 posts a CountyForbiddenEvent with dlg set to false; any other value
            // posts nothing and clears nothing.
            if (regionStatus == 1) {
                CountyForbiddenEvent event = new CountyForbiddenEvent();
                event.setDlg(false);
                EventBus.getDefault().post(event);
            }
            AppCache.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);
            AppCache.setExpiredAt(expiredAt);
            AppCache.setExpiredAtDisplay(expiredAt);
            // Provisional: the membership check further down overwrites the user level with "1" or
            // "0".
            AppCache.setUserLevel(String.valueOf(isVip));
            AppCache.setExtraTurn(superFlipCount);
            AppCache.setBoostCount(boostCount);
            AppCache.setFirstDiscountTfc(fistDiscountTfc);
            AppCache.setUserBoostTipStatus(boostTipType);
            if (shouldShowFirstDiscountDlg) {
                ShowFirstDiscountDlgEvent e = new ShowFirstDiscountDlgEvent();
                EventBus.getDefault().post(e);
            }
            UserPrivacyConfigBean upc = response.getUserPrivacyConfig();
            if (upc != null) {
                int ageCode = upc.getAgeCode();
                int onlineStatusCode = upc.getOnlineStatusCode();
                int profileCode = upc.getProfileCode();
                int contentCode = upc.getSensitiveContentCode();
                int distanceCode = upc.getDistanceCode();
                PrivacyConfigBean bean = new PrivacyConfigBean();
                bean.setAGE(ageCode);
                bean.setONLINE_STATUS(onlineStatusCode);
                bean.setPROFILE(profileCode);
                bean.setSENSITIVE_CONTENT(contentCode);
                bean.setDISTANCE(distanceCode);
                AppCache.savePrivacyConfigBean(bean);
            }
            AppCache.saveProfileTask(response.getProfileTask());
            AppCache.setProfileTaskProgress(response.getProfileTaskScore());
            UpdateProfileTaskProgressEvent profileTaskEvent = new UpdateProfileTaskProgressEvent();
            // The progress event is posted on every successful fetch, whether or not the task data
            // changed.
            EventBus.getDefault().post(profileTaskEvent);
            String membership = "" + response.getMembership();
            LocationChooseBean lcb = response.getPositionInfo();
            if (lcb != null) {
                String city = lcb.getCity();
                String locationId = lcb.getId();
                String curLocationId = AppCache.getLocationId();
                AppLog.logDebug("[LOCATION][ID]", "curId=" + curLocationId);
                LocationInfoListBean locationInfoListBean = AppCache.getLocationInfoListBean();
                // The server's position is adopted only when no location id is chosen yet or no
                // list is cached; an existing local choice is kept. It becomes a one-entry list
                // marked selected (selectStatus 1, type 1), and lat and lng are stored twice, as
                // current and as cached strings.
                if (TextUtils.isEmpty(curLocationId) || locationInfoListBean == null) {
                    AppCache.setLocationId(locationId);
                    lcb.setSelectStatus(1);
                    lcb.setType(1);
                    List<LocationChooseBean> cs = new ArrayList<>();
                    cs.add(lcb);
                    LocationInfoListBean lsi = new LocationInfoListBean();
                    lsi.setList(cs);
                    AppCache.saveLocationInfoList(lsi);
                    String address = lcb.getAddress();
                    AppCache.setLocationCity(city);
                    AppCache.setLocationAddress(address);
                    String lat = String.valueOf(lcb.getLat());
                    String lng = String.valueOf(lcb.getLng());
                    AppCache.setLocationLatDStr(lat);
                    AppCache.setLocationLngDStr(lng);
                    AppCache.setLocationLngDCacheStr(lng);
                    AppCache.setLocationLatDCacheStr(lat);
                }
            }
            // Any membership other than 1 sets level "0", including a null value, which
            // concatenates to "null". Example: membership 1 gives "1" even when the iap vip value
            // was 0.
            if ("1".equals(membership)) {
                //vip用户
                AppCache.setUserLevel("1");
            } else {
                //非vip用户
                AppCache.setUserLevel("0");
            }
            AppCache.setBirthday("" + response.getBirthday());
            AppCache.setShowUid(response.getShowUserId());
            List<MediaBean> banList = new ArrayList<>();
            List<MediaBean> allMedias = new ArrayList<>();
            //缓存头像数据到本地
            List<MediaBean> photos = response.getPhotos();
            // Photos are saved as returned, even when null; the audio, if present, is saved as a
            // one-item list, otherwise as an empty list.
            AppCache.saveUserAvatarList(photos);
            //缓存语音数据儿到本地
            List<MediaBean> audioL = new ArrayList<>();
            MediaBean audioBean = response.getAudio();
            if (audioBean != null) {
                audioL.add(audioBean);
            }
            AppCache.saveUserVoiceList(audioL);
            if (photos != null) allMedias.addAll(photos);
            if (audioBean != null) allMedias.add(audioBean);
            // Collects banned media, photos and audio alike: status -1 on any item whose type is
            // not 4. Example: a photo with type 1 and status -1 is added, but a type 4 item with
            // status -1 is not.
            for (int i = 0, size = allMedias.size(); i < size; i++) {
                MediaBean mediaBean = allMedias.get(i);
                if (mediaBean != null) {
                    int type = mediaBean.getType();
                    int status = mediaBean.getStatus();
                    if (type != 4) {
                        if (status == -1) {
                            banList.add(mediaBean);
                        }
                    }
                }
            }
            /**
             * 认证状态同步
             */
            AppLog.logInfo("[认证]认证图片状态同步!!!!!");
            int verifiedStatus = response.getVerifiedStatus();
            // Any non-zero verifiedStatus is stored as JSON together with the account id; 0 clears
            // the stored verify info to an empty string.
            if (verifiedStatus != 0) {
                CertificationBean certificationBean = new CertificationBean();
                certificationBean.setId("" + AppCache.getUserAccount());
                certificationBean.setStatus(verifiedStatus);
                AppCache.setVerifyInfo(CertificationBean.getJsonStr(certificationBean));
            } else {
                AppCache.setVerifyInfo("");
            }
            /**
             *防骗国功能
             */
            int status = riskStatus;
            AppLog.logDebug("[Sensitive][CheckScammer]", "gender=" + AppCache.getGenderTitle(gender));
            AppLog.logDebug("[Sensitive][CheckScammer]", "用户风险状态riskStatus=" + status);
            AppLog.logDebug("[Sensitive][CheckScammer]", "认证状态verifiedStatus=" + verifiedStatus);
            // Chat is blocked only when riskStatus is 3, gender is 1 and verifiedStatus is not 3.
            // The forbid action is then 2 if verifiedStatus is 1, else 1; in all other cases chat
            // is allowed with action -1. Example: risk 3, gender 1, verified 0 gives a block with
            // action 1, while verified 3 allows chat.
            if (status == 3 && verifiedStatus != 3 && gender == 1) {
                AppCache.setChatForbid(true);
                AppLog.logDebug("[Sensitive][CheckScammer]", "未认证通过，禁止发消息！");
                if (verifiedStatus != 1) {
                    AppCache.setChatForbidAction(1);
                } else {
                    AppCache.setChatForbidAction(2);
                }
            } else {
                AppLog.logDebug("[Sensitive][CheckScammer]", "可以发消息！");
                AppCache.setChatForbid(false);
                AppCache.setChatForbidAction(-1);
            }
            AppCache.updateUserAvatarMedia(true);
            AppCache.refreshUserVoice();
            String userStatus = "" + response.getStatus();
            AppLog.logInfo("用户状态=" + userStatus);
            AppCache.setUserStatus(userStatus);
            String aboutMeStatus = "" + response.getAboutMeStatus();
            // "-1" marks the bio as banned, keeping any cached ban text or else storing "BAN_BIO",
            // and adds banned type 5; any other non-empty value clears both.
            if (!TextUtils.isEmpty(aboutMeStatus)) {
                if ("-1".equals(aboutMeStatus)) {
                    String b = AppCache.getBanBio();
                    AppCache.setBanBio(TextUtils.isEmpty(b) ? "BAN_BIO" : b);
                    AppCache.addBannedType(5);
                } else {
                    AppCache.setBanBio("");
                    AppCache.removeBannedType(5);
                }
            }
            String aboutMe = response.getAboutMe();
            AppCache.setBio(aboutMe);
            List<QABean> questions = response.getQuestions();
            // A null question list leaves the cached banned questions untouched. Otherwise the ids
            // of questions with status -1 replace them, so a list without banned questions clears
            // them.
            if (questions != null) {
                List<String> banQuestion = new ArrayList<>();
                for (QABean qa : questions) {
                    if (qa == null) continue;
                    int s = qa.getStatus();
                    if (s == -1) {
                        //qa被禁
                        String question = qa.getId();
                        banQuestion.add(question);
                    }
                }
                AppCache.setBanQuestions(banQuestion);
            }
            // The photo-ban guide is turned off when nothing is banned, or when media are banned
            // but hasBannedAvatarOrBio reports false; it is never switched on here.
            if (banList.size() <= 0) {
                AppCache.setShowPhotoBannedGuide(false);
            } else {
                boolean hasBanAvatarOrBio = AppCache.hasBannedAvatarOrBio();
                if (!hasBanAvatarOrBio) {
                    AppCache.setShowPhotoBannedGuide(false);
                }
            }
            AppCache.saveBanMedias(banList);
            AppCache.updateBanStatus();
            AppCache.setBoostingEndTime(response.getBoostEndTime());
            int isdevicebanned = response.getDeviceStatus();
            // deviceStatus 0 adds banned type 3 and any other value removes it; the userStatus and
            // pageBlocking switches below can change type 3 again.
            if (isdevicebanned == 0) {
                AppCache.addBannedType(3);
            } else {
                AppCache.removeBannedType(3);
            }
            // "-1" adds type 1 and removes 4, "-2" adds 4, "-3" adds 3, and "0" or "1" remove 4;
            // other values change nothing. Type 1 is never removed in this method.
            if (!TextUtils.isEmpty(userStatus)) {
                switch (userStatus) {
                    case "-1":
                        AppCache.addBannedType(1);
                        AppCache.removeBannedType(4);
                        break;
                    case "-2":
                        AppCache.addBannedType(4);
                        break;
                    case "-3":
                        AppCache.addBannedType(3);
                        break;
                    case "0":
                    case "1":
                        AppCache.removeBannedType(4);
                        break;
                    default:
                        break;
                }
            }
            int pageBlocking = response.getPageBlocking();
            // Runs last among the ban updates, so it decides the final state of types 0, 3 and 4.
            // Example: userStatus "-2" adds type 4, then pageBlocking 0 removes it again;
            // pageBlocking 2 adds 3 and removes 4 and 0.
            switch (pageBlocking) {
                case 3:
                    AppCache.addBannedType(0);
                    AppCache.removeBannedType(4);
                    AppCache.removeBannedType(3);
                    break;
                case 2:
                    AppCache.addBannedType(3);
                    AppCache.removeBannedType(4);
                    AppCache.removeBannedType(0);
                    break;
                case 1:
                    AppCache.addBannedType(4);
                    AppCache.removeBannedType(3);
                    AppCache.removeBannedType(0);
                    break;
                default:
                    AppCache.removeBannedType(4);
                    AppCache.removeBannedType(3);
                    AppCache.removeBannedType(0);
                    break;
            }
            // A non-positive age keeps the cached age, while gender is always written. Liked
            // genders are replaced only when the list is non-empty.
            if (age > 0) AppCache.setUserAge(age);
            AppCache.setUserGender(gender);
            if (likeGender != null && likeGender.size() > 0) {
                String joinStr = UnitConverter2.joinWithUnderscore(likeGender);
                AppCache.setUserLikedGender(joinStr);
            }
            WaringBean warningBean = response.getWarning();
            // Only a warning with status 0 posts a ShowOffenseWarningEvent, and the event carries
            // the warning's id.
            if (warningBean != null && warningBean.getStatus() == 0) {
                ShowOffenseWarningEvent warningEvent = new ShowOffenseWarningEvent();
                warningEvent.setId(warningBean.getId());
                EventBus.getDefault().post(warningEvent);
            }
            // Posted after every ban type above has been updated, so listeners see the final
            // state.
            BannedEvent bv = new BannedEvent();
            EventBus.getDefault().post(bv);
            LocalUserDao localUserDao = new LocalUserDao(this);
            // UserFetchEvent carries true from the save callback's onSuccess, and false from
            // onError or from an exception while converting or saving. The DAO is closed in
            // finally right after saveUserInfo is called.
            try {
                UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                localUserDao.saveUserInfo(userBean, new LocalUserDao.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        UserFetchEvent userEvent = new UserFetchEvent(true);
                        EventBus.getDefault().post(userEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UserFetchEvent userEvent = new UserFetchEvent(false);
                        EventBus.getDefault().post(userEvent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                UserFetchEvent userEvent = new UserFetchEvent(false);
                EventBus.getDefault().post(userEvent);
            } finally {
                localUserDao.close();
            }
            AppLog.logInfo("==========================================");
        } catch (Exception e) {
            // Posts a failed UserFetchEvent; isFetchingUserInfo was already cleared at the top.
            e.printStackTrace();
            UserFetchEvent userEvent = new UserFetchEvent(false);
            EventBus.getDefault().post(userEvent);
        }
        if (userInfoApi != null) {
            userInfoApi.detachView();
        }
    }

    @Override
    public void onOwnUserInfoFailed(HttpResponse response) {
        // Code 1012 adds banned type 4 and 1004 adds type 3; other codes change no ban state.
        // Every failure posts a UserInfoPerfectEvent carrying the code.
        isFetchingUserInfo = false;
        AppLog.logInfo("[User]getOwnUserInfo!!!!失败！！！！！！");
        int code = response.getCode();
        switch (code) {
            case 1012:
                AppCache.addBannedType(4);
                break;
            case 1004:
                AppCache.addBannedType(3);
                break;
            default:
                break;
        }
        UserInfoPerfectEvent uie = new UserInfoPerfectEvent();
        uie.setCode(code);
        EventBus.getDefault().post(uie);
        if (userInfoApi != null) {
            userInfoApi.detachView();
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        AppLog.logDebug("[UserOP]", "失败！code=" + code + ",msg=" + msg);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Report results are not used further; both outcomes only detach the presenter.
     */
    @Override
    public void onLogReportFailed(int code, String msg) {
        if (logReportApi != null) {
            logReportApi.detachView();
        }
    }

    @Override
    public void onLogReportSuccess() {
        if (logReportApi != null) {
            logReportApi.detachView();
        }
    }

    /**
     * Stores the IM key, user id, IM account and IM token in AppCache, logging only whether the
     * token and key are present, not their values. It then clears isLoggingIn and, if
     * needSendEvent is true, posts a LoginEvent carrying the full response.
     */
    @Override
    public void onLoginSuccess(UserInfoV3Response uir) {
        final String imToken = uir.getImToken();
        final String imUid = uir.getImUid();
        final String uId = uir.getUid();
        final String imKey = uir.getImKey();
        AppLog.logInfo("uid:" + uId);
        AppLog.logInfo("imUid:" + imUid);
        AppLog.logInfo("imToken:" + !TextUtils.isEmpty(imToken));
        AppLog.logInfo("imKey:" + !TextUtils.isEmpty(imKey));
        AppCache.setImAppKey(imKey);
        AppCache.setUserAccount(uId);
        AppCache.setImAccount(imUid);
        AppCache.setImToken(imToken);
        isLoggingIn = false;
        if (needSendEvent) {
            LoginEvent e = new LoginEvent();
            e.setSuccess(true);
            e.setUserInfoResponse(uir);
            EventBus.getDefault().post(e);
        }
        if (loginApi != null) {
            loginApi.detachView();
        }
    }

    /**
     * The flag is cleared first, so a new login can start even if reading the code throws. The
     * LoginEvent carries the code and is posted only when needSendEvent is true.
     */
    @Override
    public void onLoginFailed(HttpResponse response) {
        isLoggingIn = false;
        try {
            int code = response.getCode();
            if (needSendEvent) {
                LoginEvent e = new LoginEvent();
                e.setSuccess(false);
                e.setCode(code);
                EventBus.getDefault().post(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginApi != null) {
            loginApi.detachView();
        }
    }

    /**
     * Both outcomes only detach; nothing is cached for the boost check or the offense report.
     */
    @Override
    public void onBoostCheckSuccess() {
        if (boostCheckApi != null) {
            boostCheckApi.detachView();
        }
    }

    @Override
    public void onBoostCheckFailed(int code, String msg) {
        if (boostCheckApi != null) {
            boostCheckApi.detachView();
        }
    }

    /**
     * The flag is cleared even when the response is null, but then no event is posted and no boost
     * values change. Otherwise the new boost count and start and end times go into AppCache before
     * the success event is posted.
     */
    @Override
    public void onBoostMeSuccess(BoostMeResponse bmr) {
        isBoosting = false;
        if (bmr != null) {
            BoostMeEvent event = new BoostMeEvent();
            event.setSuccess(true);
            event.setBoostMeEndAt(bmr.getBoostMeEndAt());
            event.setBoostMeStartAt(bmr.getBoostMeStartAt());
            AppCache.setBoostCount(bmr.getBoostCount());
            AppCache.setBoostingTime(bmr.getBoostMeStartAt());
            AppCache.setBoostingEndTime(bmr.getBoostMeEndAt());
            EventBus.getDefault().post(event);
        }
        if (boostMeApi != null) {
            boostMeApi.detachView();
        }
    }


    /**
     * Posts a failed BoostMeEvent with the code; msg is not passed on.
     */
    @Override
    public void onBoostMeFailed(int code, String msg) {
        isBoosting = false;
        BoostMeEvent event = new BoostMeEvent();
        event.setCode(code);
        event.setSuccess(false);
        EventBus.getDefault().post(event);
        if (boostMeApi != null) {
            boostMeApi.detachView();
        }
    }
}
