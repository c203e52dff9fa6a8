/*
 * Shows a full-screen dialog for typing text in a color chosen from a ColorPickerView, and hands
 * the result to a listener as a StyledText. The text color starts transparent and takes the
 * picker's color either on show() or when the first edit begins, whichever comes first. Later
 * picker changes recolor the text and hint at once. The done button or the keyboard's done action
 * confirms; cancel only dismisses. A caller can call setPendingText before show() to prefill the
 * next showing, and that value is used once and then discarded.
 */
package co.lorsalin.hookup.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontLightEditText;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;
import text.StyledText;

public class ImageTextDialog extends Dialog implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Receives the confirmed text; it may be null, in which case confirming simply closes the
     * dialog.
     */
    private OnTextConfirmListener listener;

    private FontLightEditText editText;
    private ColorPickerView colorPicker;

    /**
     * Text to load on the next onStart; it is cleared after use so that later showings start
     * empty.
     */
    private StyledText pendingText;

    public ImageTextDialog(Context context, OnTextConfirmListener listener) {
        super(context, R.style.ImageTextDialog);
        // The content view is set here, but the child views are looked up in onCreate, so editText
        // and colorPicker stay null until the dialog is first shown.
        setContentView(R.layout.image_text_dialog);
        this.listener = listener;
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to the full screen in both directions, since a dialog window
            // otherwise wraps its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Empty text is dropped silently and still dismisses the dialog. The color sent is whatever
     * the edit text currently shows, which is still transparent if the picker never gave a
     * non-transparent color.
     */
    private void confirmText() {
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text) && listener != null) {
            listener.onTextConfirmed(new StyledText(text, editText.getCurrentTextColor()));
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_done) {
            confirmText();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = findViewById(R.id.et_text);
        findViewById(R.id.tv_done).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        colorPicker = findViewById(R.id.color_picker);
        colorPicker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                editText.setTextColor(color);
                editText.setHintTextColor(color);
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {}
            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {}
        });

        // The transparent color marks that no picker color has been applied yet; show() and
        // beforeTextChanged both test for exactly this value.
        editText.setTextColor(Color.TRANSPARENT); // Transparent until a color is taken from the picker
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable edit) { }
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // This runs on every edit, but it only acts while the color is still the
                // transparent marker, so once a real color is applied it does nothing.
                if (editText.getCurrentTextColor() == Color.TRANSPARENT) {
                    int color = colorPicker.getColor();
                    if (color != Color.TRANSPARENT) {
                        editText.setTextColor(color);
                        editText.setHintTextColor(color);
                    }
                }
            }
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) { }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmText();
                }
                // Returning false lets the default editor-action handling run after confirmText.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A pending value overrides both the text and the color. Without one the text is cleared,
        // but the color from the previous showing stays.
        if (pendingText != null) {
            editText.setText(pendingText.getText());
            editText.setTextColor(pendingText.getColor());
            if (!pendingText.isEmpty()) {
                // Places the cursor after the prefilled text; this is skipped for empty text.
                editText.setSelection(editText.length());
            }
            pendingText = null;
        } else {
            editText.setText("");
        }
    }

    @Override
    public void show() {
        // super.show() must come first, because on the first showing it runs onCreate, which
        // assigns editText and colorPicker.
        super.show();
        if (editText.getCurrentTextColor() == Color.TRANSPARENT) {
            int color = colorPicker.getColor();
            if (color != Color.TRANSPARENT) {
                editText.setTextColor(color);
                editText.setHintTextColor(color);
            }
        }
    }

    /**
     * Takes effect only when called before show(), since the value is read in onStart.
     */
    public void setPendingText(StyledText text) {
        pendingText = text;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    public interface OnTextConfirmListener {
        void onTextConfirmed(StyledText text);
    }
}
