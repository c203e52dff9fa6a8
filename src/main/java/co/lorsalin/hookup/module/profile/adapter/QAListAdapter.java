/*
 * Shows question/answer pairs in a RecyclerView, one inflated item row per QABean. Each holder
 * finds the question and answer text views once. Each bind fills them from the bean at that
 * position and picks their colors from the current dark or light theme. The list is held by
 * reference, so changes to it show only after the owner notifies the adapter.
 */
package co.lorsalin.hookup.module.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import java.util.List;

import app.util.ResourceUtils;

public class QAListAdapter extends RecyclerView.Adapter<QAListAdapter.QAViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private List<QABean> questions;

    public QAListAdapter(Context context, List<QABean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public QAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qa_list, parent, false);
        return new QAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QAViewHolder holder, int position) {
        final QABean bean = questions.get(position);
        if (bean != null) {
            String question = bean.getQuestion();
            String answer = bean.getAnswer();
            // Empty or null text clears the view explicitly, because recycled holders would
            // otherwise keep an earlier row's text.
            if (!TextUtils.isEmpty(question)) {
                holder.questionView.setText("" + question);
            } else {
                holder.questionView.setText("");
            }
            // Colors are set on every bind rather than once in the holder, so a theme switch takes
            // effect on the next rebind and recycled rows do not keep old colors.
            if (AppCache.isDarkTheme()) {
                holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                holder.answerView.setTextColor(ResourceUtils.getColor2(R.color.white));
            } else {
                holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                holder.answerView.setTextColor(ResourceUtils.getColor2(R.color.black));
            }
            if (!TextUtils.isEmpty(answer)) {
                holder.answerView.setText("" + answer);
            } else {
                holder.answerView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        if (questions != null) {
            return questions.size();
        }
        return 0;
    }


    /**
     * Looks up the two text views once per inflated row, so binding needs no findViewById calls.
     */
    static class QAViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView questionView;
        FontMediueTextView answerView;

        public QAViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tv_questions);
            answerView = itemView.findViewById(R.id.tv_answer);

        }
    }
}
