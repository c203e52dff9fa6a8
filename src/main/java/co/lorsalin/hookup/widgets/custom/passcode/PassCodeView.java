/*
 * Combines the keypad, the dot row and an error text into one passcode entry widget. Each keypad
 * code reaches addValue, which edits inputValues (at most four entries), checks the entries
 * against targetValues once four are present, tells the PassCodeErrorListener and then redraws the
 * dots. A match reports the entries joined into one string through onPasscodeEntered. A mismatch
 * can show the error tip, shakes the dot row and reports onErrorAnimationEnd when the shake ends.
 * An empty target accepts any four entries, so a target should be set before input starts.
 */
package co.lorsalin.hookup.widgets.custom.passcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.AppLog;

/**
 * <p>密码组件</p>
 */
public class PassCodeView extends LinearLayout {
    private PassCodePinInputView pinInputView;
    private PassCodeDotView dotView;
    private FontSemiBoldTextView errorTipView;
    /**
     * setTargetValues stores the caller's list itself, so later changes the caller makes to that
     * list change what counts as a match.
     */
    private ArrayList<String> targetValues = new ArrayList<>();
    /**
     * addValue keeps the size between 0 and 4, and setValues trims longer lists to four, so the
     * size cannot grow past four through these methods.
     */
    private ArrayList<String> inputValues = new ArrayList<>();
    private PassCodeErrorListener errorListener;
    /**
     * Controls only the visibility of the error text; the shake animation and the error callback
     * happen either way.
     */
    private boolean showErrorTip = true;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //创建View
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pass_code_layout, this);

        //查找View
        pinInputView = findViewById(R.id.passcode_input_view);
        dotView = findViewById(R.id.passcode_dot_view);
        errorTipView = findViewById(R.id.tv_passcode_error_tip);

        //设置监听
        pinInputView.setOnPinInputListener(new PassCodePinInputView.PinInputListener() {
            @Override
            public void onInput(String str) {
                addValue(str);
            }
        });

        //初始化UI
        if (AppCache.isDarkTheme()) {

        }
    }

    /**
     * 设置监听器
     */
    public void setOnPassCodeInputErrorListener(PassCodeErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 设置是否显示错误提示
     * @param show
     */
    public void setShowErrorTip(boolean show) {
        this.showErrorTip = show;
    }

    /**
     * 判断密码是否匹配
     * @return true if they are match
     */
    private boolean isTargetMatch() {
        // An empty target counts as a match, so with no target set any four entries reach
        // onPasscodeEntered.
        if (targetValues == null || targetValues.size() <= 0) return true;
        if (inputValues == null || inputValues.size() <= 0) return true;

        int tc = targetValues.size();
        int ic = inputValues.size();
        // The lengths must match, so a target holding three values never matches the four entries
        // present when the check runs, and every attempt fails.
        if (tc != ic) return false;

        for (int i = 0; i < tc; i++) {
            String tv = targetValues.get(i);
            String iv = inputValues.get(i);
            if (!tv.equals(iv)) return false;
        }

        return true;
    }

    /**
     * 获取完成的密码
     * @return 密码字符串
     */
    private String getPasscodeStr() {
        // Joins the entries in order, so ["1","2","3","4"] becomes "1234".
        StringBuffer sb = new StringBuffer();
        if (inputValues != null) {
            Iterator<String> iterator = inputValues.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next());
            }
        }
        return sb.toString();
    }

    /**
     * Set was pressed values
     * @param value Now value
     */
    public void addValue(String value) {
        if (inputValues == null) inputValues = new ArrayList<>();
        AppLog.logInfo("[PASSCODE]addValue");

        //隐藏错误提示
        errorTipView.setVisibility(INVISIBLE);

        if ("c".equals(value)) {
            //clean
            inputValues.clear();

            //notify value changed
            if (errorListener != null) errorListener.onValuesChanged();
        } else if ("d".equals(value)) {
            //delete
            int count = inputValues.size();
            // Deleting when nothing has been entered changes nothing, but onValuesChanged still
            // fires.
            if (count > 0) {
                inputValues.remove(count - 1);
            }
            //notify value changed
            if (errorListener != null) errorListener.onValuesChanged();
        } else {
            //add
            if (inputValues.size() < 4) inputValues.add(value);
            // This checks the size and not whether a value was just added, so a digit tapped when
            // four entries already exist runs the match again and repeats the callback or the
            // shake. After a mismatch the entries stay in place until "c", "d" or clearValues
            // removes them.
            if (inputValues.size() == 4) {
                //判断密码是否正确
                if (isTargetMatch()) {
                    //notify input match
                    if (errorListener != null) errorListener.onPasscodeEntered(getPasscodeStr());
                } else {
                    //显示错误提示
                    if (showErrorTip) errorTipView.setVisibility(VISIBLE);

                    //触发错误动画
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.pin_error);
                    // The callback waits for the shake to finish, so a listener that clears the
                    // input in onErrorAnimationEnd resets the dots only after the animation ends.
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //notify animation end
                            if (errorListener != null) errorListener.onErrorAnimationEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // This animates the dot row, not the whole view.
                    dotView.startAnimation(shake);
                }
            }
        }

        //更新值显示
        dotView.setValue(inputValues);
        AppLog.logInfo("[PASSCODE]inputValues count:" + inputValues.size());
    }

    /**
     * Clear values
     */
    public void clearValues() {
        // Redraws the dots at once but does not call onValuesChanged.
        if (inputValues != null) {
            inputValues.clear();
            dotView.setValue(inputValues);
            AppLog.logInfo("[PASSCODE]clearValues inputValues count:" + inputValues.size());
        }
    }

    /**
     * Set whether input view can be visibility
     * @param visible
     */
    public void setInputVisible(boolean visible) {
        if (pinInputView != null) {
            // GONE removes the keypad from the layout and frees its space, unlike INVISIBLE.
            pinInputView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Used to set passcode target
     * @param targetValues Target values
     */
    public void setTargetValues(ArrayList<String> targetValues) {
        // Keeps the caller's list reference as is; null becomes an empty target, which accepts any
        // input.
        if (targetValues != null) this.targetValues = targetValues;
        else this.targetValues = new ArrayList<>();
        AppLog.logInfo("[PASSCODE]setTargetValues count:" + this.targetValues.size());
    }

    /**
     * Used to set passcode target
     * @param targets Target values
     */
    public void setTargetValuesByStr(String targets) {
        // Makes one entry per character and keeps only the first four. For example, "123456" gives
        // 1, 2, 3, 4, and an empty or null string gives an empty target.
        targetValues = new ArrayList<>();
        if (!TextUtils.isEmpty(targets)) {
            char[] cs = targets.toCharArray();
            for (char c : cs) {
                String one = String.valueOf(c);
                if (targetValues.size() < 4) targetValues.add(one);
            }
        }
        AppLog.logInfo("[PASSCODE]setTargetValuesByStr count:" + targetValues.size());
    }

    /**
     * Used to set values to passcode view
     * @param values Values
     */
    public void setValues(ArrayList<String> values) {
        if (inputValues == null) inputValues = new ArrayList<>();
        if (values != null) {
            inputValues.clear();
            // Keeps only the first four values. This method neither redraws the dots nor notifies
            // the listener, so the dots still show the old count until the next addValue or
            // clearValues.
            if (values.size() > 4) {
                inputValues.addAll(values.subList(0, 4));
            } else {
                inputValues.addAll(values);
            }
        } else {
            inputValues.clear();
        }
        AppLog.logInfo("[PASSCODE]setValues count:" + inputValues.size());
    }

    /**
     * Theme is not applied by this view
     * @param theme Theme
     */
    public void setTheme(int theme) {
    }

    /**
     * Passcode error listener
     */
    public interface PassCodeErrorListener {
        /**
         * Call when error animation ended
         */
        void onErrorAnimationEnd();

        /**
         * Called when all passcode entered success
         * @param passcode Passcode
         */
        void onPasscodeEntered(String passcode);

        /**
         * Called when passcode values changed
         */
        void onValuesChanged();
    }
}
