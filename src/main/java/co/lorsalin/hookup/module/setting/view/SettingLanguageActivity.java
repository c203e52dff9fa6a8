/*
 * Lists the app's languages, checks the entry for the current setting, and records the code of
 * each tapped row without applying it. Leaving by the top bar's left button or by back compares
 * that code with the one shown at start: if it differs, the code is saved through LocaleUtils, a
 * LanguageChangeEvent is posted and MainActivity is started in a cleared task; otherwise the
 * screen just finishes. init calls setupRecyclerView first because it creates the list and adapter
 * that populateLanguages fills and whose presence decides whether the start codes are set.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.LanguageListAdapter;
import co.lorsalin.hookup.entity.common.LanguageBean;
import co.lorsalin.hookup.entity.event.LanguageChangeEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.util.LocaleUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import s0.BasePresenter;
import s0.PresenterImpl;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

public class SettingLanguageActivity extends BaseActivity implements
        TopBarListener {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private LanguageListAdapter adapter;
    private List<LanguageBean> languages;
    public BasePresenter presenter;
    /**
     * Code of the checked row; confirmChange calls equals on it, so it relies on populateLanguages
     * having set it.
     */
    private String selectedCode;
    /**
     * Code checked when the screen opened, kept so leaving without a real change skips the
     * restart.
     */
    private String originalCode;

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_language;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        try {
            // Only value 1 gives the dark status bar and background; all other values use the
            // light ones.
            if (theme == 1) {
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            } else {
                StatusBarHelper.setLightMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            }
            mTopBar.setTheme(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        setupRecyclerView();
        initLanguages();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onHttpFailure(int requestCode, String message) {
        super.onHttpFailure(requestCode, message);
    }

    @Override
    public void onLeftClick() {
        confirmChange();
    }

    @Override
    public void onBackPressed() {
        confirmChange();
    }

    private void confirmChange() {
        // If "en" was checked at start and "de" tapped, the app restarts in German; tapping "de"
        // and then "en" again ends equal, so the screen only closes.
        if (!selectedCode.equals(originalCode)) {
            restartWithLanguage(selectedCode);
        } else {
            finish();
        }
    }

    private void initLanguages() {
        try {
            getIntent().getExtras();
            String selected = AppCache.getAppLocaleLanguage();
            populateLanguages(selected);
        } catch (Exception e) {
            // Any failure while reading the cached language or filling the list is rethrown
            // unchecked, so it is not silently skipped.
            throw new RuntimeException(e);
        }
    }

    private void populateLanguages(String selected) {
        LanguageBean system = new LanguageBean(ResourceUtils.getString2(R.string.system), "system");
        LanguageBean english = new LanguageBean(ResourceUtils.getString2(R.string.language_en), "en");
        LanguageBean chineseSimplified = new LanguageBean(ResourceUtils.getString2(R.string.language_zh_cn), "zh");
        LanguageBean chineseTraditional = new LanguageBean(ResourceUtils.getString2(R.string.language_zh_tw), "zh_TW");
        LanguageBean spanish = new LanguageBean(ResourceUtils.getString2(R.string.language_es), "es");
        LanguageBean portuguese = new LanguageBean(ResourceUtils.getString2(R.string.language_pt), "pt");
        LanguageBean japanese = new LanguageBean(ResourceUtils.getString2(R.string.language_ja), "ja");
        LanguageBean arabic = new LanguageBean(ResourceUtils.getString2(R.string.language_ar), "ar");
        LanguageBean german = new LanguageBean(ResourceUtils.getString2(R.string.language_de), "de");
        LanguageBean french = new LanguageBean(ResourceUtils.getString2(R.string.language_fr), "fr");
        new LanguageBean(ResourceUtils.getString2(R.string.language_hi), "hi");
        LanguageBean italian = new LanguageBean(ResourceUtils.getString2(R.string.language_it), "it");
        LanguageBean russian = new LanguageBean(ResourceUtils.getString2(R.string.language_ru), "ru");
        LanguageBean ukrainian = new LanguageBean(ResourceUtils.getString2(R.string.language_ua), "uk");
        new LanguageBean(ResourceUtils.getString2(R.string.language_tl), "tl");
        LanguageBean turkish = new LanguageBean(ResourceUtils.getString2(R.string.language_tr), "tr");
        LanguageBean finnish = new LanguageBean(ResourceUtils.getString2(R.string.language_fi), "fi");
        LanguageBean dutch = new LanguageBean(ResourceUtils.getString2(R.string.language_nl), "nl");
        LanguageBean swedish = new LanguageBean(ResourceUtils.getString2(R.string.language_sv), "sv");
        LanguageBean norwegian = new LanguageBean(ResourceUtils.getString2(R.string.language_no), "no");
        LanguageBean danish = new LanguageBean(ResourceUtils.getString2(R.string.language_da), "da");
        LanguageBean polish = new LanguageBean(ResourceUtils.getString2(R.string.language_pl), "pl");
        LanguageBean bulgarian = new LanguageBean(ResourceUtils.getString2(R.string.language_bg), "bg");
        LanguageBean czech = new LanguageBean(ResourceUtils.getString2(R.string.language_cs), "cs");
        LanguageBean hungarian = new LanguageBean(ResourceUtils.getString2(R.string.language_hu), "hu");
        LanguageBean korean = new LanguageBean(ResourceUtils.getString2(R.string.language_ko), "ko");
        LanguageBean romanian = new LanguageBean(ResourceUtils.getString2(R.string.language_ro), "ro");
        LanguageBean slovak = new LanguageBean(ResourceUtils.getString2(R.string.language_sk), "sk");
        LanguageBean serbian = new LanguageBean(ResourceUtils.getString2(R.string.language_sr), "sr");

        // The order of these adds is the order of the rows, with the system option first; it
        // differs from the creation order above.
        languages.add(system);
        languages.add(english);
        languages.add(spanish);
        languages.add(italian);
        languages.add(french);
        languages.add(arabic);
        languages.add(turkish);
        languages.add(russian);
        languages.add(ukrainian);
        languages.add(portuguese);
        languages.add(german);
        languages.add(japanese);
        languages.add(chineseSimplified);
        languages.add(chineseTraditional);
        languages.add(finnish);
        languages.add(dutch);
        languages.add(swedish);
        languages.add(norwegian);
        languages.add(danish);
        languages.add(polish);
        languages.add(bulgarian);
        languages.add(czech);
        languages.add(hungarian);
        languages.add(korean);
        languages.add(romanian);
        languages.add(slovak);
        languages.add(serbian);

        if (adapter != null) {
            // A cached value of "system" checks the system row; any other value derives the code
            // from the current app locale, with "en" as the fallback when that locale is null.
            if ("system".equals(selected)) {
                selectedCode = "system";
                adapter.setCheckByCode("system");
            } else {
                String code = "en";
                Locale cur = LocaleUtils.getCurrentAppLocale();
                if (cur != null) {
                    String lang = cur.getLanguage();
                    String country = cur.getCountry();
                    code = lang;
                    // Only Chinese keeps its country: a zh locale with country TW gives "zh_TW",
                    // zh with CN gives "zh", and pt with BR gives just "pt".
                    if ("zh".equals(lang) && "zh_TW".equals(lang + "_" + country)) {
                        code = "zh_TW";
                    }
                }
                selectedCode = code;
                adapter.setCheckByCode(code);
            }
            // Set only when the adapter exists, so the start state and selectedCode are recorded
            // together.
            originalCode = selectedCode;
        }
    }

    private void setupRecyclerView() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mRecyclerView = findViewById(R.id.recycler_view);
        languages = new ArrayList<>();
        // The cast holds because languages was just created as an ArrayList; the adapter holds
        // this same list, which populateLanguages then fills.
        adapter = new LanguageListAdapter(this, (ArrayList<LanguageBean>) languages);
        adapter.setListener(new LanguageListAdapter.OnLanguageListener() {
            @Override
            public void onItemClick(LanguageBean item) {
                try {
                    String code = item.getCode();
                    // Only records the code; nothing is saved or applied until confirmChange runs
                    // on exit.
                    selectedCode = code;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
    }

    private void restartWithLanguage(String code) {
        LocaleUtils.saveLanguage(code);
        LanguageChangeEvent event = new LanguageChangeEvent();
        EventBus.getDefault().post(event);
        // Restart the app
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so MainActivity
        // starts fresh under the newly saved language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
