/*
 * Shows autocomplete predictions in a RecyclerView as rows with a primary and a secondary text
 * line, read straight from the list given to the constructor. A tap on a row hands that row's
 * prediction to the listener set through setOnItemClickListener, if one is set when the row is
 * tapped.
 */
package co.lorsalin.hookup.module.register.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.MyAutocompletePrediction;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import java.util.List;

public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.ViewHolder> {

    private Context                context;
    /**
     * Held by reference, so changes to the caller's list show after a notify; a null list shows no
     * rows.
     */
    private List<MyAutocompletePrediction> predictions;
    private OnItemClickListener listener;

    public SearchResultListAdapter(Context context, List<MyAutocompletePrediction> predictions) {
        this.context = context;
        this.predictions = predictions;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Null entries show empty text and have no click listener.
        final MyAutocompletePrediction prediction = predictions.get(position);
        if (prediction != null) {
            CharSequence primary = prediction.getPrimaryText();
            CharSequence secondary = prediction.getSecondaryText();
            holder.primaryView.setText(primary);
            holder.secondaryView.setText(secondary);

            // The listener field is read when the row is tapped, so a listener set after binding
            // still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(prediction);
                    }
                }
            });
        } else {
            // Clearing matters because holders are recycled: a holder last used for another
            // prediction would otherwise keep its text and click action.
            holder.primaryView.setText(null);
            holder.secondaryView.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public SearchResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_string_list_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return predictions == null ? 0 : predictions.size();
    }

    private static final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);

    public class ViewHolder extends RecyclerView.ViewHolder {

        FontMuse500TextView                                 primaryView;
        FontMuse500TextView                                 secondaryView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            primaryView = (FontMuse500TextView) itemView.findViewById(R.id.tv_primary);
            secondaryView = (FontMuse500TextView) itemView.findViewById(R.id.tv_secondary);
        }
    }

    /**
     * 用户选择item事件监听接口
     *
     */
    public interface OnItemClickListener {
        /**
         * Receives the non-null prediction of the tapped row.
         */
        void onItemClick(MyAutocompletePrediction prediction);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
