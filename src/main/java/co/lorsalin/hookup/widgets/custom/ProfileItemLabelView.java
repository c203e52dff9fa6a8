/*
 * Shows a label text with an optional icon beside it, both read from XML attributes at inflation
 * and changeable later through the two setters. Each setter hides its view when given empty text
 * or a null drawable, so a view with neither attribute shows nothing.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import res.StyleableIds;

public class ProfileItemLabelView extends RelativeLayout {
	private FontMuse500TextView labelView;
	private ImageView iconView;
	
	private Context context;
	
	public ProfileItemLabelView(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		String label = "";
		Drawable labelIcon = null;
		if(attrs != null) {
			// Only indices 5 and 3 of the ProfileItem styleable are read, and the array is
			// recycled afterwards.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ProfileItem);
			if(a != null) {
				label = a.getString(5);
				labelIcon = a.getDrawable(3);
				a.recycle();
			}
		}
		
		inflate(context, R.layout.layout_profile_item_label_view, this);
		labelView = findViewById(R.id.tv_label);
		iconView = findViewById(R.id.iv_icon);
		
		// The setters run even when no attributes were given, so a view built with just a Context
		// starts with both children hidden.
		setLabelText(label);
		setLabelIcon(labelIcon);
	}
	
	public void setLabelIcon(Drawable labelIcon) {
		if(iconView != null) {
			if(labelIcon == null) {
				iconView.setVisibility(GONE);
			}else {
				iconView.setVisibility(VISIBLE);
				iconView.setImageDrawable(labelIcon);
			}
		}
	}
	
	public void setLabelText(String label) {
		if(labelView != null) {
			if(TextUtils.isEmpty(label)) {
				labelView.setVisibility(GONE);
			}else {
				labelView.setVisibility(VISIBLE);
				labelView.setText(label);
			}
		}
	}
	
	public ProfileItemLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public ProfileItemLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
}
