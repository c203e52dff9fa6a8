/*
 * Runs the registration step where the user types an age, from which a birthday string is derived.
 * The Continue button either sends only the birthday, when the screen is replenishing an existing
 * account, or sends the full registration with gender, liked genders and birthday. Submissions go
 * through UploadMediaService, and the result comes back as an UpdateUserInfoEvent on EventBus,
 * which is registered in onStart. On success the values are cached and navigateAfterRegister picks
 * the next screen. Error codes 451 and 1004 lead to the banned screen instead, and the submitting
 * flag blocks duplicate registrations while one is in flight.
 */
package co.lorsalin.hookup.module.register.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import editview.TextEditDialog;

import editpresenter.TextEditPresenter;
import editpresenter.TextEditPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.picker.date.DatePicker;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarHelper;

import app.callback.LocationUploadCallback;
import app.presenter.UpdateUserInfoPresenter;
import app.presenter.UserInfoContract2;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.TimeUtils;
import app.util.UnitConverter2;

import ui.DialogCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterAgeActivity extends BaseActivity implements LocationUploadCallback, TextEditDialog {
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.picker_age)
    DatePicker mPickerAge;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;
    @BindView(R.id.tv_info)
    FontMediueTextView2 mTvInfo;
    @BindView(R.id.tv_age)
    FontBoldTextView2 mTvAge;
    @BindView(R.id.et_age)
    FontEditText mEtAge;
    @BindView(R.id.view_divider_line)
    View mViewDiv;
    @BindView(R.id.tv_age_tip)
    FontMediueTextView2 mTvAgeTip;
    @BindView(R.id.tv_continue)
    FontSemiBoldTextView mTvContinue;

    /**
     * Read from the "gender" extra, defaulting to -1 when the key is absent. It stays 0 when the
     * activity has no extras bundle at all.
     */
    private int gender;
    /**
     * Comes from the "parcelable_list_obj" extra, or else from the cached underscore-joined
     * string. It stays null if neither source has a value.
     */
    private List<Integer> likedGenders;
    private UserInfoContract2 presenter;

    /**
     * A "yyyy-MM-dd" string written by the age text watcher. It is null until a non-empty,
     * parsable age has been typed.
     */
    private String birthday;
    /**
     * Zero until the user types an age. The text watcher clamps any typed value below 1 up to 1.
     */
    private int age;
    /**
     * Set in submitRegistration and cleared by an UpdateUserInfoEvent or by onHttpFailure, so at
     * most one registration request is outstanding at a time.
     */
    private boolean submitting;

    private Handler handler = new Handler();

    /**
     * Taken from the "is_replenish" extra. When true, Continue sends only the birthday and
     * navigation goes to whichever step the existing account still lacks.
     */
    private boolean isReplenish;
    private TextEditPresenter secondPresenter;


    /**
     * Picks between three paths. In replenish mode it sends the birthday regardless of age.
     * Otherwise a positive age shows a confirmation dialog first, and an age of 0 goes straight to
     * full registration.
     */
    @OnClick(R.id.tv_continue)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_continue) {
            if (isReplenish) {
                submitBirthday();
            } else if (age > 0) {
                showConfirmAgeDialog();
            } else {
                submitRegistration();
            }
        }
    }

    /**
     * Uses one title string for ages above 1 and a second for 1 or less, with the age formatted
     * into either one. Confirm proceeds to registration, while cancel does nothing and leaves the
     * user on the screen to edit the age.
     */
    private void showConfirmAgeDialog() {
        String birthdayTip = "";
        if (age > 1) {
            birthdayTip = String.format(ResourceUtils.getString2(R.string.sign_in_birthday_submit_title), age);
        } else {
            birthdayTip = String.format(ResourceUtils.getString2(R.string.sign_in_birthday_submit_title_2), age);
        }
        showDialog(this, birthdayTip, ResourceUtils.getString2(R.string.sign_in_birthday_submit_info),
                ResourceUtils.getString2(R.string.continues), ResourceUtils.getString2(R.string.edit), false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        submitRegistration();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends only the birthday, with type 4, and does not touch the submitting flag. The loading
     * indicator shown here is hidden when the UpdateUserInfoEvent arrives.
     */
    private void submitBirthday() {
        showLoading();
        UpdateUserInfoPartRequest updateUserInfoPartRequest = new UpdateUserInfoPartRequest();
        // Appending "T00:00:00Z" turns the "yyyy-MM-dd" string into an instant at UTC midnight of
        // that day, and its milliseconds are sent as a decimal string.
        long timeInMillis = TimeUtils.dateStringToMillis(birthday + "T00:00:00Z");
        updateUserInfoPartRequest.setBirthday(timeInMillis + "");
        UploadMediaService.startUpdateUserInfoPartWithType(AppApplication.getInstance(), updateUserInfoPartRequest, 4);
    }

    /**
     * Without an id token, registration cannot proceed, so the user is sent back to
     * GuideStartActivity and this screen is closed.
     */
    private void submitRegistration() {
        String idToken = AppCache.getUserIdToken();
        if (TextUtils.isEmpty(idToken)) {
            AppLog.logInfo("[Login]idToken is null");
            startActivitySimple(GuideStartActivity.class);
            finish();
            return;
        }

        // Ignores taps while a previous request is pending. The flag is set before showLoading so
        // a second tap cannot slip through.
        if (submitting) {
            return;
        }
        submitting = true;

        showLoading();
        List<Integer> genders = likedGenders;

        AppLog.logInfo("[Login]选择的取向：" + genders.toString());
        List<String> likedGendersStr = new ArrayList<>();
        for (Integer liked : genders) {
            String str = liked + "";
            likedGendersStr.add(str);
        }
        List<Integer> genderList = new ArrayList<>();
        genderList.add(gender);

        UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
        // The request carries the liked-gender list, the single chosen gender and the birthday in
        // milliseconds, using the same UTC-midnight conversion as submitBirthday.
        request.setLikedGenders(genders);
        request.setGenders(gender);

        long timeInMillis = TimeUtils.dateStringToMillis(birthday + "T00:00:00Z");
        request.setBirthday(timeInMillis + "");

        // Starts the upload and returns at once. The loading indicator stays up until an
        // UpdateUserInfoEvent or an HTTP failure arrives.
        UploadMediaService.startUpdateUserInfoPart(AppApplication.getInstance(), request);

        AppApplication.trackEvent("signup_age_continue", "");
    }

    // Chooses the next screen once the registration data is stored
    private void navigateAfterRegister() {
        // In replenish mode, an account with avatars goes to verification if it has no verify
        // info. If it passes checkAuditState, it goes to the banned screen when ban type 4 is
        // present, or otherwise to the wait-for-check screen. All other accounts with avatars go
        // to the main screen. An account with no avatars returns to the photo-or-voice step with
        // replenish set.
        if (isReplenish) {
            List<MediaBean> mediaList = AppCache.getUserAvatarList();
            if (mediaList != null && mediaList.size() > 0) {
                new Bundle();
                if (AppCache.getVerifyInfo() == null) {
                    AppLog.logInfo("[START] 没有认证！");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_replenish", true);
                    bundle.putBoolean("is_from_register", true);
                    startActivityWithBundle(VerificationActivity.class, bundle);
                } else if (checkAuditState()) {
                    if (AppCache.containsBannedType(4)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putBoolean("is_from_wait_check", true);
                        startActivityWithBundle(BannedActivity.class, bundle);
                    } else {
                        startActivitySimple(WaitForCheckActivity.class);
                    }
                } else {
                    startActivitySimple(MainActivity.class);
                }
            } else {
                AppLog.logInfo("[START] 没有上传照片！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
            }
        } else {
            // A new registration resets the stored step to 1 before moving on to the
            // photo-or-voice screen. This screen finishes on every path.
            AppCache.setRegisterStep(1);
            startActivitySimple(RegisterPhotoOrVoiceActivity.class);
        }
        finish();
    }


    /**
     * The flag is cleared before the base handling runs, so the user can submit again after a
     * failure. Codes 451 and 1004 record ban type 3, announce RegisterSuccessEvent and replace
     * this screen with the banned screen, and any exception along that path is only printed.
     */
    @Override
    public void onHttpFailure(int code, String msg) {
        submitting = false;

        super.onHttpFailure(code, msg);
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
        }
    }

    /**
     * A success reported through the presenter navigates directly, without the caching done in the
     * event handler.
     */
    @Override
    public void onUserInfoUpdated(UserInfoResponse response) {
        navigateAfterRegister();
    }

    @Override
    public void onUpdateFailed(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_age;
    }

    /**
     * Both presenters are created here and detached in onSubclassDestroy.
     */
    @Override
    public void initViews() {
        presenter = new UpdateUserInfoPresenter(this);
        secondPresenter = new TextEditPresenterImpl(this);
    }

    /**
     * Extras are read first so that gender, liked genders and replenish mode are set before any
     * tap. The theme is applied last, once the views are bound.
     */
    @Override
    public void init() {
        readIntentExtras();
        initViews13();
        setBackPressExit(true);
        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * Theme 1 selects the dark palette and any other value selects the light one. The picker and
     * top bar receive the same raw theme value.
     */
    @Override
    public void applyThemeMode(int theme) {
        int colorRes = 0;


        if (theme == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

            colorRes = R.color.white;
            mTvTitle.setTextColor(ResourceUtils.getColor2(colorRes));
            colorRes = R.color.color_cbc;
            mTvInfo.setTextColor(ResourceUtils.getColor2(colorRes));

            colorRes = R.color.white;
            mTvAge.setTextColor(ResourceUtils.getColor2(colorRes));
            colorRes = R.color.color_cbc;
            mTvAgeTip.setTextColor(ResourceUtils.getColor2(colorRes));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            colorRes = R.color.white;
            mEtAge.setTextColor(ResourceUtils.getColor2(colorRes));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

            colorRes = R.color.black;
            mTvTitle.setTextColor(ResourceUtils.getColor2(colorRes));
            colorRes = R.color.color_bd;
            mTvInfo.setTextColor(ResourceUtils.getColor2(colorRes));

            colorRes = R.color.black;
            mTvAge.setTextColor(ResourceUtils.getColor2(colorRes));
            colorRes = R.color.color_bd;
            mTvAgeTip.setTextColor(ResourceUtils.getColor2(colorRes));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            colorRes = R.color.black;
            mEtAge.setTextColor(ResourceUtils.getColor2(colorRes));
        }

        mPickerAge.setTheme(theme);
        mTopBar.setTheme(theme);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (secondPresenter != null) {
            secondPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lives from onStart to onDestroy, so events that arrive while the screen
        // is stopped are still delivered. The isRegistered checks keep EventBus from rejecting a
        // second register when onStart runs again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * On success it caches the birthday, gender, age and liked genders, posts RegisterSuccessEvent
     * and navigates. On failure, codes 451 and 1004 ban the account, 1006 clears user data and
     * signs out of both NIM and Firebase, and 1016 shows the illegal-age dialog. Any other code
     * only hides the loading indicator.
     */
    @Subscribe
    public void onEventMainThread(final UpdateUserInfoEvent event) {
        AppLog.logInfo("######UpdateUserInfoEvent事件接收:########\n" + event.toString());
        hideLoading();
        submitting = false;
        if (event.isSuccess()) {
            AppCache.setExtraTurn(1);
            // The birthday is cached in milliseconds, using the same UTC-midnight conversion as
            // the request.
            long timeInMillis = TimeUtils.dateStringToMillis(birthday + "T00:00:00Z");
            AppCache.setBirthday(timeInMillis + "");
            AppCache.setUserGender(gender);
            AppCache.setUserAge(age);
            // Joined with underscores so that readIntentExtras can split the value back into a
            // list on a later visit.
            AppCache.setUserLikedGender(UnitConverter2.joinWithUnderscore(likedGenders));
            EventBus.getDefault().post(new RegisterSuccessEvent());
            navigateAfterRegister();
        } else {
            int eventCode = event.getCode();
            if (eventCode == 451 || eventCode == 1004) {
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
            } else if (eventCode == 1006) {
                AppCache.clearUserData();
                NIMClient.getService(AuthService.class).logout();
                signOutFirebase();
            } else if (eventCode == 1016) {//年龄不合法
                showIllegalAgeDialog();
            }
        }
    }

    /**
     * Confirm opens a feedback email and cancel opens the terms page, so both buttons lead away
     * from the dialog's message.
     */
    private void showIllegalAgeDialog() {
        showCustomDialog(this, "", ResourceUtils.getString2(R.string.dlg_age_illegal_info),
                ResourceUtils.getString2(R.string.support), ResourceUtils.getString2(R.string.terms),
                false, false, R.style.MyAlertDialog, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.sendFeedbackEmailDefault(RegisterAgeActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        openTerms();
                    }
                });
    }

    private void openTerms() {
        openWebPage("https://www.datingapp.example/custom/html/terms.html", ResourceUtils.getString2(R.string.label_terms_of_use));
    }

    /**
     * Only a successful forced refresh navigates onward. A successful non-forced refresh, such as
     * the one requested in onResume, just hides the loading indicator.
     */
    @Subscribe
    public void onEventMainThread(final RefreshTokenEvent event) {
        AppLog.logInfo("######RefreshTokenEvent事件接收:########\n" + event.toString());
        hideLoading();
        if (event.isSuccess()) {
            if (event.isForceRefresh()) {
                //强制刷新
                AppLog.logInfo("[Firebase][Login]强刷新成功！！！");
                AppCache.setHasForceRefreshIdToken(true);
                navigateAfterRegister();
            }
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isReplenish = bundle.getBoolean("is_replenish", false);

            gender = bundle.getInt("gender", -1);
            likedGenders = bundle.getIntegerArrayList("parcelable_list_obj");
        }

        // Falls back to the cached underscore-joined value when the intent did not supply the
        // list.
        if (likedGenders == null) {
            String userLikedGender = AppCache.getUserLikedGender();
            if (!TextUtils.isEmpty(userLikedGender)) {
                likedGenders = UnitConverter2.splitOnUnderscore(userLikedGender);
            }
        }
    }

    private void initViews13() {
        mTopBar.setTopBarListener(this);

        // Marks this screen as step 5. navigateAfterRegister overwrites the step with 1 when a new
        // registration moves on.
        AppCache.setRegisterStep(5);

        mEtAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Converts the typed age into a birthday by subtracting it from the current year while
            // keeping today's month and day. For example, typing 25 gives today's month and day 25
            // years back. Clearing the text sets only the local age to 0 and hides the button, so
            // the fields keep the last valid age and birthday. A parse failure, such as a number
            // too large for int, is printed, and the fields and the button are left unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String ageStr = s.toString();
                    int age;
                    if (!TextUtils.isEmpty(ageStr)) {
                        age = Integer.parseInt(ageStr);
                        if (age < 1) {
                            age = 1;
                        }
                        RegisterAgeActivity.this.age = age;
                        Calendar calendar = Calendar.getInstance();
                        // 2. 获取当前系统时间
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        AppLog.logDebug("[AGE]", "当前日期：" + year + "-" + (month + 1) + "-" + day);
                        // 3. 设置新的年份
                        calendar.set(Calendar.YEAR, year - RegisterAgeActivity.this.age);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        // 4. 获取计算后的日期
                        String formattedDate = TimeUtils.formatCalendar(calendar, "yyyy-MM-dd");
                        RegisterAgeActivity.this.birthday = formattedDate;

                        AppLog.logDebug("[AGE]", "生日日期：" + RegisterAgeActivity.this.birthday);
                    } else {
                        age = 0;
                    }
                    // The button shows only for ages of 2 or more, so an entry of 0 or 1 hides it.
                    if (age <= 1) {
                        mTvContinue.setVisibility(View.GONE);
                    } else {
                        mTvContinue.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The handler was created on the main thread, so this runs there after 200 ms to show the
        // keyboard and give the age field focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
                mEtAge.setFocusable(true);
                mEtAge.requestFocus();
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a token refresh on every resume. Its result arrives as the RefreshTokenEvent
        // handled above.
        refreshFirebaseToken(false, false);
    }
}
