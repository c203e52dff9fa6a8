/*
 * Shows question/answer items as RecyclerView rows whose answers are edited in place. On bind,
 * each row gets its question and answer text, then its styling: red with a clickable warning icon
 * when its id is in the banned list and the edit view reports no change, otherwise normal theme
 * colors. Each edit is written straight into the caller's QABean list, the same styling rule is
 * applied again, and EditListener.onAnswerChanged gets the row position. The answer callback is
 * detached before content is set and attached again afterwards, so binding itself never reports an
 * edit.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.ProfileEditTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

import app.util.ResourceUtils;

public class QAEditListAdapter extends RecyclerView.Adapter<QAEditListAdapter.EditViewHolder> {

    private Context context;
    /**
     * The caller's list, not a copy; answers typed into the rows are written into its beans, so
     * the caller reads the edits back from this same list.
     */
    private List<QABean> items;
    /**
     * Null means no row is styled as banned.
     */
    private List<String> bannedIds;
    private EditListener listener;

    public QAEditListAdapter(Context context, List<QABean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rows that are already bound keep their old styling until they are bound again.
     */
    public void setBannedIds(List<String> bannedIds) {
        this.bannedIds = bannedIds;
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
    }

    /**
     * Scans bannedIds in order; empty or null entries never match, and a null id never matches
     * because equals is called on the banned entry. Example: bannedIds ["", "7"] with id "7" skips
     * the first entry and returns true on the second.
     */
    private boolean isBanned(String id) {
        boolean result = false;
        if (bannedIds != null) {
            for (String checkId : bannedIds) {
                if (!TextUtils.isEmpty(checkId) && checkId.equals(id))
                    return true;
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(final EditViewHolder holder, final int position) {
        // A null item skips all binding, so the holder keeps whatever its previous row showed.
        final QABean item = items.get(position);
        if (item != null) {
            String question = item.getQuestion();
            String answer = item.getAnswer();
            final String id = item.getId();
            if (!TextUtils.isEmpty(question)) {
                holder.questionView.setText(question + "");
            } else {
                holder.questionView.setText("");
            }

            // setEtContent below fires the text callback, so the callback of the row this holder
            // showed before is dropped first, or it would write this row's answer into that row.
            holder.answerEdit.setOnProfileTextChanged(null);
            if (!TextUtils.isEmpty(answer)) {
                holder.answerEdit.setEtContent(answer + "");
            } else {
                holder.answerEdit.setEtContent("");
            }

            // A row looks banned only while its id is banned and the edit view reports no change;
            // once a change is reported it falls back to normal styling.
            if (isBanned(id) && !holder.answerEdit.isContentChanged()) {
                holder.answerEdit.setBannedEffect();
                holder.banIcon.setVisibility(View.VISIBLE);
                // The listener field is read at click time, so a listener set after binding still
                // receives the click.
                holder.banIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onBanWarningClicked();
                    }
                });

                if (AppCache.isDarkTheme()) {
                    holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.red));
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.red));
                } else {
                    holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.red));
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.red));
                }
            } else {
                // Holders are recycled between banned and normal rows, so this branch resets every
                // view the banned branch styles.
                holder.answerEdit.setNormalState();
                holder.banIcon.setVisibility(View.GONE);
                if (AppCache.isDarkTheme()) {
                    holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.white));
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                } else {
                    holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.black));
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                }
            }

            // This is attached after the content is set on bind, so that initial setEtContent call
            // cannot reach onAnswerChanged.
            holder.answerEdit.setOnProfileTextChanged(new ProfileEditTextView.OnProfileTextChangedListener() {
                @Override
                public void onTextChanged2(String text) {
                    try {
                        // Uses the position captured at bind time, writes the new text into that
                        // bean, and then restyles the row with the same rule that bind uses.
                        QABean bean = items.get(position);
                        bean.setAnswer(text);

                        if (isBanned(id) && !holder.answerEdit.isContentChanged()) {
                            holder.answerEdit.setBannedEffect();
                            holder.banIcon.setVisibility(View.VISIBLE);

                            holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.red));
                            holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.red));
                        } else {
                            holder.answerEdit.setNormalState();
                            holder.banIcon.setVisibility(View.GONE);

                            if (AppCache.isDarkTheme()) {
                                holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.white));
                                holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                            } else {
                                holder.questionView.setTextColor(ResourceUtils.getColor2(R.color.black));
                                holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                            }
                        }

                        // Called after the bean is updated, so the listener already sees the new
                        // answer in the list.
                        if (listener != null)
                            listener.onAnswerChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemainChanged(int i) {

                }
            });
        }
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_qa_edit_list, parent, false);
        return new EditViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    /**
     * Holds the row views found once at creation time, so binding does not look them up again.
     */
    static class EditViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView questionView;
        ProfileEditTextView answerEdit;
        ImageView banIcon;
        View dividerLine;

        public EditViewHolder(View itemView) {
            super(itemView);
            questionView = (FontSemiBoldTextView) itemView.findViewById(R.id.tv_questions);
            answerEdit = (ProfileEditTextView) itemView.findViewById(R.id.pet_answer);
            banIcon = (ImageView) itemView.findViewById(R.id.iv_ban_warning);
            dividerLine = itemView.findViewById(R.id.view_divider_line);
            // New holders start in the normal state before their first bind.
            answerEdit.setNormalState();
        }
    }

    /**
     * Callbacks from the rows; onAnswerChanged carries the row position, and onBanWarningClicked
     * carries nothing.
     */
    public interface EditListener {
        void onAnswerChanged(int position);

        void onBanWarningClicked();
    }
}
