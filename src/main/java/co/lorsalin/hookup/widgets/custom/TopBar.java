/*
 * Inflates a shared bar layout into this RelativeLayout and keeps references to its left area,
 * title, and right area, which holds an icon, a text, a second text inside a frame, and a progress
 * bar. During init, XML attributes can set the background, title, right icon and right text. Later
 * setters change the content and visibility of each part. Clicks on the left area or on the title
 * both go to onLeftClick. Clicks on the right area go to onRightClick unless the progress bar is
 * visible, so setLoading(true) also blocks right clicks.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import app.util.ResourceUtils;
import res.StyleableIds;

/**
 * 自定义顶部栏view，包含左右按钮以及标题
 */
public class TopBar extends RelativeLayout implements  View.OnClickListener {

    private RelativeLayout layoutRoot;
    private LinearLayout layoutLeft, layoutRight;
    private FontBoldTextView2 titleView;

    //右侧有两个选项，一个是icon一个是textview,某些页面选择放开一个
    private ImageView rightIcon, leftIcon;
    private FontMediueTextView2 rightTextView;
    private FontBoldTextView2 rightText2View;
    /**
     * The progress bar's visibility is the only loading flag: isLoading, setLoading and onClick
     * all read or write it.
     */
    private ProgressBar progressBar;
    private FrameLayout rightText2Layout;

    private Context context;
    /**
     * Stays null until setTopBarListener is called; until then onClick ignores every click.
     */
    private TopBarListener listener;

    public TopBar(Context context) {
        super(context);
        init(context,null);
    }

    /**
     * Type 1 gives a white title and white back arrow; any other value gives black ones. The
     * background is left unchanged.
     */
    public void setTheme(int type) {
        if (type == 1) {
            titleView.setTextColor(ResourceUtils.getColor2(R.color.white));
            leftIcon.setImageResource(R.drawable.arrow_back_2_w);
        }else {
            titleView.setTextColor(ResourceUtils.getColor2(R.color.black));
            leftIcon.setImageResource(R.drawable.arrow_back_2);
        }
    }

    /**
     * Every constructor calls this before any setter, and each setter relies on the view fields
     * found here. The title and right-text views in the returned layout are assumed to be the font
     * classes cast below.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context =context;

        // Inflating with this view as root attaches the layout's children to the bar itself, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.top_bar_common,this);

        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        layoutRight = (LinearLayout) findViewById(R.id.layout_right);
        titleView = (FontBoldTextView2) findViewById(R.id.tv_top_bar_title);
        rightTextView = (FontMediueTextView2) findViewById(R.id.tv_right);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightText2View = (FontBoldTextView2) findViewById(R.id.tv_right_2);
        rightText2Layout = (FrameLayout) findViewById(R.id.layout_right_2);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        titleView.setOnClickListener(this);
        layoutLeft.setOnClickListener(this);
        layoutRight.setOnClickListener(this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TopBarAttr);
            // An unset colour reads as 0 and is skipped. A fully transparent colour also has the
            // value 0, so it is skipped too and the layout's own background stays.
            int bgColor = a.getColor(0, 0);
            // 0 表示未设置；不透明颜色的 ARGB 值为负数
            if (bgColor != 0) {
                setBackgroundColor(bgColor);
            }

            String title = a.getString(3);
            // This branch runs only when attributes were given. A missing or empty title hides the
            // title view, while a bar built in code keeps the layout's default title visibility.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }

            // The icon and the right text are not exclusive, so both show if both attributes are
            // set. This block only ever makes the right area visible and never hides it.
            Drawable rightSrc  = a.getDrawable(1);
            if (rightSrc != null) {
                layoutRight.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                rightIcon.setImageDrawable(rightSrc);
            }

            String rightTextText = a.getString(2);
            if (!TextUtils.isEmpty(rightTextText)) {
                rightTextView.setText(rightTextText);

                layoutRight.setVisibility(VISIBLE);
                rightTextView.setVisibility(VISIBLE);
            }

            a.recycle();
        }
    }

    public boolean isLoading() {
        return null != progressBar && progressBar.getVisibility() == VISIBLE;
    }

    /**
     * The right area is made visible even when visible is false; only the frame around the second
     * text is hidden.
     */
    public void setRightText2LayoutVisible(boolean visible) {
        if (rightText2Layout != null) {
            rightText2Layout.setVisibility(visible ? VISIBLE : GONE);
        }

        if (layoutRight != null) {
            layoutRight.setVisibility(VISIBLE);
        }
    }

    /**
     * The spinner and the second right text swap places, so the text is hidden while loading and
     * shown again afterwards.
     */
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? VISIBLE : GONE);
        }
        if (rightText2View != null) {
            rightText2View.setVisibility(loading ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
            case R.id.tv_top_bar_title:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.layout_right:
                if (listener != null) {
                    // While the spinner shows, the right click is dropped without calling the
                    // listener.
                    if (progressBar != null) {
                        if (progressBar.getVisibility() == VISIBLE) {
                            break;
                        }
                    }
                    listener.onRightClick();
                }
                break;
        }
    }

    public interface TopBarListener {
        public void onLeftClick();
        public void onRightClick();
    }

    /**
     * A resId of 0 or less hides only the icon; the left area stays clickable and still reports
     * onLeftClick.
     */
    public void setLeftIcon(int resId) {
        if (resId > 0) {
            leftIcon.setImageResource(resId);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    public void setRightBtnEnable(boolean enable) {
        // Disabling the right area stops it from delivering clicks; only the right text's colour
        // shows the state, and the icon keeps its look.
        layoutRight.setEnabled(enable);
        if (enable) {
            rightTextView.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
        } else {
            rightTextView.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
        }
    }

    /**
     * Unlike setRightText, this also shows the right area, so setRightText on a hidden area needs
     * showRight as well.
     */
    public void setRightIcon(int resId) {
        if (resId > 0) {
            layoutRight.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(resId);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setText(text);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
    }

    /**
     * Only the text view is toggled; the frame from setRightText2LayoutVisible and the right area
     * keep their visibility.
     */
    public void setRightText2(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightText2View.setText(text);
            rightText2View.setVisibility(VISIBLE);
        } else {
            rightText2View.setVisibility(GONE);
        }
    }

    public void setRightText2LayoutBg(int res) {
        if (null != rightText2Layout) {
            rightText2Layout.setBackgroundResource(res);
        }
    }

    /**
     * color is a colour resource id resolved through ResourceUtils, not an ARGB value.
     */
    public void setRightText2WithColor(String t, int color) {
        if (!TextUtils.isEmpty(t)) {
            rightText2View.setText(t);
            rightText2View.setVisibility(VISIBLE);
            rightText2View.setTextColor(ResourceUtils.getColor2(color));
        } else {
            rightText2View.setVisibility(GONE);
        }
    }

    public void setTitle(String title){
        // The title is shown even when it is null or empty, unlike the attribute path in init,
        // which hides it.
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void hideLeft() {
        layoutLeft.setVisibility(GONE);
    }

    public void hideRight(){
        layoutRight.setVisibility(GONE);
    }

    public void hideTitle(){
        titleView.setVisibility(GONE);
    }

    public void showRight(){
        layoutRight.setVisibility(VISIBLE);
    }

    /**
     * Back to the plain bar: back button shown, right area hidden, no loading.
     */
    public void reset() {
        // The title, icons and texts are left as they were; only the areas' visibility and the
        // spinner are reset.
        layoutLeft.setVisibility(VISIBLE);
        layoutRight.setVisibility(GONE);
        setLoading(false);
    }

    /**
     * Lays the bar out and draws it again after its parts were changed.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void setTopBarListener(TopBarListener listener){
        this.listener = listener;
    }

}
