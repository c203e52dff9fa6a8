/*
 * Paints a TextView's current text with a horizontal gradient spanning its measured width; CLAMP
 * extends the end color past that width, and the width is not updated when the text changes later.
 */
package app.util;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class TextViewGradient {

    public static void applyGradient(TextView textView, int startColor, int endColor) {
        String text = textView.getText().toString();
        float width  = textView.getPaint().measureText(text);

        Shader textShader = new LinearGradient(0, 0, width, 0,
                        startColor, endColor,
                        Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textShader);
        textView.invalidate();
    }
}
