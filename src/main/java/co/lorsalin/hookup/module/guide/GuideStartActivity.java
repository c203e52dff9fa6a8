/*
 * Runs the start screen: plays a muted background video, offers anonymous and Google sign-in, and
 * sends a signed-in user to the next onboarding, ban, review or main screen. Both buttons end in a
 * Firebase user whose ID token loginWithIdToken sends through LoginPresenter, which answers
 * through onLoginSuccess or onLoginFailed. A successful login caches the IM credentials and starts
 * a user-info fetch. The UserFetchEvent and UserInfoPerfectEvent subscribers then pick the next
 * screen, mostly via toNextActivity. initAuth must run before startGoogleSignIn because it builds
 * the shared credentialManager and credentialRequest, and isAnonymousLogin, set by whichever
 * sign-in started last, picks the wording of showLoginErrorDialog.
 */
package co.lorsalin.hookup.module.guide;

import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import loginview.LoginFailedCallback;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.AttributionInfoBean;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PopInfoBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.LoginEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;
import co.lorsalin.hookup.entity.request.LoginRequest;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.CustomVideoView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.ResourceUtils;
import app.util.SentryUtils;
import app.util.ToastUtils;

import app.presenter.LoginContract;
import app.presenter.LoginPresenter;

import presenter.ActivityPresenter;
import presenter.ActivityPresenterHolder;

import app.callback.UserInfoCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.DialogCallback;

/**
 * Implements the two callback interfaces whose onLoginSuccess and onLoginFailed receive the server
 * login result from LoginPresenter; the view fields are bound by ButterKnife from
 * activity_guide_start.
 */
public class GuideStartActivity extends BaseActivity implements LoginFailedCallback, UserInfoCallback {
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.video_view)
    CustomVideoView mVideoView;
    @BindView(R.id.tv_get_started)
    FontBoldTextView2 mTvGetStart;
    @BindView(R.id.iv_get_start_arrow)
    ImageView mIvGetStartArrow;
    @BindView(R.id.tv_google)
    FontBoldTextView2 mTvGoogle;
    @BindView(R.id.tv_terms)
    FontMediueTextView2 mTvTerms;
    @BindView(R.id.tv_privacy_policy)
    FontMediueTextView2 mTvPrivacyPolicy;
    /**
     * Set in initAuth and again in signInAnonymously; while it is null, firebaseAuthWithGoogle
     * only logs and returns.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Latest signed-in Firebase user, read from firebaseAuth after either sign-in succeeds and
     * handed to loginWithFirebaseUser.
     */
    private FirebaseUser firebaseUser;

    /**
     * Static, so it is shared across instances; it is created in initAuth and stays null until
     * then, which clearCredentialState checks for.
     */
    private static CredentialManager credentialManager;
    /**
     * Google ID request built once in initAuth and reused by every startGoogleSignIn call.
     */
    private static GetCredentialRequest credentialRequest;

    // 内置视频资源
    private List<Integer> videoResIds = null;
    /**
     * Index of the next clip nextVideoUri will return; it wraps to 0 once it reaches the list
     * size.
     */
    private int videoIndex = 0;

    private ActivityPresenter presenter;
    private LoginContract loginPresenter;
    /**
     * Set to true when the Get Started path starts and to false when the Google path starts; only
     * showLoginErrorDialog reads it, to choose its message.
     */
    private  boolean isAnonymousLogin = false;
    private Handler handler = new Handler();
    /**
     * Sends a one-off attribution report only when cached attribution info exists, is not yet
     * marked reported, and its deep link value matches AZM after upper-casing; for example a
     * cached value of azm becomes AZM and matches. Any exception is printed and swallowed, so
     * login routing goes on.
     */
    private void reportAttribution(){
        try {
            AttributionInfoBean attributionInfoBean =  AppCache.getAttributionInfo();
            if(attributionInfoBean != null && !attributionInfoBean.isHasReport()){
                String deepLinkValue = attributionInfoBean.getDeepLinkValue();
                // A null or empty deep link value means there is nothing to report.
                if(TextUtils.isEmpty(deepLinkValue)){
                    return;
                }
                String upperDeepLinkValue = deepLinkValue.toUpperCase();
                if("AZM".equals(upperDeepLinkValue) || "azm".equals(upperDeepLinkValue)){
                    AttributionReportRequest attributionReportRequest = new AttributionReportRequest();
                    String deepLinkSub1 = attributionInfoBean.getDeepLinkSub1() ;
                    // The request's deepLinkValue field carries sub1, not the matched value, and
                    // is sent together with the device ID.
                    attributionReportRequest.setDeepLinkValue(deepLinkSub1);
                    String deviceId = DeviceInfo.getDeviceId()  ;
                    attributionReportRequest.setImei(deviceId);

                    Log.d("[Appsflyer]", "上传：deepLinkValue: "+deepLinkValue);
                    Log.d("[Appsflyer]", "上传：deepLinkValue sub1: "+deepLinkSub1);
                    Log.d("[Appsflyer]", "上传：deviceId: "+deviceId);
                    FetchService.startAttributionReport(AppApplication.getInstance(), attributionReportRequest);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens the type 3 ban screen first, then logs out of the NIM session; a failure in either
     * step is printed and ignored.
     */
    private void logoutNim() {
        try {
            toBannedActivity(3);
            NIMClient.getService(AuthService.class).logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null certification counts as valid here, and toNextActivity checks for null before calling
     * this. Status 0 or 2 is invalid and any other status is valid, so a status of 1 returns true.
     */
    private boolean isCertificationValid() {
        CertificationBean bean = AppCache.getCertification();
        if (bean != null) {
            int status = bean.getStatus();
            if (status == 0) {
                return false;
            }
            if (status == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exchanges a Google ID token for a Firebase credential and signs in. Success continues to
     * loginWithFirebaseUser with the new current user. Failure shows the type 2 error dialog, logs
     * it and hides loading. Passing this activity to addOnCompleteListener scopes the listener to
     * the activity's lifecycle.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        if (firebaseAuth == null) {
            AppLog.logDebug("lucky_tag", "[Auth]mAuth is null!");
            return;
        }
        showLoading();
        Log.d("lucky_tag", "[Auth][Google]firebaseAuthWithGoogle");

        // The access-token argument is passed as null, so only the ID token backs the credential.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        AppApplication.trackEvent("signup_google_id_continue","");
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d("lucky_tag", "[Auth][Google]signInWithCredential:success");
                    firebaseUser = firebaseAuth.getCurrentUser();
                    loginWithFirebaseUser(firebaseUser);

                } else {
                    Log.w("lucky_tag", "[Auth][Google]signInWithCredential:failure", task.getException());
                    showLoginErrorDialog(2);
                    logLoginError(2,-1,"");
                    hideLoading();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_start;
    }

    /**
     * Builds an android.resource URI for the raw clip at videoIndex and then advances the index.
     * With one clip, index 0 gives the URI and becomes 1, and the next call resets it to 0. An
     * empty list passes the reset but fails the range check, so null is returned; null is also
     * returned while the list is still null.
     */
    private Uri nextVideoUri() {
        if (videoResIds == null){
            return null;
        }
        int count = videoResIds.size();

        if (videoIndex >= count) {
            videoIndex = 0;
        }

        if (videoIndex < 0 || videoIndex >= count) {
            AppLog.logInfo("[PV][VIDEO]getPV null!");
            return null;
        }
        AppLog.logInfo("[PV][VIDEO]getPV index = " + videoIndex);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                + videoResIds.get(videoIndex));
        videoIndex++;
        return uri;
    }

    /**
     * Sets up Firebase and Credential Manager and builds the Google ID request.
     * clearCredentialState runs as soon as the manager exists, so previously stored sign-in state
     * is cleared before the first request.
     */
    private void initAuth() {
        AppLog.logInfo("[Auth]initAuth...");
        firebaseAuth = FirebaseAuth.getInstance();
        String serverClientId = ResourceUtils.getString2(R.string.server_client_id);
        credentialManager = CredentialManager.Companion.create(this);
        clearCredentialState();

        // Filtering by authorized accounts is off, so every Google account on the device is
        // offered, not only ones used before. Auto-select lets a single eligible credential come
        // back without a chooser.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .setServerClientId(serverClientId)
                .build();
        credentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();
    }

    /**
     * 检测跳转参数
     */
    private void checkBanExtra() {
        // Runs first in init; a missing is_ban extra reads as false, so the ban dialog shows only
        // when the launching intent sets it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isBan = bundle.getBoolean("is_ban");
            if (isBan) {
                showBannedDialog();
            }

        }
    }

    /**
     * Fills the list with the one built-in clip when it is null, shuffles it, installs the player
     * listeners and loads the first URI. The listeners are set before setVideoURI so the first
     * clip's prepared and info callbacks reach them.
     */
    private void initVideo() {
        if (videoResIds == null) {
            videoResIds = new ArrayList<>();
            videoResIds.add(R.raw.pv_start);
        }

        Collections.shuffle(videoResIds);

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logInfo("[VIDEO] ERROR!!!+" + what + "," + extra);
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == null) {
                    return;
                }
                // The player is muted again on every completion, before anything restarts.
                mp.setVolume(0, 0);
                // A single clip is restarted on the same player and set to loop; with more clips,
                // the next URI is loaded and the prepared listener starts it.
                if (videoResIds != null && videoResIds.size() == 1) {
                    //只有一个视频，所以不切换
                    mp.start();
                    mp.setLooping(true);
                    return;
                }
                try {
                    mVideoView.setVideoURI(nextVideoUri());
                    mVideoView.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                AppLog.logInfo("[VIDEO] onPrepared start!!");
                if (mp != null) {
                    // Muted before start, so each prepared clip plays silently.
                    mp.setVolume(0, 0);
                }
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                AppLog.logInfo("[VIDEO] onInfo what=" + what);
                // The view is set visible only when the first video frame starts rendering.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    AppLog.logInfo("[VIDEO] onInfo start!");
                    mVideoView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // Loads the first clip; with the default list this is pv_start.
        mVideoView.setVideoURI(nextVideoUri());
        mVideoView.requestFocus();
    }

    /**
     * In dark theme, swaps the arrow icon and both button backgrounds and sets white text on both
     * buttons; the link underlines apply in every theme.
     */
    private void applyButtonStyle() {
        if(AppCache.isDarkTheme()){
            mIvGetStartArrow.setImageResource(R.drawable.get_start_arrow_w);
            mTvGetStart.setBackgroundResource(R.drawable.bg_common_white_dark);
            mTvGetStart.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvGoogle.setBackgroundResource(R.drawable.bg_common_white_dark);
            mTvGoogle.setTextColor(ResourceUtils.getColor2(R.color.white));
        }
        // setFlags replaces all paint flags, anti-aliasing included, which is why anti-aliasing is
        // turned back on right after.
        mTvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTerms.getPaint().setAntiAlias(true);
        mTvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPrivacyPolicy.getPaint().setAntiAlias(true);
    }

    /**
     * Sends one Sentry event per login failure. Call sites use type 0 for the server login, 1 for
     * the Credential Manager step and 2 for the Firebase steps, with -1 when there is no code. For
     * example, server code 1014 with message m reports type = 0,code = 1014,msg = m.
     */
    private void logLoginError(int type,int code,String msg){
        String log = "type = " + type + ",code = " + code +",msg = " + msg ;
        SentryUtils.reportEvent("[LOGIN_ERROR]", log);
    }

    /**
     * Builds the server login request from the Firebase ID token plus this device's build number,
     * version name, model, OS version, package name and device ID. Nothing is sent while
     * loginPresenter has not been created, and the result arrives through onLoginSuccess or
     * onLoginFailed.
     */
    private void loginWithIdToken(String idToken) {
        if (loginPresenter != null) {
            LoginRequest request = new LoginRequest();

            int appBuild = AppInfo.getVersionCode(AppApplication.getInstance());
            String deviceId = DeviceInfo.getDeviceId();
            String appVersion = "" + AppInfo.getVersionName(AppApplication.getInstance());
            String hardwareModel = DeviceInfo.getDeviceNameOrModel();
            String osVersion = DeviceInfo.getOsVersion();
            String bundleId = AppApplication.getInstance().getPackageName();

            UpdateDeviceInfoRequest updateDeviceInfoRequest = new UpdateDeviceInfoRequest();

            updateDeviceInfoRequest.setAppBuild(appBuild);
            updateDeviceInfoRequest.setAppId("YOUR_APP_ID");
            updateDeviceInfoRequest.setAppVersion(appVersion);
            updateDeviceInfoRequest.setHardwareModel(hardwareModel);
            updateDeviceInfoRequest.setDeviceId(deviceId);

            updateDeviceInfoRequest.setOsVersion(osVersion);
            updateDeviceInfoRequest.setBundleId(bundleId);
            // The FCM token is attached only when one is cached; an empty value leaves the field
            // unset.
            String fcmToken = AppCache.getFirebaseToken();
            if (!TextUtils.isEmpty(fcmToken)) {
                updateDeviceInfoRequest.setFcmToken(fcmToken);
            }

            request.setDevice(updateDeviceInfoRequest);
            request.setIdToken(idToken);
            loginPresenter.login(request);
        }
    }
    /**
     * Starts the Credential Manager Google sign-in. Loading stays on until a callback arrives.
     * Both callbacks run on the main thread, since they show dialogs.
     */
    private void startGoogleSignIn() {
        try {
            // Marks the Google path before anything can fail, so every error dialog from here uses
            // the non-anonymous wording.
            isAnonymousLogin = false;
            showLoading();

            CancellationSignal cancellationSignal = new CancellationSignal();
            // The cancel listener only logs a cancellation.
            cancellationSignal.setOnCancelListener(() -> logCredentialCancelled());

            credentialManager.getCredentialAsync(
                    this,
                    credentialRequest,
                    cancellationSignal,
                    ContextCompat.getMainExecutor(this),
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onError(@NonNull GetCredentialException e) {
                            hideLoading();
                            Log.e("lucky_tag", "[Auth][Google]Preparing Unexpected type of credential:" + e);
                            // A user cancellation just hides loading; any other failure also shows
                            // the type 1 error dialog and logs it.
                            if (!(e instanceof GetCredentialCancellationException)) {
                                showLoginErrorDialog(1);
                                logLoginError(1,-1,e.getMessage());
                            }
                        }

                        @Override
                        public void onResult(GetCredentialResponse result) {
                            hideLoading();
                            if (result == null) {
                                return;
                            }
                            Credential credential = result.getCredential();
                            if (credential instanceof PublicKeyCredential) {
                                String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();

                            } else if (credential instanceof PasswordCredential) {
                                String username = ((PasswordCredential) credential).getId();
                                String password = ((PasswordCredential) credential).getPassword();

                            } else if (credential instanceof CustomCredential) {
                                // Only a Google ID token credential continues, and its token goes
                                // to firebaseAuthWithGoogle, which shows loading again. Other
                                // credential types stop here with loading already hidden.
                                if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals
                                        (credential.getType())) {
                                    GoogleIdTokenCredential googleIdTokenCredential =
                                            GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                                    String idToken = googleIdTokenCredential.getIdToken();

                                    firebaseAuthWithGoogle(idToken);
                                } else {
                                    // Catch any unrecognized custom credential type here.
                                    Log.e("lucky_tag", "[Auth][Google]Unexpected type of credential");
                                }
                            } else {
                                // Catch any unrecognized credential type here.
                                Log.e("lucky_tag", "[Auth][Google]Unexpected type of credential");
                            }
                        }

                    }
            );
        } catch (Exception e) {
            // Reached when the request cannot be started, for example when initAuth has not yet
            // created credentialManager; the user then sees the type 1 dialog.
            e.printStackTrace();
            showLoginErrorDialog(1);
            logLoginError(1,-1,"");
        }
    }

    @Override
    protected void applyImmersive() {
        // Makes the status bar transparent and sets it to light mode.
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Static log helper for the sign-in cancellation signal; it touches no instance state.
     */
    private static void logCredentialCancelled() {
        Log.e("lucky_tag", "[Auth][Google]Preparing credentials with Google was cancelled.");
    }

    @Override
    public void onLoginSuccess(UserInfoV3Response userInfo) {
        hideLoading();
        if (userInfo != null) {
            try {
                String imToken = userInfo.getImToken();
                String imUid = userInfo.getImUid();
                String uid = userInfo.getUid();
                String imKey = userInfo.getImKey();
                AppLog.logInfo("uid:" + uid);
                AppLog.logInfo("imUid:" + imUid);
                // Tokens are written to the log only as *** or null.
                AppLog.logInfo("imToken:" + (imToken != null ? "***" : "null"));
                AppLog.logInfo("imKey:" + (imKey != null ? "***" : "null"));
                AppCache.setImAppKey(imKey);
                AppCache.setUserAccount(uid);
                AppCache.setImAccount(imUid);
                AppCache.setImToken(imToken);

                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setSuccess(true);
                loginEvent.setUserInfoResponse(userInfo);
                EventBus.getDefault().post(loginEvent);
                // Loading was hidden at the top and is shown again for the fetch; the event
                // subscribers hide it.
                showLoading();
                UserOpService.startGetOwnUserInfo(AppApplication.getInstance(),true);
                // The discovery filter saved with the account comes back on this device.
                FetchService.startFetchFilterConfig(AppApplication.getInstance());

                // Attribution is reported after the fetches start, and its own failures are
                // swallowed.
                reportAttribution();

            } catch (Exception e) {
                e.printStackTrace();
                logLoginError(0,8,"登录成功！！Exception=" + e.getMessage());
            }
        } else {
            logLoginError(0,7,"登录成功！但是返回数据模型未构建成功！");
        }
    }

    @Override
    public void onLoginFailed(HttpResponse loginResponse) {

        hideLoading();
        if (loginResponse == null) {
            return;
        }
        int code = loginResponse.getCode();
        String msg = loginResponse.getMessage();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setSuccess(false);
        loginEvent.setCode(code);
        EventBus.getDefault().post(loginEvent);

        // Both codes add ban type 3 to AppCache, post RegisterSuccessEvent, open BannedActivity
        // with type 3 and finish this screen.
        if (code == 451 || code == 1004) {
            try {
                AppCache.addBannedType(3);
                EventBus.getDefault().post(new RegisterSuccessEvent());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                startActivityWithBundle(BannedActivity.class, bundle);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 1006) {
            // Clears cached user data, logs out of NIM and calls signOutFirebase, leaving the user
            // on this screen.
            AppCache.clearUserData();
            NIMClient.getService(AuthService.class).logout();
            signOutFirebase();
        } else if (code == 1014) {
            PopInfoBean popInfoBean = loginResponse.getPopUps();
            // Shows the server-supplied popup; a missing popup shows nothing.
            showPopInfo(popInfoBean);
        } else if (code == 1016) {
            showBannedDialog();
        } else if (code == 1200) {
            toForbiddenActivity();
        } else if (code == 1201) {
            showUnavailableCountryDialog();
        } else if (code == 1012) {
            // Opens the type 4 ban screen through toBannedActivity, then finishes this screen.
            toBannedType4();
            finish();
        } else {
            showLoginErrorDialog(0);
        }
        logLoginError(0,code,msg);
    }

    /**
     * Asks Credential Manager to clear stored sign-in state, and only logs the result. Nothing
     * happens while credentialManager is null; initAuth calls this on each init.
     */
    public void clearCredentialState() {
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> logClearCancelled());

        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(clearRequest, cancellationSignal,ContextCompat.getMainExecutor(this),new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onError(@NonNull ClearCredentialException e) {
                    Log.e("lucky_tag", "[Auth][Google]注销出错" + e);
                }

                @Override
                public void onResult(Void unused) {
                    Log.e("lucky_tag", "[Auth][Google]google注销登录成功");
                }
            });
        }
    }

    private static void logClearCancelled() {
        Log.e("lucky_tag", "[Auth][Google]Preparing credentials with Google was cancelled.");
    }

    /**
     * The Get Started path: it gets the Firebase instance itself, so it does not depend on
     * initAuth, marks the anonymous path and signs in anonymously. Success continues through
     * loginWithFirebaseUser, as the Google path does, and failure shows the type 2 dialog. Unlike
     * firebaseAuthWithGoogle, the listener is not scoped to the activity.
     */
    public void signInAnonymously(){
        firebaseAuth = FirebaseAuth.getInstance();
        showLoading();
        isAnonymousLogin = true;
        AppLog.logInfo("[Firebase][Login]匿名登录");
        firebaseAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    AppLog.logInfo("[Firebase][Login]匿名登录成功:success");
                    firebaseUser = firebaseAuth.getCurrentUser();
                    loginWithFirebaseUser(firebaseUser);
                    // The tracking event fires once the token request has started, not after the
                    // server login.
                    AppApplication.trackEvent("signup_anonymously_continue","");
                } else {
                    AppLog.logInfo("[Firebase][Login]匿名登录失败:failure=" + task.getException());
                    showLoginErrorDialog(2);
                    logLoginError(2,-1,"");
                    hideLoading();
                }
            }
        });
    }

    /**
     * Thin wrappers over toBannedActivity and AppCache.containsBannedType for the ban types used
     * in routing.
     */
    private void toBannedType4() {
        toBannedActivity(4);
    }

    private boolean hasBannedType0() {
        return AppCache.containsBannedType(0);
    }

    private boolean hasBannedType3() {
        return AppCache.containsBannedType(3);
    }

    private boolean hasBannedType4() {
        return AppCache.containsBannedType(4);
    }

    @Override
    public boolean shouldSkipInit() {
        // When ActivityStack already reports this activity, this instance finishes itself and
        // returns true; otherwise it returns false.
        super.shouldSkipInit();
        if (ActivityStack.isInStack(this)) {
            AppLog.logError("[ACTIVITY][GuideStartActivity]", " GuideStartActivity 已经存在就直接关闭~~~~~~~~~~");
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onSubclassDestroy() {
        // Detaches whichever presenters initViews created.
        if (presenter != null) {
            presenter.detachView();
        }
        if(loginPresenter != null){
            loginPresenter.detachView();
        }
    }

    @Override
    public void init() {
        // Order: the ban extra first, then button styling, the video, the back-press setting, auth
        // setup and theme; initAuth must have run here before the Google button can start a
        // request.
        checkBanExtra();
        applyButtonStyle();
        initVideo();
        setBackPressExit(true);
        initAuth();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void applyThemeMode(int themeModeResolved) {

    }

    @OnClick({R.id.tv_get_started, R.id.tv_google, R.id.tv_privacy_policy, R.id.tv_terms})
    public void onClick(View view) {
        // Get Started signs in anonymously, the Google button starts Credential Manager, and the
        // two links call openWebPage with fixed titles.
        switch (view.getId()) {
            case R.id.tv_get_started:
                signInAnonymously();
                break;
            case R.id.tv_google:
                startGoogleSignIn();
                break;
            case R.id.tv_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.tv_terms:
                openTerms();
                break;
        }
    }

    private void openPrivacyPolicy() {
        openWebPage("https://www.app.example/custom/html/privacy.html", "Privacy Policy");
    }
    private void openTerms() {
        openWebPage("https://www.app.example/custom/html/terms.html", "Terms of Use");
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, matching the guarded register in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterSuccessEvent event) {
        // Only logs; this event drives no routing on this screen.
        AppLog.logInfo("######事件接收:########\n" + event.toString());

    }


    @Override
    public void onStart() {
        // Registers on each start when needed; because unregistering happens only in onDestroy,
        // events still arrive while the activity is stopped.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews() {
        // Creates the presenter holder and the LoginPresenter that loginWithIdToken depends on.
        presenter = new ActivityPresenterHolder(this);
        loginPresenter = new LoginPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFetchEvent event) {
        AppLog.logInfo("######[UserFetchEvent事件]推送事件接收:########\n" + event.toString());
        hideLoading();
        AppLog.logInfo("[GuideStartActivity]UserFetchEvent sss");
        // On success, marks user info as fetched in AppCache, runs both media status updates and
        // routes through toNextActivity; a failed event only hides loading.
        if (event.isSuccess()) {

            AppCache.isUserInfoFetched = true;
            AppCache.updateLocalMediaStatus();
            AppCache.updateMediaStatus();
            toNextActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoPerfectEvent event) {
        AppLog.logInfo("[Login][User]用户信息获取失败！！");
        hideLoading();
        // Routes on the code of a user-info failure, and each redirect finishes this screen: 1009
        // reopens verification, 1008 photo upload, 1007 location access after resetting the
        // once-only location flag, 1010 age, 1012 ban type 4, and 1004 ban type 3 with a NIM
        // logout. Codes 1001 and 1002 only hide loading, and any other code shows a toast with the
        // code and logs it.
        int code = event.getCode();
        switch (code) {
            case 1001:
            case 1002: {
                break;
            }
            case 1009: {
                //人脸认证信息错误
                AppLog.logInfo("[Login][User][START] 认证失效！");
                Bundle bundle = new Bundle();
                // These three extras match the ones toNextActivity sends when a cached
                // certification is no longer valid.
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                bundle.putBoolean("is_ban", true);
                startActivityWithBundle(VerificationActivity.class, bundle);
                finish();
                break;
            }
            case 1008: {
                //头像信息错误(检车是否上传头像)
                AppLog.logInfo("[Login][User][START] 没有上传照片！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
                finish();
                break;
            }
            case 1007: {
                //定位权限错误(检车是否开启定位权限)
                AppCache.setIsGetLocationOnce(false);
                AppLog.logInfo("[Login][User][START] 定位权限没开启");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterLocationAccessActivity.class, bundle);
                finish();
                break;
            }
            case 1010: {
                //年龄错误(检车是否设置年龄)
                AppLog.logInfo("[Login][User][START] 年龄没有设置！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterAgeActivity.class, bundle);
                finish();
                break;
            }
            case 1012: {
                //封禁 4
                AppCache.addBannedType(4);
                toBannedType4();
                finish();
                break;
            }
            case 1004: {
                //封禁 3
                AppCache.addBannedType(3);
                logoutNim();
                finish();
                break;
            }
            default: {
                ToastUtils.showToastAppContext("error:"+code);
                logLoginError(0,code,"");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BannedEvent event) {
        AppLog.logInfo("######BannedEvent事件接收:########\n" + event.toString());
        // Opens BannedActivity for the first cached ban type in the order 3, 4, 0, and does
        // nothing when none is cached; for example, cached types 0 and 4 open type 4.
        try {
            //检车是否跳转黑名单
            if (AppCache.containsBannedType(3)) {
                toBannedActivity(3);
            } else if (AppCache.containsBannedType(4)) {
                toBannedActivity(4);
            } else if (AppCache.containsBannedType(0)) {
                toBannedActivity(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 黑名单提示
     */
    private void showBannedDialog() {
        // Confirm opens a default feedback email and cancel opens the terms page; the dialog is
        // shown for the is_ban extra and for login code 1016.
        showCustomDialog(this, "",
                ResourceUtils.getString2(R.string.dlg_age_illegal_info),
                ResourceUtils.getString2(R.string.support),
                ResourceUtils.getString2(R.string.terms),
                false, false,
                R.style.MyAlertDialog,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.sendFeedbackEmailDefault(GuideStartActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        openTerms();
                    }
                });
    }

    private void showUnavailableCountryDialog(){
        // Confirm drafts a feedback email with a fixed subject; cancel only closes the dialog.
        showCustomDialog(this, "",
                ResourceUtils.getString2(R.string.dlg_unavailable_country_region_title),
                ResourceUtils.getString2(R.string.contact_us),
                ResourceUtils.getString2(R.string.ok),
                false, true,
                R.style.MyAlertDialog,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.sendFeedbackEmailWithSubject(GuideStartActivity.this, "The app is unavailable in your country/region.");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void showPopInfo(PopInfoBean popInfoBean) {
        // A null popup shows nothing. Otherwise the server's title, subtitle and two button labels
        // are shown, and either button finishes this activity.
        if (popInfoBean == null) {
            return;
        }
        showDialog(this, popInfoBean.getTitle(), popInfoBean.getSubTitle(), popInfoBean.getButton0(), popInfoBean.getButton1(), true, new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void showLoginErrorDialog(int type) {
        // Picks the message by type and by isAnonymousLogin, and a type with no case of its own
        // keeps the default text. For example, a failed Google credential request is type 1 on the
        // non-anonymous path, which has no case for 1, so the default message is shown.
        String msg = "It looks like you're having trouble loading. Please try switching to a more reliable network or closing and reopening the app. If the issue persists, contact us for help. ";
        if(isAnonymousLogin){
            switch (type) {
                case 1:
                    msg = "It looks like you're having trouble loading. Please try switching to a better network or closing and reopening the app. If the issue persists, contact us for help.";
                    break;
                case 2:
                    msg = "It looks like you're having trouble loading. Please try switching to a stronger network or closing and reopening the app. If the issue persists, contact us for help.";
                    break;
            }
        }else {
            switch (type) {
                case 0:
                    msg = "It looks like you're having trouble loading. Please try switching to a better network or restarting the app. If the issue persists, contact us for help.";
                    break;
                case 2:
                    msg = "It looks like you're having trouble loading. Please try switching to a stronger network or restarting the app. If the issue persists, contact us for help.";
                    break;
            }
        }
        // Copied into a final local so the dialog callback can use it as the feedback email
        // subject.
        final String a = msg;
        showCustomDialog(this, ResourceUtils.getString2(R.string.dlg_login_error_title),
                a,
                ResourceUtils.getString2(R.string.contact_us),
                "Waiting",
                true, true,
                R.style.MyAlertDialog,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.sendFeedbackEmailWithSubject(GuideStartActivity.this, a);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void toBannedActivity(int type) {
        // Does nothing when BannedActivity is already running, so repeated ban events do not open
        // a second one. Otherwise it calls ActivityStack.finishOthers with this activity and opens
        // BannedActivity with the given type; exceptions are printed and swallowed.
        try {
            if (!AppUtils.isActivityRunning(BannedActivity.class, AppApplication.getInstance())) {
                AppLog.logDebug("isActivityTop", "toBanned = toBanned");
                AppLog.logInfo("[Firebase][Login][GuideStartActivity] bannedType=]"+type);
                ActivityStack.finishOthers(this);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                startActivityWithBundle(BannedActivity.class, bundle);
            } else {
                AppLog.logDebug("isActivityTop", "isActivityTop = BannedActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toForbiddenActivity() {
        // Opens ForbiddenActivity and finishes this screen.
        startActivitySimple(ForbiddenActivity.class);
        finish();
    }

    private void loginWithFirebaseUser(FirebaseUser user) {
        if (user == null) {
            AppLog.logInfo("[Auth][Login] user is null!");
            showLoading();
            return;
        }
        // Caches the Firebase UID and then requests the user's ID token. On success the token is
        // cached and passed to loginWithIdToken; on failure the type 2 dialog shows and loading is
        // hidden.
        AppLog.logInfo("[Auth][Login] user="+user.getUid());
        showLoading();
        AppCache.setFirebaseUid(user.getUid());
        // false uses the cached token while it is still valid instead of forcing a refresh.
        Task<GetTokenResult> getTokenResultTask = user.getIdToken(false);
        getTokenResultTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String idToken = task.getResult().getToken();
                    AppLog.logInfo("[Auth][Login] user id token received");
                    AppCache.setUserIdToken(idToken);
                    loginWithIdToken(idToken);
                } else {
                    showLoginErrorDialog(2);
                    logLoginError(2,-1,"");
                    hideLoading();
                }
            }
        });
    }

    /**
     * 注册流程
     */
    private void toNextActivity() {
        // Picks the next screen by checking, in order, the account, cached bans, gender, location,
        // photos, whether a certification exists, whether it is valid, and the audit state; the
        // first check that fails opens its screen and finishes this one. Without a cached user
        // account it returns and stays here.
        AppLog.logInfo("[GuideStartActivity]toNextActivity ~~~");
        if (!AppCache.hasUserAccount()) {
            return;
        }

        // Any of the three ban types logs out of NIM and opens BannedActivity, with precedence 3,
        // then 4, then 0; for example, types 0 and 4 together open type 4.
        if (hasBannedType3() || hasBannedType4() || hasBannedType0()) {
            try {
                NIMClient.getService(AuthService.class).logout();
                Bundle bundle = new Bundle();
                if (hasBannedType3()) {
                    bundle.putInt("type", 3);
                }else if (hasBannedType4()) {
                    bundle.putInt("type", 4);
                }else {
                    bundle.putInt("type", 0);
                }
                startActivityWithBundle(BannedActivity.class, bundle);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // A gender value of 0 or below counts as not set.
        if (AppCache.getUserGenderValue() <= 0) {
            //性别
            startActivitySimple(RegisterGenderActivity.class);
            finish();
            return;
        }

        // Location counts as missing when the city is empty or either cached coordinate is 360 or
        // above; for example, a latitude of 400 sends the user to location access even when a city
        // is cached.
        if (TextUtils.isEmpty(AppCache.getLocationCity()) || AppCache.getLocationLatD() >= 360 || AppCache.getLocationLngD() >= 360) {
            //地理位置
            startActivitySimple(RegisterLocationAccessActivity.class);
            finish();
            return;
        }

        List<MediaBean> mediaBeans = AppCache.getUserAvatarList();
        // A null or empty avatar list means no photo has been added yet.
        if (mediaBeans == null || mediaBeans.size() == 0) {
            //照片
            startActivitySimple(RegisterPhotoOrVoiceActivity.class);
            finish();
            return;
        }

        //审核信息（先检查人脸认证再审核）
        if (AppCache.getCertification() == null) {
            //尚未人脸认证
            AppLog.logInfo("[START] 没有认证！");
            // Reached when no certification is cached; verification opens with is_replenish and
            // is_from_register set.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_replenish", true);
            bundle.putBoolean("is_from_register", true);
            startActivityWithBundle(VerificationActivity.class, bundle);
            finish();
            return;
        }

        if (!isCertificationValid()) {
            //认证失效
            AppLog.logInfo("[START] 认证失效！");
            // Reached when the cached certification has status 0 or 2; verification reopens with
            // is_ban set as well.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_replenish", true);
            bundle.putBoolean("is_from_register", true);
            bundle.putBoolean("is_ban", true);
            startActivityWithBundle(VerificationActivity.class, bundle);
            finish();
            return;
        }

        // When checkAuditState returns true, a cached ban type 4 still takes precedence and opens
        // BannedActivity flagged is_from_wait_check; otherwise the user goes to
        // WaitForCheckActivity. A false result goes straight to MainActivity.
        if (checkAuditState()) {
            //检车是否跳转封禁提示
            if (AppCache.containsBannedType(4)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putBoolean("is_from_wait_check", true);
                startActivityWithBundle(BannedActivity.class, bundle);
                finish();
                return;
            }
            //跳转等待审核页面
            startActivity(new Intent(this, WaitForCheckActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}
