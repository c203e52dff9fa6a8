/*
 * Shows the question from a QABean as a tappable row and reports taps to a QuestionClickListener.
 * init inflates the layout and chooses white or black text from the app's dark-theme flag once, at
 * construction; nothing is set up in the layout editor. setData stores the bean and shows its
 * question text. The click handler passes that stored bean to the listener, so taps before setData
 * are dropped.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import app.util.ClickGuard;
import app.util.ResourceUtils;

public class QuestionView extends FrameLayout {
    private RelativeLayout rootLayout;
    private FontMediueTextView questionView;
    private QABean question;

    public QuestionView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // In the layout editor nothing is inflated and the view fields stay null.
        if (isInEditMode()) {
            return;
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_question_item, this);
            rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
            questionView = (FontMediueTextView) findViewById(R.id.tv_question);
            if(AppCache.isDarkTheme()) {
                questionView.setTextColor(ResourceUtils.getColor2(R.color.white));
            }else{
                questionView.setTextColor(ResourceUtils.getColor2(R.color.black));
            }

            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps, as judged by ClickGuard.isFastClick, are ignored.
                    if(ClickGuard.isFastClick()){
                        return;
                    }
                    if(question != null && listener != null){
                        listener.onQuestionClick(question);
                    }
                }
            });
        }
    }

    /**
     * A null bean is ignored and the previous question stays. Any exception while setting the text
     * is printed and swallowed.
     */
    public void setData(QABean data){
        try{
            if(data != null){
                question = data;
                String q = data.getQuestion();
                questionView.setText(q);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private QuestionClickListener listener;

    public void setOnQuestionClickListener(QuestionClickListener listener){
        this.listener = listener;
    }

    public interface QuestionClickListener{
        void onQuestionClick(QABean question);
    }

}
