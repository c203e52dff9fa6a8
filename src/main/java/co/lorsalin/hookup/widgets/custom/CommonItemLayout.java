/*
 * Builds a reusable row made of a label, a description, an extra description, two optional icons,
 * a badge and a right-side arrow or check mark. The row is first filled from XML attributes in
 * initView and afterwards through setters. Each text and icon setter hides its view on empty or
 * null input and shows it otherwise. Beyond display, the row keeps state for its caller: the
 * LabelBean list shown as the description, a capped min/max range, free int and string payloads,
 * and the checked flag that setChecked and the theme methods turn into colours and check-mark
 * images. Clicks on the inner item layout go to the registered CommonItemListener.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import res.StyleableIds;

import java.util.ArrayList;
import java.util.List;

import app.util.ClickGuard;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import listener.CommonItemListener;

public class CommonItemLayout extends RelativeLayout {

    private LinearLayout labelLayout;
    private RelativeLayout matchParentLayout;
    private FontSemiBoldTextView labelText;
    private FontSemiBoldTextView descText;
    private FontMediueTextView exDescText;
    private ImageView labelIcon;
    private ImageView labelIcon2;
    private ImageView rightArrow;
    private RelativeLayout itemLayout;
    private ImageView checkMark;
    private View badgeView;

    /**
     * Description colour from the XML attribute, or its built-in default. The light branch of
     * applyTheme restores it after the dark theme has replaced it.
     */
    private int descDefaultColor;
    private FrameLayout iconLayout;

    // 右侧的标记类型
    // 0表示：右箭头，1表示：钩钩，2表示：不显示任何标记
    private int rightMode = 0;

    // 背景的类型
    private int backgroundType = -1;

    // 是否选中
    private boolean checked;
    private String descString;

    private Context context;
    private CommonItemListener commonItemListener;

    /**
     * Unchecked and checked label colours. initView overwrites both from attributes, and in the
     * light theme setChecked picks between them.
     */
    private int labelColor = 0xFFBDBDBD;
    private int labelColorChecked = 0xff000000;
    
    /**
     * Items behind the description text. The first entry is what getLabelBean returns and what
     * isLabelSelected compares against. setDescTextByLabel and setDescTextByLabelList replace the
     * whole list.
     */
    private ArrayList<LabelBean> labelBeans;
    
    /**
     * setId stores the id here and passes it to the View version; getId returns the View id.
     * initView sets this field to 0 after the super constructor has run.
     */
    private int id;
    /**
     * Caller-owned payloads: stored and returned by their accessors, never read by this class.
     */
    private String strData;
    private int intData;
    private boolean useAltLabelBeans = false; // 是否使用另外一组的筛选数据
    private ArrayList<LabelBean> altLabelBeans;
    private ArrayList<LabelBean> pendingLabelBeans;

    /**
     * Filled by setDescTextByValueRange. maxValue holds the capped value, not the raw argument.
     */
    private int minValue;
    private int maxValue;
    private int heightValue;
    private int heightMinValue;
    private int heightMaxValue;
    
    public CommonItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // These locals start at the values used when the view is built from code with no
        // attributes. The styled-attribute block below overwrites them only when attrs is
        // non-null.
        Drawable labelIconDrawable = null;
        Drawable rightArrowDrawable = null;
        Drawable labelIcon2Drawable = null;
        boolean showRightArrow = false;
        int backgroundType = -1;
        String labelTextString = "";
        String descTextString = "";
        String exDescTextString = "";
        int labelColor = 0xff000000;
        int labelColorChecked = 0xff000000;
        float labelWidth = 0;
        boolean checked = false;
        int minHeight = 0;
        int rightMode = 0;
        float descTextSizePx = 0;

        // 210 dp is only the fallback for a missing label-width attribute when attrs exist. When
        // the view is built from code, labelWidth stays 0 and the layout file's width is kept.
        int defaultLabelWidth = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 210f);
        descDefaultColor = 0xFF58CEB7;
        labelBeans = new ArrayList<>();
        altLabelBeans = new ArrayList<>();
        pendingLabelBeans = new ArrayList<>();

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CommonItemLayout);
            if (a != null) {
                // indices into the CommonItemLayout styleable
                rightMode = a.getInteger(14, 0);
                backgroundType = a.getInteger(0, -1);
                labelTextString = a.getString(7);
                descTextString = a.getString(2);
                a.getString(4);
                exDescTextString = a.getString(5);
                labelColor = a.getColor(9, 0xff000000);
                labelColorChecked = a.getColor(8, 0xff000000);
                descDefaultColor = a.getColor(3, 0xFF58CEB7);
                labelWidth = a.getDimension(13, defaultLabelWidth);
                showRightArrow = a.getBoolean(16, false);
                labelIconDrawable = a.getDrawable(6);
                rightArrowDrawable = a.getDrawable(15);
                labelIcon2Drawable = a.getDrawable(10);
                checked = a.getBoolean(1, false);
                minHeight = (int) a.getDimension(11, 0);
                descTextSizePx = a.getDimension(12, 0);
                // recycle hands the TypedArray back for reuse, so it must not be read after this
                // line.
                a.recycle();
            }
        }

        this.rightMode = rightMode;
        this.backgroundType = backgroundType;

        // Inflating into this makes layout_common_item's views children of this row. Every
        // findViewById below depends on it, so it must come first.
        inflate(context, R.layout.layout_common_item, this);

        labelLayout = (LinearLayout) findViewById(R.id.layout_label);
        matchParentLayout = (RelativeLayout) findViewById(R.id.match_parent);
        if (labelWidth > 0) {
            // The casts require labelLayout and matchParentLayout to sit directly in a
            // RelativeLayout in the layout file; otherwise they throw ClassCastException. With the
            // 210 dp default, the label column is 210 dp wide and the margin below starts the
            // right-hand content 210 dp from the left.
            LayoutParams labelParams = (LayoutParams) labelLayout.getLayoutParams();
            labelParams.width = (int) labelWidth;
            labelLayout.setLayoutParams(labelParams);

            LayoutParams matchParentParams = (LayoutParams) matchParentLayout.getLayoutParams();
            // This params object is changed in place without setLayoutParams. The layout reads the
            // same object at its first pass, which has not happened yet during construction.
            matchParentParams.leftMargin = (int) labelWidth;
        }

        this.checked = checked;

        this.labelColor = labelColor;
        this.labelColorChecked = labelColorChecked;

        labelText = (FontSemiBoldTextView) findViewById(R.id.tv_label);
        descText = (FontSemiBoldTextView) findViewById(R.id.tv_desc);
        exDescText = (FontMediueTextView) findViewById(R.id.tv_ex_desc);
        labelIcon = (ImageView) findViewById(R.id.iv_icon);
        labelIcon2 = (ImageView) findViewById(R.id.iv_label_icon_2);
        rightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        iconLayout = (FrameLayout) findViewById(R.id.layout_icon);
        checkMark = (ImageView) findViewById(R.id.iv_right_check_mark);
        badgeView = findViewById(R.id.view_badge);

        // One attribute sizes both the label and the description text; 0 keeps the layout's sizes.
        if (descTextSizePx > 0) {
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSizePx);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSizePx);
        }

        setLabelText(labelTextString);
        setDescText(descTextString);
        setExDescText(exDescTextString);
        // Must follow setLabelText: setLabelTextColor does nothing while the label is hidden, so
        // an empty label text drops this colour.
        setLabelTextColor(labelColor);
        setDescTextColor(descDefaultColor);
        setLabelIcon(labelIconDrawable);
        setLabelIcon2(labelIcon2Drawable);
        // Case 3 hides both marks but, unlike case 2, leaves showRightArrow as read from the
        // attribute, so the call below can show the arrow again. A value outside 0 to 3 leaves
        // both marks at the layout's visibility until that call.
        switch (rightMode) {
            case 0:
                rightArrow.setVisibility(View.VISIBLE);
                checkMark.setVisibility(View.GONE);
                showRightArrow = true;
                break;
            case 1:
                rightArrow.setVisibility(View.GONE);
                checkMark.setVisibility(View.VISIBLE);
                showRightArrow = false;
                break;
            case 2:
                rightArrow.setVisibility(View.GONE);
                checkMark.setVisibility(View.GONE);
                showRightArrow = false;
                break;
            case 3:
                rightArrow.setVisibility(View.GONE);
                checkMark.setVisibility(View.GONE);
                break;
        }
        setIsShowRightArrow(showRightArrow);
        // Runs after the visibility switch, and setRightArrow makes the arrow visible. An arrow
        // drawable attribute therefore shows the arrow even in modes 1 and 2.
        if (null != rightArrowDrawable) {
            setRightArrow(rightArrowDrawable);
        }
        id = 0;
        itemLayout = (RelativeLayout) findViewById(R.id.layout_item);
        // Any positive type adds 20 dp side padding and 12 dp top and bottom padding. Only types 1
        // and 2 also get a background, and only when applyTheme runs.
        if (backgroundType > 0) {
            int paddingLeftRight = ScreenUtils.dpToPixelsRounded(context,  20f);
            int paddingTopBottom = ScreenUtils.dpToPixelsRounded(context, 12f);
            itemLayout.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        }
        
        // A zero minimum height leaves the layout's own minimum in place.
        if (minHeight != 0) {
            itemLayout.setMinimumHeight(minHeight);
        }

        // itemLayout becomes clickable and consumes the touch, so a click listener set on the row
        // itself is not reached for taps inside it. Callers receive clicks through
        // setCommonItemListener instead.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fast repeated clicks are ignored, except for check-mark items
                if (ClickGuard.isFastClick() && CommonItemLayout.this.rightMode != 1) return;
                if (null != commonItemListener) {
                    commonItemListener.onCommonItemClick(CommonItemLayout.this);
                }
            }
        });
    }

    /**
     * Chooses dark or light from themeMode and uses the color_ac9 resource as the dark label
     * colour.
     */
    public void applyThemeMode(int themeMode) {
        applyTheme(themeMode, ResourceUtils.getColor2(R.color.color_ac9));
    }

    /**
     * Matches by value only, against the first stored bean. Example: a stored value "3" and an
     * argument value "3" give true. An empty stored value gives false even when the argument's
     * value is empty too. Labels are not compared.
     */
    public boolean isLabelSelected(LabelBean labelBean) {
        LabelBean selectedLabelBean = getLabelBean();
        if (selectedLabelBean == null || labelBean == null) {
            return false;
        }

        String label = selectedLabelBean.getLabel();
        String value = selectedLabelBean.getValue();
        if (!TextUtils.isEmpty(value) && value.equals(labelBean.getValue())) {
            return true;
        }

        return false;
    }

    /**
     * themeMode 1 selects dark drawables and colours; every other value selects light. The light
     * branch sets the label to the black resource regardless of checked, so call setChecked
     * afterwards to get the checked colour back. Background types other than 1 and 2 keep their
     * current background.
     */
    public void applyTheme(int themeMode, int darkLabelColor) {
        // 1 is the dark theme
        if (themeMode == 1) {
            setLabelTextColor(darkLabelColor);
            setDescTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            // The check-mark image follows the stored checked flag here even when rightMode is not
            // 1, unlike in setChecked.
            checkMark.setImageResource(checked ? R.drawable.check_mark_c_s_dark : R.drawable.check_mark_c_n_dark);
            rightArrow.setImageResource(R.drawable.arrow_right_gray_dark);

            switch (backgroundType) {
                case 1:
                    this.itemLayout.setBackgroundResource(R.drawable.bg_common_item_1_r30_dark);
                    break;
                case 2:
                    this.itemLayout.setBackgroundResource(R.drawable.bg_common_item_2_r30_dark);
                    break;
            }
        } else {
            setLabelTextColor(ResourceUtils.getColor2(R.color.black));
            setDescTextColor(descDefaultColor);
            checkMark.setImageResource(checked ? R.drawable.check_mark_c_s : R.drawable.check_mark_c_n);
            rightArrow.setImageResource(R.drawable.arrow_right_gray);

            switch (backgroundType) {
                case 1:
                    this.itemLayout.setBackgroundResource(R.drawable.bg_common_item_1_r30);
                    break;
                case 2:
                    this.itemLayout.setBackgroundResource(R.drawable.bg_common_item_2_r30);
                    break;
            }
        }
    }
    
    public void setBadgeVisible(boolean visible) {
        if (null != badgeView) {
            // GONE rather than INVISIBLE, so a hidden badge takes no space.
            badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the arrow is touched; the check mark keeps its visibility.
     */
    public void setIsShowRightArrow(boolean isShowRightArrow) {
        if (rightArrow != null) {
            if (isShowRightArrow) {
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                rightArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A resource id of 0 or less hides both the icon and its surrounding container; any positive
     * id shows both.
     */
    public void setLabelIcon(int rsid) {
        if (null != labelIcon) {
            if (rsid <= 0) {
                labelIcon.setVisibility(View.GONE);
                iconLayout.setVisibility(View.GONE);
                return;
            }

            labelIcon.setVisibility(View.VISIBLE);
            labelIcon.setImageResource(rsid);
            iconLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setLabelIcon(Drawable drawable) {
        if (null != labelIcon) {
            if (null == drawable) {
                labelIcon.setVisibility(View.GONE);
                iconLayout.setVisibility(View.GONE);
                return;
            }

            labelIcon.setVisibility(View.VISIBLE);
            labelIcon.setImageDrawable(drawable);
            iconLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setLabelIcon, there is no container to toggle here.
     */
    public void setLabelIcon2(Drawable drawable) {
        if (null != labelIcon2) {
            if (null == drawable) {
                labelIcon2.setVisibility(View.GONE);
                return;
            }

            labelIcon2.setVisibility(View.VISIBLE);
            labelIcon2.setImageDrawable(drawable);
        }
    }

    /**
     * An id of 0 or less hides the arrow; any other id shows it, whatever rightMode is.
     */
    public void setRightArrow(int rsId) {
        if (null != rightArrow) {
            if (rsId <= 0) {
                rightArrow.setVisibility(View.GONE);
                return;
            }

            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setImageResource(rsId);
        }
    }

    public void setRightArrow(Drawable drawable) {
        if (null != rightArrow) {
            if (null == drawable) {
                rightArrow.setVisibility(View.GONE);
                return;
            }

            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setImageDrawable(drawable);
        }
    }

    /**
     * Reads what the view shows. After setDescTextByHtml, setDescTextByLabel or
     * setDescTextByValueRange, this differs from getDescText.
     */
    public String getDesc() {
        if (null != descText) {
            return descText.getText().toString();
        }

        return "";
    }

    /**
     * Only setDescText updates this value.
     */
    public String getDescText() {
        return this.descString;
    }

    public void setDescHint(String hint) {
    }

    public void setLabelText(String labelTextString) {
        if (null != labelText) {
            if (TextUtils.isEmpty(labelTextString)) {
                labelText.setVisibility(View.GONE);
                return;
            }

            labelText.setVisibility(View.VISIBLE);
            labelText.setText(labelTextString);
        }
    }

    public void setDescText(@Nullable String descTextString) {
        if (null != descText) {
            if (TextUtils.isEmpty(descTextString)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(descTextString);
            }

            // Stored even when empty or null, so getDescText returns exactly the last argument
            // passed here.
            this.descString = descTextString;
        }
    }
    
    /**
     * Html.fromHtml turns the markup into styled text. descString is left untouched.
     */
    public void setDescTextByHtml(@Nullable String descHtmlString) {
        if (null != descText) {
            if (TextUtils.isEmpty(descHtmlString)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(Html.fromHtml(descHtmlString));
            }
        }
    }

    /**
     * The stored bean is a fresh copy holding only the label and value, so later changes to the
     * caller's bean do not reach it. Null input still stores one new bean with nothing set on it,
     * so getLabelBean then returns that bean rather than null.
     */
    public void setDescTextByLabel(@Nullable LabelBean labelBean) {
        if (labelBeans == null) {
            labelBeans = new ArrayList<>();
        }

        LabelBean newLabelBean = new LabelBean();
        if (labelBean != null) {
            newLabelBean.setLabel(labelBean.getLabel());
            newLabelBean.setValue(labelBean.getValue());
        }
        labelBeans.clear();
        labelBeans.add(newLabelBean);

        String labelDesc = null;
        if (labelBean != null) labelDesc = labelBean.getLabel();
        
        if (null != descText) {
            if (TextUtils.isEmpty(labelDesc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(labelDesc);
            }
        }
    }

    /**
     * The stored list receives the same bean references as labelBeans; null clears it. The text
     * comes from pendingBeans only when both lists are non-null, labelBeans has more than one item
     * and the sizes match; otherwise it comes from the stored beans. Example: labelBeans [A, B]
     * with pendingBeans [X, Y] shows "X, Y", while labelBeans [A] with pendingBeans [X] shows "A".
     */
    public void setDescTextByLabelList(List<LabelBean> labelBeans, List<LabelBean> pendingBeans, List<LabelBean> altLabelBeans) {
        if (this.labelBeans == null) {
            this.labelBeans = new ArrayList<>();
        }

        this.labelBeans.clear();
        if (null != labelBeans) this.labelBeans.addAll(labelBeans);

        StringBuffer labelDescs = new StringBuffer();
        if (pendingBeans != null && labelBeans != null && labelBeans.size() > 1 && labelBeans.size() == pendingBeans.size()) {
            for (int i = 0; i < pendingBeans.size(); i++) {
                LabelBean labelBean = pendingBeans.get(i);
                // Null entries are skipped without adding a separator. A bean whose label is null
                // appends the text "null".
                if (labelBean != null) {
                    if (labelDescs.length() > 0) {
                        labelDescs.append(", ");
                    }
                    labelDescs.append(labelBean.getLabel());
                }
            }
        } else {
            for (int i = 0; i < this.labelBeans.size(); i++) {
                LabelBean labelBean = this.labelBeans.get(i);
                if (labelBean != null) {
                    if (labelDescs.length() > 0) {
                        labelDescs.append(", ");
                    }
                    labelDescs.append(labelBean.getLabel());
                }
            }
        }

        String labelDesc = labelDescs.toString();

        if (null != descText) {
            if (TextUtils.isEmpty(labelDesc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(labelDesc);
            }
        }
    }

    /**
     * Example: (18, 60, 50) shows "18 ~ 50+" and stores maxValue 50; (18, 40, 50) shows "18 ~ 40".
     * A max exactly at the cap also gets the plus sign. minValue is stored unchanged.
     */
    public void setDescTextByValueRange(int minValue, int maxValue, int maxTipValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;

        String maxValueString = "";

        maxValueString += this.maxValue;
        if (maxValue >= maxTipValue) {
            maxValueString = maxTipValue + "+";
            this.maxValue = maxTipValue;
        }

        String valueRangeString = this.minValue + " ~ " + maxValueString;

        if (null != descText) {
            if (TextUtils.isEmpty(valueRangeString)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(valueRangeString);
            }
        }
    }

    /**
     * Empty or null hides the extra description. The text is not stored anywhere.
     */
    public void setExDescText(String descTextString) {
        if (null != exDescText) {
            if (TextUtils.isEmpty(descTextString)) {
                exDescText.setVisibility(View.GONE);
            } else {
                exDescText.setVisibility(View.VISIBLE);
                exDescText.setText(descTextString);
            }
        }
    }

    /**
     * The check-mark image changes only in rightMode 1. The label colour is set on every call:
     * white in dark theme, otherwise labelColorChecked when checked and labelColor when not.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (rightMode == 1) {
            if (null != checkMark) {
                if (AppCache.isDarkTheme()) {
                    checkMark.setImageResource(checked ? R.drawable.check_mark_c_s_dark : R.drawable.check_mark_c_n_dark);
                } else {
                    checkMark.setImageResource(checked ? R.drawable.check_mark_c_s : R.drawable.check_mark_c_n);
                }
            }
        }

        // The theme comes from AppCache rather than from an argument, so the colour follows the
        // app's current theme setting at the time of the call.
        if (AppCache.isDarkTheme()) {
            setLabelTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            setLabelTextColor(checked ? labelColorChecked : labelColor);
        }
    }

    public int getHeightValue() {
        return heightValue;
    }

    public int getHeightMinValue() {
        return heightMinValue;
    }

    public int getHeightMaxValue() {
        return heightMaxValue;
    }

    public void setIntData(int intData) {
        this.intData = intData;
    }

    public int getIntData() {
        return intData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public String getStrData() {
        return strData;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * A colour set while the label is hidden is dropped, not kept for when text arrives, so set
     * the text first.
     */
    public void setLabelTextColor(int color) {
        if (null != labelText && labelText.getVisibility() == View.VISIBLE) {
            labelText.setTextColor(color);
        }
    }

    public void setDescTextColor(int color) {
        if (null != descText) {
            descText.setTextColor(color);
        }
    }

    public void setTvDescTextColor(int color) {
        if (null != descText) {
            descText.setTextColor(color);
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it also change what
     * getLabelBean returns.
     */
    public ArrayList<LabelBean> getLabelBeanList() {
        if (useAltLabelBeans && labelBeans.size() == 0) {
            return altLabelBeans;
        }

        return labelBeans;
    }

    /**
     * Null while the list is empty, which is the state until a desc-by-label setter fills it.
     */
    public LabelBean getLabelBean() {
        if (labelBeans != null && labelBeans.size() > 0) {
            return labelBeans.get(0);
        }
        
        return null;
    }
    
    /**
     * The new listener takes effect on the next click; null stops forwarding.
     */
    public void setCommonItemListener(CommonItemListener listener) {
        this.commonItemListener = listener;
    }

    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public void setId(int id) {
        this.id = id;
        super.setId(id);
    }
    
}
