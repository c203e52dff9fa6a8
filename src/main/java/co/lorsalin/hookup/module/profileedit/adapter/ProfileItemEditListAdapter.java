/*
 * Shows a single-choice list of labels, each row with text, a check icon, a divider and an
 * optional plus icon. selectedPosition decides which row gets the selected check image. A row
 * click reports its LabelBean to the listener, records the position and redraws the whole list so
 * the old check clears. setShowPlus turns on plus icons for rows after the first, and
 * isLastSelected tells whether the final row is chosen. Colors and icons follow the dark or light
 * theme read at each bind.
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
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

import app.util.ResourceUtils;

import listener.OnLabelSelectListener;

public class ProfileItemEditListAdapter extends RecyclerView.Adapter<ProfileItemEditListAdapter.LabelViewHolder> {
    private Context context;
    private OnLabelSelectListener listener;
    private List<LabelBean> labels;
    /**
     * -1 means nothing is chosen; values are stored without bounds checks.
     */
    private int selectedPosition = -1;
    private boolean showPlus = false;

    public ProfileItemEditListAdapter(Context context, List<LabelBean> labels) {
        this.context = context;
        this.labels = labels;
    }

    /**
     * Compares against size minus one: with 4 labels, position 3 gives true. With an empty list,
     * -1 equals the default -1, so the result is true. A null list gives false.
     */
    public boolean isLastSelected() {
        boolean value = false;
        if (labels != null) {
            int totalItem = labels.size();
            if (selectedPosition == totalItem-1) {
                value = true;
            }
        }
        return value;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile_item_edit_list, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        // Safe without a null check because getItemCount returns zero when labels is null.
        final LabelBean item = labels.get(position);
        if (item != null) {
            String label = item.getLabel();
            if (!TextUtils.isEmpty(label)) {
                holder.labelView.setText(label);
            } else {
                // An empty or null label shows "-" as a placeholder.
                holder.labelView.setText("-");
            }
            // The first row never shows the plus icon, even when showPlus is on.
            if (showPlus) {
                if (position > 0) {
                    holder.plusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.plusIcon.setVisibility(View.GONE);
                }
            } else {
                holder.plusIcon.setVisibility(View.GONE);
            }
            try {
                if (AppCache.isDarkTheme()) {
                    // Text color is the same in both branches; selection shows only through the
                    // check image.
                    if (selectedPosition == position) {
                        holder.labelView.setTextColor(ResourceUtils.getColor2(R.color.white));
                        holder.checkIcon.setImageResource(R.drawable.check_mark_c_s_dark);
                    } else {
                        holder.labelView.setTextColor(ResourceUtils.getColor2(R.color.white));
                        holder.checkIcon.setImageResource(R.drawable.check_mark_c_n_dark);
                    }
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                } else {
                    if (selectedPosition == position) {
                        holder.labelView.setTextColor(ResourceUtils.getColor2(R.color.black));
                        holder.checkIcon.setImageResource(R.drawable.check_mark_c_s);
                    } else {
                        holder.labelView.setTextColor(ResourceUtils.getColor2(R.color.black));
                        holder.checkIcon.setImageResource(R.drawable.check_mark_c_n);
                    }
                    holder.dividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener captures the position from this bind; since every click calls
            // notifyDataSetChanged and rebinds all rows, each listener is replaced with a current
            // one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the new position is stored, so isLastSelected still
                    // reflects the previous choice inside the callback.
                    if (listener != null) {
                        listener.onLabelSelected(item);
                    }
                    setSelectedPosition(position);
                    // A full refresh is used because both the previously selected row and the new
                    // one change their check image.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (labels != null) {
            return labels.size();
        }
        return 0;
    }

    /**
     * Does not notify the adapter; a caller changing the selection from outside must refresh the
     * list itself.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Also does not notify; it takes effect only on the next bind.
     */
    public void setShowPlus(boolean showPlus) {
        this.showPlus = showPlus;
    }


    /**
     * Finds the four row views once per inflated item, so binding needs no findViewById calls.
     */
    static class LabelViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView labelView;
        ImageView checkIcon;
        View dividerLine;
        ImageView plusIcon;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            checkIcon = itemView.findViewById(R.id.iv_select);
            dividerLine = itemView.findViewById(R.id.view_divider_line);
            plusIcon = itemView.findViewById(R.id.iv_plus);
        }
    }

    /**
     * Optional; with no listener, clicks only move the selection.
     */
    public void setOnItemClickListener(OnLabelSelectListener listener) {
        this.listener = listener;
    }
}
