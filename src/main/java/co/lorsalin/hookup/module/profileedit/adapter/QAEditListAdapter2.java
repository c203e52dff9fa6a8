/*
 * Shows question/answer items as read-only RecyclerView rows, each with either an answer card or a
 * question-only card depending on whether the answer is empty. A row counts as banned only when
 * the banned list holds a bean with the same id and exactly the same answer, so a changed answer
 * no longer counts as banned. That one isBanned check decides the red styling on bind, which items
 * getAnsweredCount leaves out, and which index findBannedIndex returns. Row clicks pass the bound
 * bean to QAClickListener, and the warning icon calls onBanWarningClicked.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

public class QAEditListAdapter2 extends RecyclerView.Adapter<QAEditListAdapter2.OnlyQaViewHolder> {

    private Context context;
    private List<QABean> items;
    /**
     * Null until setBannedList is first called; after that it is the adapter's own list, filled
     * with copies of the caller's references.
     */
    private List<QABean> bannedList;

    private QAClickListener listener;

    public QAEditListAdapter2(Context context, List<QABean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Both id and answer must be non-empty, and a match needs the same id and an equal answer.
     * Example: with banned bean id "3" and answer "abc", the item ("3", "abc") is banned, but
     * ("3", "abcd") is not.
     */
    private boolean isBanned(String id, String answer) {
        boolean result = false;
        if (bannedList != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(answer)) {
            for (QABean item : bannedList) {
                if (item != null) {
                    String itId = item.getId();
                    String itAnswer = item.getAnswer();
                    if (id.equals(itId) && answer.equals(itAnswer))
                        return true;
                }
            }
        }
        return result;
    }

    /**
     * Counts items whose answer is non-empty and not banned. Example: answers "a" (banned), "" and
     * "b" give 1.
     */
    public int getAnsweredCount() {
        int result = 0;
        if (items != null) {
            for (int i = 0, length = items.size(); i < length; i++) {
                QABean bean = items.get(i);
                String id = bean.getId();
                String answer = bean.getAnswer();
                if (!isBanned(id, answer) && !TextUtils.isEmpty(answer)) {
                    result++;
                }
            }
        }

        return result;
    }

    /**
     * find banned qa index
     *
     * @return -1(not found)
     */
    public int findBannedIndex() {
        // Returns the index of the first banned item, or -1 when none is banned or items is null.
        int index = -1;
        if (items != null) {
            for (int i = 0, length = items.size(); i < length; i++) {
                QABean bean = items.get(i);
                String id = bean.getId();
                String answer = bean.getAnswer();
                if (isBanned(id, answer)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onBindViewHolder(final OnlyQaViewHolder holder, final int position) {
        final QABean item = items.get(position);
        if (item != null) {
            String question = item.getQuestion();
            String answer = item.getAnswer();
            final String id = item.getId();
            if (!TextUtils.isEmpty(question)) {
                // Both question views get the text, because which layout is visible depends on the
                // answer below.
                holder.questionView.setText(question + "");
                holder.questionOnlyView.setText(question + "");
            } else {
                holder.questionView.setText("");
                holder.questionOnlyView.setText("");
            }

            // An empty answer shows only the question-only card, and a non-empty one shows only
            // the answer card.
            if (!TextUtils.isEmpty(answer)) {
                holder.answerView.setText(answer + "");
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.questionOnlyLayout.setVisibility(View.GONE);
            } else {
                holder.answerView.setText("");
                holder.answerLayout.setVisibility(View.GONE);
                holder.questionOnlyLayout.setVisibility(View.VISIBLE);
            }

            // isBanned is false for an empty answer, so a banned row always has the answer card
            // visible; the question-only layout, which is then hidden, is not restyled here.
            if (isBanned(id, answer)) {
                holder.answerView.setTextColor(ResourceUtils.getColor2(R.color.red));
                holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.red));
                holder.answerLayout.setBackgroundResource(R.drawable.bg_common_frame_red_c15);
                holder.banIcon.setVisibility(View.VISIBLE);
                holder.banIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBanWarningClicked();
                        }
                    }
                });
            } else {
                holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.black));
                holder.answerView.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
                holder.banIcon.setVisibility(View.GONE);
                if (AppCache.isDarkTheme()) {
                    holder.answerLayout.setBackgroundResource(R.drawable.bg_common_frame_gray_c15_dark);
                    holder.questionOnlyLayout.setBackgroundResource(R.drawable.bg_common_frame_gray_c20_dark);
                } else {
                    holder.answerLayout.setBackgroundResource(R.drawable.bg_common_frame_gray_c15);
                    holder.questionOnlyLayout.setBackgroundResource(R.drawable.bg_common_frame_gray_c20);
                }

                // The question color set a few lines above is replaced here by the color for the
                // current theme.
                if (AppCache.isDarkTheme()) {
                    holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.white));
                    holder.questionOnlyView.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.black));
                    holder.questionOnlyView.setTextColor(ResourceUtils.getColor2(R.color.black));
                }
            }

            // Passes the bean captured at bind time, not a position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClicked(item);
                }
            });
        }
    }

    @Override
    public OnlyQaViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qa_edit_list_2, parent, false);
        return new OnlyQaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    /**
     * Replaces the contents of the internal list; a null or empty list clears it. Rows already
     * bound are not refreshed, so the caller must notify the adapter for the new bans to show.
     */
    public void setBannedList(List<QABean> list) {
        if (bannedList == null)
            bannedList = new ArrayList<>();
        bannedList.clear();
        if (list != null && list.size() > 0) {
            bannedList.addAll(list);
        }
    }

    /**
     * Holds both the answer card and the question-only card, since each row shows one or the
     * other.
     */
    static class OnlyQaViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView questionView, questionOnlyView;
        FontMediueTextView answerView;
        ImageView banIcon, arrowView;
        RelativeLayout answerLayout, questionOnlyLayout;

        public OnlyQaViewHolder(View itemView) {
            super(itemView);
            questionView = (FontSemiBoldTextView) itemView.findViewById(R.id.tv_questions);
            answerView = (FontMediueTextView) itemView.findViewById(R.id.tv_answer);
            banIcon = (ImageView) itemView.findViewById(R.id.iv_ban_warning);
            answerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_question_and_answer);

            questionOnlyView = itemView.findViewById(R.id.tv_questions_only);
            questionOnlyLayout = itemView.findViewById(R.id.layout_only_question);
            arrowView = itemView.findViewById(R.id.iv_arrow_right_only);
        }
    }

    public void setOnQAClickListener(QAClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClicked receives the tapped row's bean; onBanWarningClicked comes from the red warning
     * icon.
     */
    public interface QAClickListener {
        void onItemClicked(QABean bean);

        void onBanWarningClicked();
    }
}
