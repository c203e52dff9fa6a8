/*
 * Shows one user's avatar and city in a full-screen dialog whose content slides up as a bottom
 * sheet, and reports the user's choice through ReceiveSfCallback. The caller constructs it with a
 * callback, may call applyTheme, then calls showUser, which stores the user, fills the views,
 * shows the dialog and expands the sheet 100 ms later. Start chat and view profile notify the
 * callback and then hide the sheet. The sheet callback turns the hidden state into dismiss, and
 * dismiss reports onDismissed with the stored user. The close icon dismisses directly without
 * hiding the sheet first.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import co.lorsalin.hookup.R;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ReceiveSfDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private CoordinatorLayout rootLayout;
    private RelativeLayout contentLayout;
    private BottomSheetBehavior sheetBehavior;
    private AvatarView avatarView;
    private FontBoldTextView startChatText;
    private FontBoldTextView viewProfileText;
    private ImageView closeIcon;
    private LinearLayout bgLayout;
    private CustomDlgBgView dlgBgView;

    /**
     * Bound to the looper of the thread that builds the dialog; used only to delay the sheet
     * expansion in showUser.
     */
    private Handler handler = new Handler();
    private ReceiveSfCallback callback;
    /**
     * Set by showUser and passed to every callback method; it stays null until showUser runs, so a
     * dismiss before that reports null.
     */
    private UserInfoV3Response userInfo;
    private ImageView locationIcon;
    private FontMediueTextView locationText;
    private LinearLayout locationLayout;
    private FontMediueTextView tipText;
    private RelativeLayout tipLayout;

    /**
     * Views must be looked up before listeners are attached and before getSheetBehavior wraps
     * contentLayout, so the order of these steps matters.
     */
    public ReceiveSfDialog(Context context, ReceiveSfCallback callback) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_receive_sf);
        try {
            rootLayout = (CoordinatorLayout) findViewById(R.id.layout_root);
            if (rootLayout != null) {
                // The empty listener makes the full-screen root consume taps, so tapping the
                // dimmed area around the sheet does nothing.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        avatarView = (AvatarView) findViewById(R.id.avatar_view);
        startChatText = (FontBoldTextView) findViewById(R.id.tv_start_chat);
        viewProfileText = (FontBoldTextView) findViewById(R.id.tv_view_profile);
        bgLayout = (LinearLayout) findViewById(R.id.layout_bg);
        dlgBgView = (CustomDlgBgView) findViewById(R.id.dlg_bg_view);

        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationText = (FontMediueTextView) findViewById(R.id.tv_location);
        tipText = (FontMediueTextView) findViewById(R.id.tv_tip);
        locationLayout = (LinearLayout) findViewById(R.id.layout_location);
        tipLayout = (RelativeLayout) findViewById(R.id.layout_tip);

        startChatText.setOnClickListener(this);
        viewProfileText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        this.context = context;
        this.callback = callback;

        // Starts with the light colours; applyTheme repeats this call with the same 94 and either
        // white or dark colours.
        dlgBgView.setCircleRadioAndDefColor(94, new int[]{
                Color.WHITE, Color.WHITE
        });
        setupWindow();
        // The sheet starts hidden so that showUser's later switch to expanded brings it up from
        // below.
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Creates the behavior on first use and attaches the state callback only once. Any move to the
     * hidden state, including hideSheet, ends in dismiss through this callback.
     */
    private BottomSheetBehavior getSheetBehavior() {
        if (sheetBehavior == null) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }

        return sheetBehavior;
    }

    /**
     * Lets the layout draw under a transparent status bar, fills the screen with a 0.7 dim, and
     * clears the window background so only the layout's own drawables show.
     */
    private void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();

        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.7F;
        window.setAttributes(params);
        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back-key cancel goes through Dialog's cancel, which calls dismiss, so onDismissed still
        // fires.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * The callback runs before super.dismiss, on every route: close icon, hidden sheet and back
     * key.
     */
    @Override
    public void dismiss() {
        if (callback != null) {
            callback.onDismissed(userInfo);
        }
        super.dismiss();
    }

    /**
     * A start-chat or view-profile tap is followed by onDismissed once the sheet reports hidden,
     * so a listener sees two calls for one tap.
     */
    public interface ReceiveSfCallback {
        void onStartChat(UserInfoV3Response name); //回调事件的监听
        void onViewProfile(UserInfoV3Response userInfo);
        void onDismissed(UserInfoV3Response userInfo);
    }

    /**
     * Only 1 selects the dark resources; any other value restores the normal ones. It changes
     * resources only, so it works before or after showUser.
     */
    public void applyTheme(int theme) { //0 normal,1 dark
        if (theme == 1) {
            locationLayout.setBackgroundResource(R.drawable.bg_reveive_sf_location_dark);
            tipLayout.setBackgroundResource(R.drawable.bg_reveive_sf_tip_dark);
            locationText.setTextColor(ResourceUtils.getColor2(R.color.white));
            tipText.setTextColor(ResourceUtils.getColor2(R.color.font_color_cec));
            viewProfileText.setTextColor(ResourceUtils.getColor2(R.color.white));
            viewProfileText.setBackgroundResource(R.drawable.bg_common_frame_btn_gray_dark);
            bgLayout.setBackgroundResource(R.drawable.bg_common_white_top_rc40_dark);
            dlgBgView.setCircleRadioAndDefColor(94, new int[]{
                    0xFF310C4D, 0xFF310C4D
            });
            closeIcon.setAlpha(0.7f);
            locationIcon.setImageResource(R.drawable.dlg_location_dark);
        } else {
            bgLayout.setBackgroundResource(R.drawable.bg_common_white_top_rc40);
            dlgBgView.setCircleRadioAndDefColor(94, new int[]{
                    Color.WHITE, Color.WHITE
            });
            closeIcon.setAlpha(1.0f);
            locationLayout.setBackgroundResource(R.drawable.bg_reveive_sf_location);
            tipLayout.setBackgroundResource(R.drawable.bg_reveive_sf_tip);
            locationText.setTextColor(ResourceUtils.getColor2(R.color.black));
            tipText.setTextColor(ResourceUtils.getColor2(R.color.black));
            viewProfileText.setTextColor(ResourceUtils.getColor2(R.color.color_41));
            viewProfileText.setBackgroundResource(R.drawable.bg_common_frame_btn_gray);
            locationIcon.setImageResource(R.drawable.dlg_location);
        }
    }

    /**
     * info must be non-null, since getCity is called on it. An empty or null city leaves the
     * location text as it was; a null avatar passes an empty URL to the avatar view.
     */
    public void showUser(UserInfoV3Response info) {
        this.userInfo = info;

        String city = info.getCity();

        MediaBean head = userInfo.getAvatar();
        String sourceUrl = "";
        if (head != null) {
            sourceUrl = head.getFullUrl();
        }
        if (!TextUtils.isEmpty(city)) {
            locationText.setText(city);
        }

        avatarView.setData(sourceUrl, ""); //加载头像
        show();

        // The 100 ms delay lets show() put the window up before the sheet is asked to expand.
        handler.postDelayed(new Runnable() { //显示底弹窗
            @Override
            public void run() {
                // The state check skips a second expand request, for example when showUser is
                // called again while the sheet is already open.
                if (getSheetBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored, which prevents repeated callbacks
        // from quick double taps.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_start_chat:
                if (callback != null) {
                    callback.onStartChat(userInfo);
                }
                hideSheet();
                break;

            case R.id.tv_view_profile:
                if (callback != null) {
                    callback.onViewProfile(userInfo);
                }
                hideSheet();
                break;

            // Unlike the two actions above, close calls dismiss at once, so no callback other than
            // onDismissed fires and the sheet is not moved to hidden first.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Only changes the sheet state; the dismiss follows from the callback set up in
     * getSheetBehavior.
     */
    public void hideSheet() {
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
