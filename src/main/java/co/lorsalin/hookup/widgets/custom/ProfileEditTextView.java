/*
 * Wraps a single edit field for profile text, with a 500-character countdown and change detection.
 * init inflates the layout and attaches a TextWatcher that, after each edit, passes the raw text
 * and the remaining count to the listener. setEtContent stores the first non-empty content,
 * normalized by trimBlank, as a baseline, and isContentChanged compares the current normalized
 * text against it. The remaining setters restyle the field: normal or banned colors, hint, padding
 * and minimum height.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;

import app.util.ResourceUtils;
import app.util.StringUtils;

public class ProfileEditTextView extends RelativeLayout {
	private Context context;
	private RelativeLayout rootLayout;
	private FontEditText editText;
	private OnProfileTextChangedListener listener;
	private String originalContent = null;
	
	public ProfileEditTextView(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		inflate(context, R.layout.layout_profile_edit_text, this);
		rootLayout = findViewById(R.id.layout_root);
		editText = findViewById(R.id.et_content);
		// In the light theme the hint keeps the color set in the layout.
		if(AppCache.isDarkTheme()) {
			editText.setHintTextColor(ResourceUtils.getColor2(R.color.color_ac9));
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The listener receives the text as typed, while getContent and isContentChanged
				// pass it through trimBlank first.
				String text = s.toString();
				int textLength = 0;
				if (!TextUtils.isEmpty(text)) {
					textLength = text.length();
				}
				if(listener!=null) {
					listener.onTextChanged2(text);
					// The remaining count is 500 minus the length, floored at zero: 120 characters
					// gives 380 and 520 gives 0. The listener is called only once it is set, so a
					// listener set later hears only later edits.
					int remain = 500 - textLength;
					if(remain<0) {
						remain = 0;
					}
					listener.onRemainChanged(remain);
				}
				onLengthChanged(textLength);
			}
		});
	}
	
	public boolean isContentChanged() {
		// With no baseline, because setEtContent was never called or only received empty content,
		// the text always counts as unchanged.
		if(editText!=null && !TextUtils.isEmpty(originalContent)) {
			String content = StringUtils.trimBlank(editText.getText().toString());
			return !originalContent.equals(content);
		}
		return false;
	}
	
	public void setNormalState() {
		if(rootLayout!=null && editText!=null) {
			editText.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
			editText.setHintTextColor(ResourceUtils.getColor2(R.color.color_bd));
		}
	}
	
	public void setBannedEffect() {
		if(rootLayout!=null && editText!=null) {
			editText.setTextColor(ResourceUtils.getColor2(R.color.red));
			editText.setHintTextColor(ResourceUtils.getColor2(R.color.red));
		}
	}
	
	public void setContentColor(int color) {
		if(editText!=null) {
			editText.setTextColor(color);
		}
	}
	
	public void setEditTextHint(String text) {
		if(editText!=null) {
			editText.setHint(text);
		}
	}
	
	private void onLengthChanged(int textLength) {
		
	}
	
	public void setEtContent(String content) {
		if(editText!=null) {
			content = StringUtils.trimBlank(content);
			// setText fires the TextWatcher, so the listener also hears content set from code.
			editText.setText(content);
			// Only the first non-empty value becomes the baseline; later calls change the text but
			// not the baseline, so setting "a" and then "b" makes isContentChanged return true.
			if(TextUtils.isEmpty(originalContent)) {
				originalContent = content;
			}
		}
	}
	
	public FontEditText getEditText() {
		return editText;
	}
	
	public void setEtContentPadding(int paddingVertical) {
		if(editText!=null) {
			// Left and right padding are forced to zero; only the vertical padding is
			// configurable.
			editText.setPadding(0, paddingVertical, 0, paddingVertical);
		}
	}
	
	public void setMinHeight(int minHeight) {
		if(editText!=null) {
			editText.setMinHeight(minHeight);
		}
	}
	
	public ProfileEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public ProfileEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	public interface OnProfileTextChangedListener {
		void onTextChanged2(String text);
		void onRemainChanged(int remain);
	}
	
	public void setOnProfileTextChanged(OnProfileTextChangedListener listener) {
		this.listener =listener;
	}
	
	public String getContent() {
		if(editText != null) {
			return StringUtils.trimBlank(editText.getText().toString());
		}else {
			return "";
		}
	}
}
