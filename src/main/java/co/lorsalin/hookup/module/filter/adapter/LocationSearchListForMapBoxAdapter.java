/*
 * Renders Mapbox search suggestions as rows showing the suggestion name and a one-line address
 * joined from its address parts. When a row is tapped, the SearchSuggestion shown in it is handed
 * to OnMapBoxSuggestionClickListener. The list given to the constructor is kept by reference, not
 * copied, so changes to it appear once the adapter is notified.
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
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchSuggestion;

import java.util.List;

import app.util.ResourceUtils;

public class LocationSearchListForMapBoxAdapter extends RecyclerView.Adapter<LocationSearchListForMapBoxAdapter.MapBoxViewHolder> {

    private List<SearchSuggestion> suggestions;

    private Context context;

    private OnMapBoxSuggestionClickListener listener;

    @Override
    public void onBindViewHolder(MapBoxViewHolder holder, int position) {
        // For each non-null suggestion, the text and click listener are set anew on every bind, so
        // a recycled holder never keeps the previous row's callback.
        final SearchSuggestion suggestion = suggestions.get(position);
        if (suggestion != null) {
            String name = suggestion.getName();
            SearchAddress searchAddress = suggestion.getAddress();
            // Stays empty when suggestion.getAddress() returns null, so the row then shows only the name.
            String addressFull = "";
            if (searchAddress != null) {
                String country = searchAddress.getCountry();
                String region = searchAddress.getRegion();
                String place = searchAddress.getPlace();
                String locality = searchAddress.getLocality();
                String street = searchAddress.getStreet();
                // The parts go to AppCache.joinAddressFull in the order country, region, place, locality, street;
                // reordering the arguments changes the joined text.
                addressFull = AppCache.joinAddressFull(country, region, place, locality, street);
            }

            holder.primaryTextView.setText(name);
            holder.addressTextView.setText(addressFull);
            // The listener keeps the suggestion object, so the callback gets what was shown even
            // if the list later shifts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestionClick(suggestion);
                    }
                }
            });

            // Only dark theme changes colors and icons; in light theme the layout's defaults stay.
            if (AppCache.isDarkTheme()) {
                holder.primaryTextView.setTextColor(ResourceUtils.getColor2(R.color.white));
                holder.addressTextView.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                holder.iconView.setImageResource(R.drawable.location_b_dark);
                holder.arrowView.setImageResource(R.drawable.location_arrow_dark);
            }
        }
    }

    /**
     * Both arguments are stored as given. A null list makes getItemCount return zero.
     */
    public LocationSearchListForMapBoxAdapter(Context context, List<SearchSuggestion> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public MapBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the row layout used by the prediction adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_seach_list, parent, false);
        return new MapBoxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null suggestions list counts as zero rows.
        return suggestions != null ? suggestions.size() : 0;
    }

    static class MapBoxViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView primaryTextView;

        FontSemiBoldTextView addressTextView;

        ImageView iconView;

        ImageView arrowView;

        public MapBoxViewHolder(View itemView) {
            super(itemView);

            // The suggestion name goes into the city view and the joined address into the address
            // view.
            primaryTextView = itemView.findViewById(R.id.tv_location_city);
            addressTextView = itemView.findViewById(R.id.tv_location_address);
            iconView = itemView.findViewById(R.id.iv_location_ic);
            arrowView = itemView.findViewById(R.id.iv_location_arrow);

        }
    }

    /**
     * Passing null stops click forwarding, because the row listener checks for null before calling
     * it.
     */
    public void setOnSuggestionClickListener(OnMapBoxSuggestionClickListener listener) {
        this.listener = listener;
    }

    public interface OnMapBoxSuggestionClickListener {
        void onSuggestionClick(SearchSuggestion suggestion);
    }

}
