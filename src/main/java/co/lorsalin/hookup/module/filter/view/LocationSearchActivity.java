/*
 * Turns typed text into place suggestions from the Mapbox search engine, and turns a picked
 * suggestion into a place record for the add-location screen. Each text change posts message 1 to
 * searchHandler, which runs performSearch on a background HandlerThread. searchCallback fills the
 * shared suggestions list, then sends message 2, which searchHandler relays to resultHandler to
 * set the results panel's visibility. A tapped suggestion goes through selectSuggestion, and
 * onResult opens LocationAddNewActivity. A successful LocationAddSuccessEvent on the EventBus
 * closes this screen, and onDestroy cancels the last request and stops the handlers and the
 * thread.
 */
package co.lorsalin.hookup.module.filter.view;

import com.mapbox.search.common.AsyncOperationTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.event.LocationAddSuccessEvent;
import co.lorsalin.hookup.module.filter.adapter.LocationSearchListForMapBoxAdapter;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.mapbox.common.MapboxOptions;
import com.mapbox.geojson.Point;
import com.mapbox.search.QueryType;
import com.mapbox.search.ResponseInfo;
import com.mapbox.search.SearchOptions;
import com.mapbox.search.SearchEngine;
import com.mapbox.search.SearchEngineSettings;
import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;
import com.mapbox.search.SearchSelectionCallback;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址搜索
 */
public class LocationSearchActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.layout_top_search)
    LinearLayout mLayoutTopSearch;
    @BindView(R.id.et_search)
    FontEditText mEtSearch;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_cancel)
    FontMediueTextView2 mTvCancel;
    @BindView(R.id.tv_hint)
    FontSemiBoldTextView mTvSearchHint;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_results)
    LinearLayout mLayoutResults;

    private SearchEngine searchEngine;
    private SearchOptions searchOptions;
    /**
     * Created only when null. After that it is cleared and refilled, never reassigned, and it is
     * the list passed to the adapter's constructor.
     */
    private List<SearchSuggestion> suggestions;
    private LocationSearchListForMapBoxAdapter suggestionAdapter;
    /**
     * Holds the most recent search or select task, each call overwriting it, so onDestroy can
     * cancel it.
     */
    private AsyncOperationTask currentRequest;
    private Handler delayHandler3 = new Handler();
    private HandlerThread handlerThread;
    /**
     * searchHandler runs on handlerThread, while resultHandler runs on the thread that called
     * setupListeners.
     */
    private Handler resultHandler, searchHandler;

    private static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(new LatLng(-130, 49), new LatLng(-70, 25));

    private AutocompleteSessionToken sessionToken = null;


    /**
     * Acts only when the field holds text. Setting it empty fires afterTextChanged, which clears
     * the list, hides the results and restores the cancel button; the keyboard is hidden and then
     * shown again.
     */
    private void clearSearchText() {
        if (mEtSearch != null && !TextUtils.isEmpty(mEtSearch.getText().toString())) {
            mEtSearch.setText("");
            hideKeyboard();
            showKeyboard();
        }
    }

    /**
     * Runs on searchHandler's thread for message 1, and the answer comes back through
     * searchCallback. If the call throws, the error is printed and currentRequest keeps the
     * previous task.
     */
    private void performSearch(String query) {
        try {
            currentRequest = searchEngine.search(query, searchOptions, searchCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the access token only while AppApplication.flagG is false, then sets the flag so later
     * instances skip that call. It builds the engine and options capped at 10 results, and creates
     * the list and adapter only if they are missing, so both survive a repeat call.
     */
    private void initSearchService() {
        try {
            if (!AppApplication.flagG) {
                AppApplication.flagG = true;
                MapboxOptions.setAccessToken(System.getProperty("hookup.mapbox.token", "YOUR_MAPBOX_ACCESS_TOKEN"));
            }

            // Create provider
            SearchEngineSettings provider = new SearchEngineSettings();

            // Create search engine
            this.searchEngine = SearchEngine.createSearchEngineWithBuiltInDataProviders(provider);

            // Create search options
            List<QueryType> defaultSearchModels = new ArrayList<>();
            defaultSearchModels.add(QueryType.PLACE);
            defaultSearchModels.add(QueryType.ADDRESS);
            searchOptions = new SearchOptions.Builder()
                    .limit(10)
                    .build();
            if (suggestions == null)
                suggestions = new ArrayList<>();

            if (suggestionAdapter == null) {
                suggestionAdapter = new LocationSearchListForMapBoxAdapter(this, suggestions);
            }
        } catch (Exception e) {
            // The flag is set on failure too, so later instances will not try to set the token
            // again.
            AppApplication.flagG = true;
            e.printStackTrace();
        }
    }

    /**
     * The suggestion list and the result for a selected suggestion both arrive here. The adapter is
     * notified as soon as its data changes, and visibility updates go through message 2.
     */
    private final SearchSelectionCallback searchCallback = new SearchSelectionCallback() {

        @Override
        public void onResult(@NonNull SearchSuggestion suggestion, @NonNull SearchResult result, @NonNull ResponseInfo responseInfo) {
            Log.i("[LOCATION]", "Search result: " + result.toString());
            Point coordinate = result.getCoordinate();
            // A result without a coordinate ends here with no navigation, and the user stays on
            // the suggestion list.
            if (coordinate == null) {
                Log.i("[LOCATION]", "Search result: coordinate is null");
                return;
            }
            double latitude = coordinate.latitude();
            double longitude = coordinate.longitude();
            Log.i("[LOCATION]", "Search result: " + result.toString());

            String latlng = "[" + latitude + "," + longitude + "]";
            AppLog.logInfo("[LOCATION]" + "搜索选中坐标：" + latlng);

            hideKeyboard();

            // The city comes from the result's name, not from the address. The address parts below
            // only feed the full and short address strings, which stay empty when the result has
            // no address.
            String city = result.getName();
            String address = "";
            String addressSimple = "", citySimple = "";
            SearchAddress searchAddress = result.getAddress();
            if (searchAddress != null) {
                String country = searchAddress.getCountry();
                String region = searchAddress.getRegion();
                String place = searchAddress.getPlace();
                String locality = searchAddress.getLocality();
                String bullAddress = searchAddress.getStreet();
                address = AppCache.joinAddressFull(country, region, place, locality, bullAddress);
                addressSimple = AppCache.joinAddress(country, region, place);
                citySimple = AppCache.pickNonEmpty(region, place, locality);
            }

            AppLog.logInfo("[LOCATION]" + "Address：" + address);
            AppLog.logInfo("[LOCATION]" + "AddressSimple：" + addressSimple);
            AppLog.logInfo("[LOCATION]" + "city：" + city);
            AppLog.logInfo("[LOCATION]" + "citySimple：" + citySimple);

            // The MyPlace record carries the short address, while the "address" extra carries the
            // full one. The city goes into both.
            MyPlace myPlace = new MyPlace();
            myPlace.setLng(longitude);
            myPlace.setLat(latitude);
            myPlace.setCity(city);
            myPlace.setAddress(addressSimple);
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", myPlace);
            bundle.putString("city", city);
            bundle.putString("address", address);

            startActivityWithBundle(LocationAddNewActivity.class, bundle);
        }

        @Override
        public void onSuggestions(@NonNull List<SearchSuggestion> suggestions, @NonNull ResponseInfo responseInfo) {
            try {
                // The list can still be null if initSearchService threw before creating it.
                if (LocationSearchActivity.this.suggestions == null) {
                    LocationSearchActivity.this.suggestions = new ArrayList<>();
                }
                // Clearing happens before the branch so that an empty response also empties what
                // the adapter shows.
                LocationSearchActivity.this.suggestions.clear();

                if (suggestions.isEmpty()) {
                    Log.i("[LOCATION]", "No suggestions found");
                    setResultsVisible(false);
                } else {
                    Log.i("[LOCATION]", "Search suggestions: " + suggestions + "\nSelecting first...");
                    LocationSearchActivity.this.suggestions.addAll(suggestions);
                    int indx = 0;
                    for (SearchSuggestion suggestion : suggestions) {
                        Log.i("[LOCATION]", "suggestion[" + indx + "] name=" + suggestion.getName() + ",address=" + (suggestion.getAddress() == null ? null : suggestion.getAddress().formattedAddress()));
                        indx++;
                    }
                    // The panel is then updated through this relay: searchHandler forwards it
                    // to resultHandler, which redraws on its own thread.
                    searchHandler.sendEmptyMessage(2);
                }
                // Runs in both branches, so an empty response also redraws the list as empty.
                if (suggestionAdapter != null) {
                    suggestionAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(@NonNull Exception e) {
            Log.i("[LOCATION]", "Search error: ", e);
        }

        @Override
        public void onResults(@NonNull SearchSuggestion searchSuggestion, @NonNull List<SearchResult> list, @NonNull ResponseInfo responseInfo) {
            Log.i("[LOCATION]", "Search List result: " + list.toString());
        }
    };

    private void setupListeners() {
        initSearchService();
        resultHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.what == 2) {
                    try {
                        if (suggestionAdapter != null && suggestions != null) {
                            // The panel opens only if the field still has text when the relay
                            // arrives. For example, if a query was sent and the user then cleared
                            // the field, the late suggestions leave the panel hidden.
                            setResultsVisible(suggestions.size() > 0 && !isSearchEmpty());
                            suggestionAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // The thread must be started before getLooper is called, because searchHandler is bound to
        // that looper.
        handlerThread = new HandlerThread("updateLocationInfo-handler-thread");
        handlerThread.start();
        searchHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null)
                    return;
                // Message 1 carries the query under "search_key" and starts a search. Message 2 is
                // only relayed to resultHandler.
                switch (msg.what) {
                    case 1: {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String searchKey = bundle.getString("search_key", "");
                            if (!TextUtils.isEmpty(searchKey)) {
                                performSearch(searchKey);
                            }
                        }
                        break;
                    }
                    case 2:
                        resultHandler.sendEmptyMessage(2);
                        break;
                }
            }
        };

        // A tap starts a select request, and its outcome arrives in searchCallback.onResult.
        suggestionAdapter.setOnSuggestionClickListener(new LocationSearchListForMapBoxAdapter.OnMapBoxSuggestionClickListener() {
            @Override
            public void onSuggestionClick(SearchSuggestion suggestion) {
                selectSuggestion(suggestion);
            }
        });
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(suggestionAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are dropped, so "  par " is sent as "par" and "   " counts as
                // empty.
                String key = s.toString().trim();
                // Drops a query that is still queued, so a backlog of keystrokes does not turn
                // into a backlog of searches.
                if (searchHandler != null && searchHandler.hasMessages(1)) {
                    searchHandler.removeMessages(1);
                }
                // For example, deleting the last character gives an empty key, so nothing is
                // posted, the list is emptied, the panel is hidden and cancel and the hint return.
                if (!requestSuggestions(key)) {
                    if (suggestions != null && suggestionAdapter != null) {
                        suggestions.clear();
                        suggestionAdapter.notifyDataSetChanged();
                    }
                    setResultsVisible(false);
                    toggleClearIcon(false);
                } else {
                    toggleClearIcon(true);
                }
            }
        });
        // Starts with the field empty, showing cancel and the hint.
        toggleClearIcon(false);
    }

    /**
     * Waits 500 ms after laying out the top bar before showing the keyboard and focusing the
     * field. Any failure is printed and ignored.
     */
    private void focusSearchInput() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutTopSearch);
        delayHandler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showKeyboard();
                    mEtSearch.setFocusable(true);
                    mEtSearch.setFocusableInTouchMode(true);
                    mEtSearch.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Does nothing if the suggestion or the engine is missing, and failures are printed. The
     * selected place reaches onResult.
     */
    private void selectSuggestion(SearchSuggestion suggestion) {
        try {
            if (suggestion != null && searchEngine != null && searchCallback != null) {
                AppLog.logInfo("[LOCATION]" + "搜索选中suggestion:" + suggestion.toString());
                currentRequest = searchEngine.select(suggestion, searchCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the key is non-empty and searchHandler exists, and the caller uses
     * that to choose between the clear icon and the cancel button.
     */
    private boolean requestSuggestions(String searchKey) {
        if (!TextUtils.isEmpty(searchKey) && searchHandler != null) {
            // Handle suggestion request
            Message ms = Message.obtain();
            ms.what = 1;
            Bundle b = new Bundle();
            b.putString("search_key", searchKey);
            ms.setData(b);
            searchHandler.sendMessage(ms);
            return true;
        }
        return false;
    }

    /**
     * The clear icon and the cancel button take turns: true shows the clear icon only, and false
     * shows cancel and the hint.
     */
    private void toggleClearIcon(boolean show) {
        if (show) {
            mIvClose.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mTvSearchHint.setVisibility(View.GONE);
        } else {
            mIvClose.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvSearchHint.setVisibility(View.VISIBLE);
        }
    }

    private void setResultsVisible(boolean visible) {
        if (visible) {
            mLayoutResults.setVisibility(View.VISIBLE);
        } else {
            mLayoutResults.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * A value of 1 picks the dark colors, and any other value picks the light ones.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutTopSearch.setBackgroundColor(ResourceUtils.getColor2(R.color.color_260));
            mTvSearchHint.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mEtSearch.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutTopSearch.setBackgroundColor(ResourceUtils.getColor2(R.color.color_f6));
            mTvSearchHint.setTextColor(ResourceUtils.getColor2(R.color.color_hit));
            mEtSearch.setTextColor(ResourceUtils.getColor2(R.color.black));
        }
    }

    /**
     * setupListeners needs the bound views, since it attaches the adapter and the text watcher to
     * them. The theme is applied last, after everything else is set up.
     */
    @Override
    public void init() {
        readIntentExtras();
        focusSearchInput();
        setupListeners();
        applyThemeMode(AppCache.getThemeMode());
    }


    /**
     * The task is cancelled and the handlers emptied before the thread quits. quitSafely lets
     * messages already due finish first.
     */
    @Override
    public void onDestroy() {
        try {
            if (currentRequest != null) {
                currentRequest.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler = null;
        }
        if (delayHandler3 != null) {
            delayHandler3.removeCallbacksAndMessages(null);
            delayHandler3 = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Runs on the main thread and closes this screen only when the add reports success, so a
     * failed add leaves the user here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationAddSuccessEvent event) {
        AppLog.logInfo("######LocationAddSuccessEvent事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            finish();
        }
    }

    /**
     * Registers on every start if not already registered. Unregistering happens only in onDestroy,
     * so events are still received while the activity is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Both views are wired through the generated binding.
     */
    @OnClick({R.id.iv_close, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                clearSearchText();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_location_search;
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void initViews() {

    }

    /**
     * A missing field counts as empty. Unlike afterTextChanged, this does not trim, so "   "
     * counts as non-empty here.
     */
    private boolean isSearchEmpty() {
        return mEtSearch == null || TextUtils.isEmpty(mEtSearch.getText().toString());
    }
}
