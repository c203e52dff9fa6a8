/*
 * Account settings screen. It shows the user's display id with a copy action and whether the
 * account is anonymous or linked, and it offers either linking a Google account or signing out.
 * loadAccountInfo, called from init, runs initAuth first: initAuth reads the current Firebase
 * user's provider ids to set the anonymous flag and builds the Credential Manager request for
 * Google. That flag then selects the connected-account text and which of the link and sign-out
 * rows is shown. Linking runs Credential Manager, then the Google ID token, then Firebase
 * linkWithCredential, then a Firebase id token that is cached and sent to the server through the
 * id-command presenter. Signing out goes through the account presenter and ends in onLogout, which
 * clears local, IM and Firebase sessions and restarts from the splash screen.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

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
import com.google.firebase.auth.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.db.migration.LocalUserDao;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.presenter.AccountPresenter;
import app.presenter.ExecuteContract;
import app.presenter.IdCommandContract;
import app.presenter.IdCommandPresenter;

import app.callback.AccountView;
import app.callback.CommonItemClickListener;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import listener.CommonItemListener;

/**
 * 账号设置
 */
public class SettingAccountActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CommonItemListener
        , AccountView, CommonItemClickListener {

    //=======================================================
    //= View
    //=======================================================
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    /**
     * Shows kasualId, which loadAccountInfo takes from AppCache.getShowUid; the copy icon copies
     * the same value.
     */
    @BindView(R.id.tv_kasual_id)
    FontRegularTextView mTvKasualId;
    @BindView(R.id.iv_copy)
    ImageView mIvCopy;

    @BindView(R.id.tv_connect_account)
    FontRegularTextView mTvConnectAccount;
    /**
     * The link row and the sign-out row are never both visible; updateSignOutVisibility switches
     * them as a pair.
     */
    @BindView(R.id.cil_link_my_account)
    CommonItemLayout mCilLinkMyAccount;
    @BindView(R.id.cil_sign_out)
    CommonItemLayout mCilSignOut;
    @BindView(R.id.layout_want_to_sign_out)
    LinearLayout mLayoutWantToSignOut;
    @BindView(R.id.layout_item)
    LinearLayout mLayoutItem;
    @BindView(R.id.tv_kasual_id_title)
    FontSemiBoldTextView mTvKasualIdTitle;
    @BindView(R.id.tv_connect_account_title)
    FontSemiBoldTextView mTvConnectAccountTitle;
    @BindView(R.id.tv_want_to_sign_out_title)
    FontSemiBoldTextView mTvWantToSignOutTitle;
    @BindView(R.id.tv_want_to_sign_out_tip)
    FontRegularTextView mTvWantToSignOutTip;


    private LocalUserDao subscription;

    //=======================================================
    //= Field
    //=======================================================

    private String kasualId;
    /**
     * Set to true by initAuth and cleared when any provider id contains phone, google or facebook;
     * a successful Google link also clears it. Its negation is passed to updateSignOutVisibility.
     */
    private boolean anonymous;
    /**
     * Filled in initAuth. linkGoogleCredential only logs and returns while it is null, for example
     * if FirebaseAuth.getInstance threw.
     */
    private FirebaseAuth firebaseAuth2;

    /**
     * These are static, so all instances of this screen share them. initAuth rebuilds both each
     * time it runs, and linkGoogleAccount reads whatever was built last.
     */
    private static CredentialManager credentialManager;
    private static GetCredentialRequest credentialRequest;

    //=======================================================
    //= Presenter
    //=======================================================

    private IdCommandContract linkAccountPresenter;

    /**
     * Used only by signOut; the sign-out result reaches this screen through onLogout, which
     * AccountView declares.
     */
    private ExecuteContract signOutPresenter;

    /**
     * A snapshot taken in initAuth; linking does not refresh it, and linkGoogleCredential asks
     * firebaseAuth2 for the current user again.
     */
    private FirebaseUser firebaseUser;


    //=======================================================
    //= Logic
    //=======================================================

    /**
     * 更新SignOut显示
     */
    private void updateSignOutVisibility(boolean show) {
        // Only mCilSignOut is checked. The other two views are bound together with it and are
        // assumed present whenever it is.
        if (mCilSignOut != null) {
            // true means a linked account: only the sign-out row shows. false shows the "want to
            // sign out" block and the link row instead. An anonymous user gives anonymous=true, so
            // loadAccountInfo passes false and the link row appears.
            if (show) {
                mCilSignOut.setVisibility(View.VISIBLE);
                mLayoutWantToSignOut.setVisibility(View.GONE);
                mCilLinkMyAccount.setVisibility(View.GONE);
            } else {
                mCilSignOut.setVisibility(View.GONE);
                mLayoutWantToSignOut.setVisibility(View.VISIBLE);
                mCilLinkMyAccount.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sign out
     */
    private void signOut() {
        if (signOutPresenter != null) {
            // The loader shown here is hidden by onLogout or by one of the failure callbacks
            // (onServerError, onLoadFailed, onRequestFailed).
            showLoading();
            // Sign-out takes no input, so null is passed as the argument.
            signOutPresenter.execute(null);
        }
    }


    /**
     * 将token 发送给服务器
     *
     * @param idToken google返回的ID Token
     */
    private void sendIdTokenToServer(final String idToken) {
        try {
            // Without a presenter nothing is sent and no loader is shown. Any exception while
            // building or submitting the request is printed and not passed on.
            if (linkAccountPresenter != null) {
                showLoading();
                CommonIDRequest request = new CommonIDRequest();
                // The request carries only the Firebase id token obtained after a successful link.
                request.setIdToken(idToken);
                linkAccountPresenter.submitIdCommand(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制kasual id
     */
    private void copyKasualId() {
        // copyToClipboard returns the copied text. An empty or null return counts as failure: it
        // is logged and no toast is shown.
        String text = AppUtils.copyToClipboard(this, kasualId);
        if (!TextUtils.isEmpty(text)) {
            AppLog.logInfo("复制成功：" + text);
            ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.copy_success));
        } else {
            AppLog.logInfo("复制失败：" + text);
        }
    }


    /**
     * 点击Google登陆按钮
     */
    private void linkGoogleAccount() {
        AppLog.logInfo("[Auth][Google]Link Google!");
        try {
            // The loader shown here is hidden in each Credential Manager callback.
            showLoading();
            CancellationSignal cancellationSignal = new CancellationSignal();
            cancellationSignal.setOnCancelListener(SettingAccountActivity::onCredentialCancelled);
            // Each tap gets its own single-thread executor, and each callback shuts it down after
            // the single result, so taps do not leave idle threads behind.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            // The request comes from initAuth and currently asks only for a Google ID token
            // option. The result arrives in exactly one of onError or onResult.
            credentialManager.getCredentialAsync(this, credentialRequest, cancellationSignal, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                @Override
                public void onError(GetCredentialException throwable) {
                    hideLoading();
                    executor.shutdown();
                    Log.e("lucky_tag", "[Auth][Google]Preparing Unexpected type of credential:" + throwable);
                    if (throwable instanceof GetCredentialCancellationException) {//取消登陆
                    }
                }

                @Override
                public void onResult(GetCredentialResponse getCredentialResponse) {
                    hideLoading();
                    executor.shutdown();
                    // Only a CustomCredential whose type is the Google ID token type goes on to
                    // linking. Every other credential kind, and an unexpected custom type, ends
                    // here after hideLoading.
                    if (getCredentialResponse != null) {
                        Credential credential = getCredentialResponse.getCredential();
                        if (credential instanceof PublicKeyCredential) {
                            final String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
                        } else if (credential instanceof PasswordCredential) {
                            final PasswordCredential passwordCredential = (PasswordCredential) credential;
                            final String username = passwordCredential.getId();
                            final String password = passwordCredential.getPassword();
                        } else if (credential instanceof CustomCredential) {//Google 登陆
                            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                                // createFrom parses the custom credential's data bundle into a
                                // Google ID token credential. The raw ID token is then turned into
                                // a Firebase credential by linkGoogleCredential.
                                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom((((CustomCredential) credential).getData()));
                                final String idToken = googleIdTokenCredential.getIdToken();
                                linkGoogleCredential(idToken);
                            } else {
                                Log.e("lucky_tag", "[Auth][Google]Unexpected type of credential");
                            }
                        } else {
                            Log.e("lucky_tag", "[Auth][Google]Unexpected type of credential");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can serve as a method reference for the cancellation signal's listener; it only
     * logs.
     */
    private static void onCredentialCancelled() {
        Log.e("lucky_tag", "[Auth][Google]Preparing credentials with Google was cancelled.");
    }


    /**
     * 没有注册账号的量关联google已有账号
     */
    private void linkGoogleCredential(final String idToken) {
        if (firebaseAuth2 != null) {
            showLoading();
            Log.d("lucky_tag", "[Auth][Google]firebaseAuthWithGoogle");
            // The second argument is the access token. Passing null builds the Firebase credential
            // from the Google ID token alone.
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            // Linking attaches the Google provider to the user who is already signed in, keeping
            // that user's uid. With no current user there is nothing to link to, so the loader is
            // hidden and the method returns.
            if (firebaseAuth2.getCurrentUser() == null) {
                Log.d("lucky_tag", "[Auth]getCurrentUser is null!");
                hideLoading();
                return;
            }
            // The listener is scoped to this activity, so the Tasks API removes it when the
            // activity stops, and a result arriving after that is not handled here.
            firebaseAuth2.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    try {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            Log.d("lucky_tag", "[Auth][Google]linkWithCredential:关联成功 success user providerId=" + user.getProviderId());
                            // forceRefresh=false returns the cached Firebase id token unless it
                            // has expired. This nested listener is not activity-scoped.
                            user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task) {
                                    try {
                                        if (task.isSuccessful()) {
                                            String Token = task.getResult().getToken();
                                            AppLog.logInfo("[Firebase][Google][Token][Auth][Login]刷新id token成功");
                                            // The token is cached before the UI changes and before
                                            // it is sent, so later requests already carry the
                                            // linked account's token.
                                            AppCache.setUserIdToken(Token);
                                            //设置Sign out
                                            anonymous = false;
                                            // After a successful link the screen switches to the
                                            // linked layout without reloading: sign-out is shown,
                                            // the link row is hidden, and the label changes to
                                            // Google.
                                            updateSignOutVisibility(true);
                                            if (mTvConnectAccount != null) {
                                                String tip = ResourceUtils.getString2(R.string.connected_account_google);
                                                mTvConnectAccount.setText(tip);
                                            }
                                            sendIdTokenToServer(Token);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Log.w("lucky_tag", "[Auth][Google]linkWithCredential:关联失败 failure", task.getException());
                            // The toast shows the Firebase exception message; an empty prefix
                            // turns a null message into the text "null" instead of throwing.
                            ToastUtils.showToastAppContext("" + task.getException().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs after both branches, while the nested token task may still be
                    // pending. sendIdTokenToServer shows the loader again once that task succeeds.
                    hideLoading();
                }
            });
        } else {
            AppLog.logDebug("lucky_tag", "[Auth]mAuth is null!");
        }
    }

    //=======================================================
    //= Override
    //=======================================================
    @Override
    protected void applyImmersive() {
        // Starts with a light status bar; applyThemeMode may switch it to dark during init.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_account;
    }

    /**
     * 创建Presenter
     */
    @Override
    public void initViews() {
        // Both presenters receive this activity as their view, which is why it implements
        // AccountView.
        linkAccountPresenter = new IdCommandPresenter(this);
        signOutPresenter = new AccountPresenter(this);
    }

    /**
     * 数据获取
     */
    @Override
    public void init() {
        // loadAccountInfo fills the views before applyThemeMode recolours them. Both depend on the
        // bound fields.
        mTopBar.setTopBarListener(this);
        bindClickListeners();
        loadAccountInfo();
        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * 应用模式更新
     *
     * @param themeType 模式，1 为深色模式
     */
    @Override
    public void applyThemeMode(int themeType) {
        // Only 1 selects dark. In dark mode the titles turn white and the secondary texts use
        // color_ac9; the divider and copy icon are also switched to their dark variants.
        if (themeType == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            mTvKasualIdTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvConnectAccountTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvWantToSignOutTitle.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvKasualId.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvConnectAccount.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvWantToSignOutTip.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mIvCopy.setImageResource(R.drawable.ic_copy_dark);
        } else {
            // Any value other than 1 gives the light palette: black titles, color_bd secondary
            // text, and the light divider and copy icon.
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mTvKasualIdTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvConnectAccountTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvWantToSignOutTitle.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvKasualId.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvConnectAccount.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvWantToSignOutTip.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mIvCopy.setImageResource(R.drawable.ic_copy);
        }
        // The top bar and both rows are themed in every branch, and the rows get white in either
        // mode.
        mTopBar.setTheme(themeType);
        mCilLinkMyAccount.applyTheme(themeType, ResourceUtils.getColor2(R.color.white));
        mCilSignOut.applyTheme(themeType, ResourceUtils.getColor2(R.color.white));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onSubclassDestroy() {
        //这里执行部分销毁操作。
        if (linkAccountPresenter != null) {
            // Both presenters are detached when the base class runs its subclass teardown hook;
            // each is checked for null first.
            linkAccountPresenter.detachView();
        }
        if (signOutPresenter != null) {
            signOutPresenter.detachView();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.close();
        }
        //解绑
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // onStart runs on every return to the foreground, and EventBus throws on a second
            // register, so registration only happens when it is not already in place.
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.tv_want_to_sign_out_tip, R.id.iv_copy})
    public void onViewClicked(View view) {
        // Clicks are routed by view id; a tap on the copy icon copies the display id.
        if (view.getId() == R.id.iv_copy) {
            copyKasualId();
        }
    }


    @Override
    public void onLeftClick() {
        super.onLeftClick();

    }

    @Override
    public void onCommonItemClick(View v) {
        if (v == null)
            return;
        // Rows are matched by reference against the bound fields; any other view does nothing.
        if (v == mCilSignOut) {
            signOut();
        } else if (v == mCilLinkMyAccount) {
            linkGoogleAccount();
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    //=======================================================
    //= Method
    //=======================================================

    private void bindClickListeners() {
        mCilLinkMyAccount.setCommonItemListener(this);
        mCilSignOut.setCommonItemListener(this);
    }


    /**
     * 获取intent数据
     */
    private void loadAccountInfo() {
        getIntent().getExtras();
        // initAuth must run before anonymous is read below, because it is what sets the flag.
        initAuth();
        kasualId = AppCache.getShowUid();

        String tip = ResourceUtils.getString2(R.string.connected_account_anonymous);
        // Example: a user whose provider data includes a google.com entry gets anonymous=false, so
        // the Google label is shown and updateSignOutVisibility(true) shows the sign-out row.
        tip = anonymous ? ResourceUtils.getString2(R.string.connected_account_anonymous) : ResourceUtils.getString2(R.string.connected_account_google);

        mTvKasualId.setText(kasualId);
        mTvConnectAccount.setText(tip);
        updateSignOutVisibility(!anonymous);
    }


    @Override
    public void onServerError(int code, String msg) {
        // Each failure callback only hides the loader shown by signOut or sendIdTokenToServer; the
        // visible rows are left as they are.
        hideLoading();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
    }

    @Override
    public void onRequestFailed(int code, String Msg) {
        hideLoading();
    }


    /**
     * 初始化
     */
    private void initAuth() {
        try {
            AppLog.logInfo("[Auth]initAuth...");
            // The whole setup is inside one try, so an exception part way through leaves the later
            // fields (such as credentialManager and credentialRequest) as they were.
            firebaseAuth2 = FirebaseAuth.getInstance();
            firebaseUser = firebaseAuth2.getCurrentUser();
            String providerId = firebaseUser != null ? firebaseUser.getProviderId() : null;
            String email = firebaseUser != null ? firebaseUser.getEmail() : null;

            AppLog.logInfo("[Auth] 当前账号信息：providerId=" + providerId + "，email=" + email);
            // anonymous starts true and stays true if there is no signed-in user or if no provider
            // id matches one of the three names.
            anonymous = true;
            // The checks use substring matching, so a provider id such as "google.com" matches
            // "google".
            if (!TextUtils.isEmpty(providerId)) {
                if (providerId.contains("phone")) {//电话号码
                    anonymous = false;
                } else if (providerId.contains("google")) {//google
                    AppLog.logInfo("[Auth] 当前账号采用Google登陆！");
                    anonymous = false;
                } else if (providerId.contains("facebook")) {//Facebook
                    anonymous = false;
                }
            }
            if (firebaseUser != null) {
                // Each linked provider is checked as well, so any one of them containing facebook,
                // google or phone clears the flag. A user who signed in anonymously and later
                // linked Google is therefore treated as linked.
                for (UserInfo userInfo : firebaseUser.getProviderData()) {
                    String providerId2 = userInfo.getProviderId();
                    String email2 = userInfo.getEmail();
                    String phoneNumber = userInfo.getPhoneNumber();
                    AppLog.logInfo("[Auth] 已关联账号信息：providerId=" + providerId2 + "，email=" + email2);
                    if (!TextUtils.isEmpty(providerId2)) {
                        if (providerId2.contains("facebook")) {
                            anonymous = false;
                        } else if (providerId2.contains("google")) {
                            anonymous = false;
                        } else if (providerId2.contains("phone")) {
                            anonymous = false;
                        }
                    }
                }
            }
            //Google初始化
            String serverClientId = ResourceUtils.getString2(R.string.server_client_id);
            // The manager is created from the application context rather than the activity, so the
            // static field does not keep this screen alive.
            credentialManager = CredentialManager.Companion.create(getApplicationContext());
            //setFilterByAuthorizedAccounts 如果为True，只会出现已经登陆的账号
            GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setAutoSelectEnabled(true)
                    .setServerClientId(serverClientId)
                    .build();
            credentialRequest = new GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLogout() {
        try {
            // Local user data is cleared first, then the IM session and the Firebase session are
            // ended, before the screen changes.
            AppCache.clearUserData();
            //登出IM
            NIMClient.getService(AuthService.class).logout();
            signOutFirebase();
            hideLoading();
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task with an
            // empty back stack, so Back cannot return to the signed-in screens; finishAll then
            // closes the activities that ActivityStack tracks.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityStack.finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
