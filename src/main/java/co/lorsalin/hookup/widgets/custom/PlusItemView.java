/*
 * Shows one row with an icon, a bold title and a medium-weight description, each hidden when it
 * has no content. Values come either from XML attributes read in init or from a PlusBean passed to
 * setData. Both paths go through the same setters, which set visibility as well as content, while
 * setTheme only recolors the two text views.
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
import co.lorsalin.hookup.entity.common.PlusBean;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import res.StyleableIds;

import app.util.ResourceUtils;

public class PlusItemView extends RelativeLayout {
	private ImageView iconView;
	private Context context;
	private FontBoldTextView2 titleView;
	private FontMediueTextView2 descView;
	
	public PlusItemView(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		
		String title = "";
		String desc = "";
		Drawable icon = null;
		
		if(attrs != null) {
			// The three values are read by index from the PlusItem styleable, and the array is
			// recycled once they are read.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PlusItem);
			if(a != null) {
				title = a.getString(2);
				desc = a.getString(0);
				icon = a.getDrawable(1);
				a.recycle();
			}
		}
		
		inflate(context, R.layout.layout_plus_item_view, this);
		iconView = findViewById(R.id.iv_icon);
		titleView = findViewById(R.id.tv_title);
		descView = findViewById(R.id.tv_desc);
		
		// Only attribute values that are present are applied here, so a field with no attribute
		// keeps the visibility from the inflated layout; setData, by contrast, hides an empty
		// field.
		if(icon != null) {
			setIcon(icon);
		}
		
		if(!TextUtils.isEmpty(title)) {
			setTitleText(title);
		}
		
		if(!TextUtils.isEmpty(desc)) {
			setDescText(desc);
		}
	}
	
	public void setTheme(int theme) {
		// Theme 1 gives a white title and a color_cbc description; any other value, including 0,
		// makes both black.
		if(theme==1) {
			titleView.setTextColor(ResourceUtils.getColor2(R.color.white));
			descView.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
		}else {
			titleView.setTextColor(ResourceUtils.getColor2(R.color.black));
			descView.setTextColor(ResourceUtils.getColor2(R.color.black));
		}
	}
	
	public void setData(PlusBean data) {
		if(data != null) {
			int iconId = data.getIcon();
			String title = data.getTitle();
			String desc = data.getDesc();
			
			// Every field is applied even when empty, so a bean without an icon id or text hides
			// that view. A null bean changes nothing.
			setIcon(iconId);
			setTitleText(title);
			setDescText(desc);
		}
	}
	
	public void setDescText(String text) {
		if(descView != null) {
			if(TextUtils.isEmpty(text)) {
				descView.setVisibility(GONE);
			}else {
				descView.setVisibility(VISIBLE);
				descView.setText(text);
			}
		}
	}
	
	public void setIcon(int resId) {
		if(iconView != null) {
			// An id of zero or below hides the icon instead of loading a resource.
			if(resId <= 0) {
				iconView.setVisibility(GONE);
			}else {
				iconView.setVisibility(VISIBLE);
				iconView.setImageResource(resId);
			}
		}
	}
	
	public void setTitleText(String text) {
		if(titleView != null) {
			if(TextUtils.isEmpty(text)) {
				titleView.setVisibility(GONE);
			}else {
				titleView.setVisibility(VISIBLE);
				titleView.setText(text);
			}
		}
	}
	
	public PlusItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public PlusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	public void setIcon(Drawable drawable) {
		if(iconView != null) {
			if(drawable == null) {
				iconView.setVisibility(GONE);
			}else {
				iconView.setVisibility(VISIBLE);
				iconView.setImageDrawable(drawable);
			}
		}
	}
}
