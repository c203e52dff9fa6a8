/*
 * Builds a settings-style row from a layout: a label, an optional icon, a description that swaps
 * places with a hint text when empty, optional right-hand text and arrow, and a progress badge.
 * init reads XML attributes, inflates the layout, finds the child views and then pushes the
 * attribute values through the same public setters callers use, so XML and runtime configuration
 * follow one path. A click on the inner item layout is forwarded to the registered
 * ProfileItemListener together with this view. The row also keeps its own integer id and an
 * optional LabelBean whose label and value back setDescText and getValue.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import res.StyleableIds;

import app.util.ResourceUtils;

public class ProfileItemView extends RelativeLayout {

    private Context context;

    private FontSemiBoldTextView labelView;
    private FontSemiBoldTextView descView;
    private FontSemiBoldTextView descHintView;
    private FontSemiBoldTextView rightTextView;
    private FontBoldTextView progressView;

    private ImageView iconView;
    private ImageView rightArrowView;
    private FrameLayout iconLayout;
    private RelativeLayout itemLayout;
    /**
     * -1 marks that no progress has been stored yet, so the first setProgress call with any other
     * value counts as a change.
     */
    private int progress = -1;

    /**
     * Backs the overridden getId and setId, so the id callers see comes from the XML integer
     * attribute or from setId.
     */
    private int itemId;

    /**
     * Attached by setDescText(LabelBean) or setLabelBean; getValue reads from it and returns an
     * empty string while it is null.
     */
    private LabelBean labelBean;

    public ProfileItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * With attrs null (the one-argument constructor) the defaults apply: empty label and
     * description, no icons and the arrow hidden. When attributes are present, the arrow flag
     * instead defaults to true if it is not set.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray typedArray = null;
        String leftText = "";
        String desc = "";
        String descHint = "";
        boolean isShowRightArrow = false;
        Drawable icLeft = null;
        Drawable icRightArrow = null;
        int id = 0;
        // The assignment inside the condition leaves typedArray null when there are no attributes.
        // It is recycled only after every value has been read, because a recycled TypedArray must
        // not be read again.
        if (attrs != null && (typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ProfileItem)) != null) {
            id = typedArray.getInteger(4, 0);
            // getString returns null for a missing attribute; the setters below treat null the
            // same as empty through TextUtils.isEmpty.
            leftText = typedArray.getString(5);
            desc = typedArray.getString(0);
            descHint = typedArray.getString(2);
            isShowRightArrow =  typedArray.getBoolean(9, true);
            icLeft = typedArray.getDrawable(3);
            icRightArrow = typedArray.getDrawable(8);
            typedArray.recycle();
        }

        // Inflation attaches the layout as children of this view and must come before the
        // findViewById calls.
        View.inflate(context, R.layout.layout_profile_item_view, this);

        labelView = (FontSemiBoldTextView) findViewById(R.id.tv_label);
        descView = (FontSemiBoldTextView) findViewById(R.id.tv_desc);
        descHintView = (FontSemiBoldTextView) findViewById(R.id.tv_desc_hint);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        rightTextView = (FontSemiBoldTextView) findViewById(R.id.tv_right_txt);
        rightArrowView = (ImageView) findViewById(R.id.iv_right_arrow);
        progressView = (FontBoldTextView) findViewById(R.id.tv_task_progress);
        iconLayout = (FrameLayout) findViewById(R.id.layout_icon);

        // Order matters: the color setters only recolor a view that is VISIBLE, so the texts are
        // set first. With an empty label or description the matching color call has no effect.
        setLabelText(leftText);
        setDescText(desc);
        setLabelTextColor(Color.BLACK);
        setDescTextColor(0xFF58CEB7);

        // Visibility is applied before setRightArrow, so a drawable given in XML makes the arrow
        // visible even when the show flag is false.
        setIsShowRightArrow(isShowRightArrow);
        // An empty hint leaves the hint text from the layout as it is.
        setDescHint(descHint);
        setLabelIcon(icLeft);
        if (icRightArrow != null) {
            setRightArrow(icRightArrow);
        }

        itemId = id;


        // The click target is the inner layout rather than this view. The listener is read when
        // the click happens, so it can be set after construction.
        itemLayout = (RelativeLayout) findViewById(R.id.layout_item);
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(ProfileItemView.this);
                }
            }
        });
    }

    /**
     * Theme value 1 gives a white label, the dark arrow drawable and color_ac9 for the hint and
     * right text; any other value restores black, the plain arrow and color_bd. The description
     * color is left unchanged.
     */
    public void setTheme(int theme) {
        if (theme == 1) {
            labelView.setTextColor(ResourceUtils.getColor2(R.color.white));
            rightArrowView.setImageResource(R.drawable.arrow_right_gray_dark);
            descHintView.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            rightTextView.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
        } else {
            labelView.setTextColor(ResourceUtils.getColor2(R.color.black));
            rightArrowView.setImageResource(R.drawable.arrow_right_gray);
            descHintView.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            rightTextView.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
        }
    }

    /**
     * Returns false only when the value equals the stored one, letting callers skip redundant
     * work; a null progressView returns true without storing anything. Positive values show a plus
     * sign and percent, e.g. 35 becomes "+35%". Zero or negative values hide the badge but are
     * still stored.
     */
    public boolean setProgress(int progress){
        if(progressView != null){
            if(this.progress == progress){
                return false;
            }
            this.progress = progress;
            if(progress > 0){
                String progressText = "+" + progress + "%";
                progressView.setText(progressText);
                progressView.setVisibility(View.VISIBLE);
            }else{
                progressView.setVisibility(View.GONE);
            }
        }
        return true;
    }



    /**
     * Reads the text displayed in descView, not the LabelBean. The LabelBean overload hides
     * descView on an empty label without clearing its text, so the previous text is returned in
     * that case.
     */
    public String getDesc(){
        if(descView != null){
            return descView.getText().toString();
        }
        return "";
    }

    /**
     * The result can be null if the attached bean's getValue returns null.
     */
    public String getValue(){
        String value = "";
        if(labelBean != null){
            value = labelBean.getValue();
        }
        return value;
    }

    /**
     * Null or empty hints are ignored, so this method cannot clear the hint.
     */
    public void setDescHint(String descHint){
        if(descHintView != null && !TextUtils.isEmpty(descHint)){
            descHintView.setText(descHint);
        }
    }

    /**
     * Stores the bean even when it is null. A null bean or an empty label shows the hint in place
     * of the description.
     */
    public void setDescText(LabelBean labelBean){
        this.labelBean = labelBean;
        String desc = null;
        if(labelBean != null){
            desc = labelBean.getLabel();
        }

        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the LabelBean overload, an empty value also clears descView's text, so getDesc then
     * returns "".
     */
    public void setDescText(String desc) {
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descView.setText("");
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses desc as HTML. It only changes descView's visibility and leaves the hint's visibility
     * as it was.
     */
    public void setDescTextByHtml(String desc) {
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(Html.fromHtml(desc));
            }
        }
    }

    /**
     * Does nothing while the description is hidden, so call it after setting a non-empty
     * description. setTvDescTextColor recolors the view whatever its visibility.
     */
    public void setDescTextColor(int color) {
        if (descView != null && descView.getVisibility() == View.VISIBLE) {
            descView.setTextColor(color);
        }
    }

    public void setIsShowRightArrow(boolean isShowRightArrow) {
        if (rightArrowView != null) {
            if (isShowRightArrow) {
                rightArrowView.setVisibility(View.VISIBLE);
            } else {
                rightArrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A resource id of zero or less counts as no icon. Like the Drawable overload, this also
     * toggles iconLayout.
     */
    public void setLabelIcon(int res) {
        if (iconView != null) {
            if (res <= 0) {
                iconView.setVisibility(View.GONE);
                iconLayout.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(res);
                iconLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null drawable hides both the icon and the frame around it.
     */
    public void setLabelIcon(Drawable drawable) {
        if (iconView != null) {
            if (drawable == null) {
                iconView.setVisibility(View.GONE);
                iconLayout.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(drawable);
                iconLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLabelText(String labelText) {
        if (labelView != null) {
            if (TextUtils.isEmpty(labelText)) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(labelText);
            }
        }
    }

    /**
     * Like setDescTextColor, this has no effect while the label is hidden by an empty text.
     */
    public void setLabelTextColor(int color) {
        if (labelView != null && labelView.getVisibility() == View.VISIBLE) {
            labelView.setTextColor(color);
        }
    }

    /**
     * A resource id of zero or less hides the arrow. A positive id shows it, overriding an earlier
     * setIsShowRightArrow(false).
     */
    public void setRightArrow(int res) {
        if (rightArrowView != null) {
            if (res <= 0) {
                rightArrowView.setVisibility(View.GONE);
            } else {
                rightArrowView.setVisibility(View.VISIBLE);
                rightArrowView.setImageResource(res);
            }
        }
    }

    public void setRightArrow(Drawable drawable) {
        if (rightArrowView != null) {
            if (drawable == null) {
                rightArrowView.setVisibility(View.GONE);
            } else {
                rightArrowView.setVisibility(View.VISIBLE);
                rightArrowView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Null or empty text hides the right-hand text view.
     */
    public void setRightText(String rightText){
        if (rightTextView != null) {
            if(TextUtils.isEmpty(rightText)){
                rightTextView.setVisibility(View.GONE);
            }else{
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(rightText);
            }
        }
    }

    public void setTvDescTextColor(int color){
        if(descView != null){
            descView.setTextColor(color);
        }
    }


    /**
     * Returns the row's own itemId field rather than calling the View base class.
     */
    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public void setId(int id) {
        this.itemId = id;
    }

    private ProfileItemListener listener;

    public void setProfileItemListener(ProfileItemListener listener) {
        this.listener = listener;
    }

    public LabelBean getLabelBean() {
        return labelBean;
    }

    public void setLabelBean(LabelBean labelBean) {
        this.labelBean = labelBean;
    }

    /**
     * The row itself is passed, so one handler can tell rows apart through getId, getLabelBean or
     * getValue.
     */
    public interface ProfileItemListener {
        void onItemClick(ProfileItemView v);
    }
}
