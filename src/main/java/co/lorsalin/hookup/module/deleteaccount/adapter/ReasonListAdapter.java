/*
 * Single-choice list of LabelBean reasons, each shown in a CommonItemLayout row. selectedPosition
 * marks the checked row. A click passes that row's label to the listener, records the position and
 * rebinds every row, so the previously checked row is unchecked.
 */
package co.lorsalin.hookup.module.deleteaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;

import java.util.List;

import listener.CommonItemListener;
import listener.OnLabelSelectListener;

import app.util.ResourceUtils;

public class ReasonListAdapter extends RecyclerView.Adapter<ReasonListAdapter.ReasonViewHolder> {

  private Context context;
  private List<LabelBean> labels;
  /**
   * -1 matches no adapter position, so at first no row is checked.
   */
  private int selectedPosition = -1;
  private OnLabelSelectListener reasonListener;
  private boolean checkable;

  public ReasonListAdapter(Context context, List<LabelBean> labels) {
    this.context = context;
    this.labels = labels;
  }

  @Override
  public void onBindViewHolder(ReasonViewHolder holder, int position) {
    LabelBean entry = labels.get(position);
    // A null entry skips binding entirely, so a recycled holder keeps the text, check state and
    // listener from its last binding.
    if (entry != null) {
      String reason = entry.getLabel();
      holder.itemLayout.setLabelText(reason);
      if (selectedPosition == position) {
        holder.itemLayout.setChecked(true);
      } else {
        holder.itemLayout.setChecked(false);
      }
      // The click captures the position at bind time. The listener hears about the click before
      // the selection changes, even when the same row is clicked again, and the full notify then
      // redraws everything: selecting row 2 after row 0 unchecks row 0.
      holder.itemLayout.setCommonItemListener(new CommonItemListener() {
        @Override
        public void onCommonItemClick(View view) {
          if (reasonListener != null) {
            reasonListener.onLabelSelected(entry);
          }
          setSelectedPosition(position);
          notifyDataSetChanged();
        }
      });
    }
  }

  @Override
  public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_reason_list, parent, false);
    return new ReasonViewHolder(view);
  }

  @Override
  public int getItemCount() {
    // A null list is shown as zero rows instead of failing.
    return labels != null ? labels.size() : 0;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public void setReasonListener(OnLabelSelectListener reasonListener) {
    this.reasonListener = reasonListener;
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  static class ReasonViewHolder extends RecyclerView.ViewHolder {

    CommonItemLayout itemLayout;

    /**
     * The theme and the white colour are applied once, when the holder is created, using the theme
     * mode cached at that moment.
     */
    public ReasonViewHolder(View itemView) {
      super(itemView);
      itemLayout = itemView.findViewById(R.id.cil_item);
      itemLayout.applyTheme(AppCache.getThemeMode(),
          ResourceUtils.getColor2(R.color.white));
    }
  }
}
