/*
 * Turns on inter-word justification for the text view; every constructor runs init.
 */
package co.lorsalin.hookup.widgets.custom.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose lines are justified (both edges straight), except the last line of a paragraph.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
        init();
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setJustificationMode exists only from Android 8.0 (API 26). Older devices keep the
        // default ragged alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
