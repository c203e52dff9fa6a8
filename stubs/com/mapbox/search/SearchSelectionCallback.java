/*
 * Stand-in for com.mapbox.search.SearchSelectionCallback of the Mapbox Search SDK (not served by
 * a registry). Its calls arrive on the main thread.
 */
package com.mapbox.search;

import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;

import java.util.List;

public interface SearchSelectionCallback {
    void onSuggestions(List<SearchSuggestion> suggestions, ResponseInfo responseInfo);

    void onResult(SearchSuggestion suggestion, SearchResult result, ResponseInfo responseInfo);

    void onResults(SearchSuggestion suggestion, List<SearchResult> results, ResponseInfo responseInfo);

    void onError(Exception e);
}
