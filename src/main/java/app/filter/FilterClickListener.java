package app.filter;

/**
 * Tap on one filter of the filter list, by its position.
 */
public interface FilterClickListener {
    void onFilterClick(int position);
}
