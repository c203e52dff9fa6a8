/*
 * Shows a full-screen warning whose last paragraph contains an in-text "contact us" link that
 * opens a feedback email, plus a close icon that finishes the screen. The base activity calls
 * init, which runs setupLayout. setupLayout pads the root for the status bar and then styles the
 * paragraph for the cached theme mode. The link is made by finding the link string inside the
 * paragraph string and covering that range with a clickable span and a colour span. Both strings
 * come from resources, and the paragraph is expected to contain the link text.
 */
package co.lorsalin.hookup.module.offense;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import statusbar.StatusBarHelper;

import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

/**
 * Offense warning activity.
 */
public class OffenseWarningActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    FrameLayout mLayoutRoot;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    /**
     * Holds the spannable paragraph. It needs LinkMovementMethod, set in setWarningText, before
     * its clickable span reacts to taps.
     */
    @BindView(R.id.offense_warning_info_part_3)
    FontMediueTextView2 mTvOffenseWarningInfoPart3;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_offense;
    }

    @Override
    public void initViews() {
    }

    private void setupLayout() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        setWarningText(AppCache.getThemeMode());
    }

    private void setWarningText(int theme) {
        String contactTxt = ResourceUtils.getString2(R.string.offense_warning_info_part_3);
        String clickTxt = ResourceUtils.getString2(R.string.link_contact_us);
        // index is where the link text first occurs, and clickIndexLen is the exclusive end. For
        // example, link text of length 10 found at 20 gives the span range 20 to 30, which covers
        // characters 20 through 29.
        int index = contactTxt.indexOf(clickTxt);
        int clickIndexLen = index + clickTxt.length();
        SpannableString spannableString = new SpannableString(contactTxt);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openContactUs();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips the default link styling, so there is no link colour and
                // no underline here. The visible colour comes only from the ForegroundColorSpan
                // set on the same range below.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span, index, clickIndexLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 1 = dark theme
        ForegroundColorSpan colorSpan = theme == 1 ?
                new ForegroundColorSpan(Color.parseColor("#836D94"))
                :
                new ForegroundColorSpan(Color.parseColor("#167CC1"));
        spannableString.setSpan(colorSpan, index, clickIndexLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvOffenseWarningInfoPart3.setText(spannableString);
        // An alpha of zero makes the pressed-link highlight invisible, so tapping does not flash a
        // background behind the link.
        mTvOffenseWarningInfoPart3.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // Without a movement method the TextView never passes touches to the ClickableSpan, and
        // the link would not respond.
        mTvOffenseWarningInfoPart3.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int theme) {
    }

    @Override
    public void onSubclassDestroy() {
    }

    @Override
    public void init() {
        setupLayout();
        setupData();
        setupListeners();
    }

    private void setupData() {
    }

    private void setupListeners() {
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        // Only the close icon is bound to this handler, so a click here always ends the screen.
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    private void openContactUs() {
        // The email subject is fixed. This activity is passed as the context for starting the
        // email.
        AppUtils.sendFeedbackEmailWithSubject(this, "Inappropriate Behavior Detected");
    }
}
