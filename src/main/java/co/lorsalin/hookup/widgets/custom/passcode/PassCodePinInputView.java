/*
 * Provides a keypad that turns each tap into a one-character string and passes it to a single
 * registered listener. The digit keys send "0" to "9", the clean key sends "c" and the delete icon
 * sends "d"; PassCodeView reads those two letters as commands to clear and to delete. The
 * constructor inflates the layout, finds every key by id, attaches the click handlers and then, in
 * dark theme, restyles the ten digit keys. Taps made before a listener is set are not forwarded
 * anywhere.
 */
package co.lorsalin.hookup.widgets.custom.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;

import app.util.ResourceUtils;

public class PassCodePinInputView extends LinearLayout {

    /**
     * Only one listener is held at a time; each call to setOnPinInputListener replaces the
     * previous one.
     */
    private PinInputListener listener;

    //每个标签
    private FontBoldTextView2 oneKey;
    private FontBoldTextView2 twoKey;
    private FontBoldTextView2 threeKey;
    private FontBoldTextView2 fourKey;
    private FontBoldTextView2 fiveKey;
    private FontBoldTextView2 sixKey;
    private FontBoldTextView2 sevenKey;
    private FontBoldTextView2 eightKey;
    private FontBoldTextView2 nineKey;
    private FontBoldTextView2 zeroKey;
    /**
     * cleanKey and deleteIcon send the command codes "c" and "d" instead of digits, and neither is
     * restyled by the dark-theme block below.
     */
    private FontBoldTextView2 cleanKey;
    private ImageView deleteIcon;

    public PassCodePinInputView(Context context) {
        this(context, null);
    }

    public PassCodePinInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassCodePinInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //创建View布局
        setOrientation(LinearLayout.VERTICAL);
        // The layout has to be inflated into this view before the findViewById lookups, or every
        // key field would be null and the listener setup would throw.
        LayoutInflater.from(context).inflate(R.layout.pass_code_pin_input_layout, this);

        //查找View
        oneKey = findViewById(R.id.one);
        twoKey = findViewById(R.id.two);
        threeKey = findViewById(R.id.three);
        fourKey = findViewById(R.id.four);
        fiveKey = findViewById(R.id.five);
        sixKey = findViewById(R.id.six);
        sevenKey = findViewById(R.id.seven);
        eightKey = findViewById(R.id.eight);
        nineKey = findViewById(R.id.nine);
        zeroKey = findViewById(R.id.zero);
        cleanKey = findViewById(R.id.clean);
        deleteIcon = findViewById(R.id.iv_del);

        // The delete icon sends "d", which PassCodeView handles by removing only the last entry.
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("d");
            }
        });

        // The clean key sends "c", which PassCodeView handles by removing all entries at once.
        cleanKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("c");
            }
        });

        oneKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("1");
                if (AppCache.isDarkTheme()) {

                }
            }
        });

        twoKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("2");
            }
        });

        threeKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("3");
            }
        });

        fourKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("4");
            }
        });

        fiveKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("5");
            }
        });

        sixKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("6");
            }
        });

        sevenKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("7");
            }
        });

        eightKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("8");
            }
        });

        nineKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("9");
            }
        });

        zeroKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyInput("0");
            }
        });

        //初始化界面主题
        if (AppCache.isDarkTheme()) {
            // Only the ten digit keys get the dark selector background and white text; the clean
            // key and the delete icon keep whatever the layout gives them.
            oneKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            twoKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            threeKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            fourKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            fiveKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            sixKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            sevenKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            eightKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            nineKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));
            zeroKey.setBackground(ResourceUtils.getDrawable2(R.drawable.passcode_selector_dark));


            oneKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            twoKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            threeKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            fourKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            fiveKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            sixKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            sevenKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            eightKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            nineKey.setTextColor(ResourceUtils.getColor2(R.color.white));
            zeroKey.setTextColor(ResourceUtils.getColor2(R.color.white));
        }
    }

    /**
     * 按下数字键
     * @param str
     */
    private void notifyInput(String str) {
        // Without a listener the tap is dropped, and only the log line below runs.
        if (listener != null) {
            listener.onInput(str);
        }
        Log.d("[PSSSCODE]","input");
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnPinInputListener(PinInputListener listener) {
        // Passing null stops forwarding, because notifyInput checks for null before calling.
        this.listener = listener;
    }

    /**
     * 输入监听器
     */
    public interface PinInputListener {

        /**
         * 输入内容
         * @param input 输入的字符
         */
        void onInput(String input);
    }
}
