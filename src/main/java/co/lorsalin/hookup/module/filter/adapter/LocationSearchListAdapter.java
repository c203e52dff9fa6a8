/*
 * Renders place autocomplete predictions as rows of primary and secondary text, with a location
 * icon and an arrow. When a row is tapped, the prediction object shown in it is reported through
 * OnSuggestionClickListener.
 */
package co.lorsalin.hookup.module.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.MyAutocompletePrediction;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

import app.util.ResourceUtils;

public class LocationSearchListAdapter extends RecyclerView.Adapter<LocationSearchListAdapter.SearchViewHolder> {

    private List<MyAutocompletePrediction> predictions;

    private Context context;

    private OnSuggestionClickListener listener;

    /**
     * The click listener keeps the prediction object rather than the position, so a tap reports
     * the item that was bound even if indices move later.
     */
    @Override
    public void onBindViewHolder(final SearchViewHolder holder, int position) {
        final MyAutocompletePrediction prediction = predictions.get(position);
        if (prediction != null) {
            CharSequence primaryText = prediction.getPrimaryText();
            CharSequence secondaryText = prediction.getSecondaryText();
            holder.primaryTextView.setText(primaryText);
            holder.secondaryTextView.setText(secondaryText);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestionClick(prediction);
                    }
                }
            });

            // Dark theme swaps both text colors and both icons; otherwise the layout's own colors
            // and drawables stay.
            if (AppCache.isDarkTheme()) {
                holder.primaryTextView.setTextColor(ResourceUtils.getColor2(R.color.white));
                holder.secondaryTextView.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                holder.iconView.setImageResource(R.drawable.location_b_dark);
                holder.arrowView.setImageResource(R.drawable.location_arrow_dark);
            }
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the row layout used by the Mapbox suggestion adapter, so both search lists look
        // alike.
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_seach_list, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null predictions list counts as zero rows.
        return predictions != null ? predictions.size() : 0;
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView primaryTextView;

        FontSemiBoldTextView secondaryTextView;

        ImageView iconView;

        ImageView arrowView;

        public SearchViewHolder(View itemView) {
            super(itemView);

            // The primary text goes into the city view and the secondary text into the address
            // view, reusing the ids of the saved location rows.
            primaryTextView = itemView.findViewById(R.id.tv_location_city);
            secondaryTextView = itemView.findViewById(R.id.tv_location_address);
            iconView = itemView.findViewById(R.id.iv_location_ic);
            arrowView = itemView.findViewById(R.id.iv_location_arrow);

        }
    }

    /**
     * Receives the prediction object itself, not its position.
     */
    public interface OnSuggestionClickListener {
        void onSuggestionClick(MyAutocompletePrediction prediction);
    }

}
