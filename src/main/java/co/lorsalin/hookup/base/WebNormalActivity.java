/*
 * Shows a web page in a WebView built in code and added to a container, with the url and title
 * taken from intent extras. The url loads on the first window focus, not in init. While it loads,
 * a progress bar follows WebChromeClient progress, and the page becomes visible once progress
 * passes 10 unless the error tip is showing. Links load in the same view, except those containing
 * "deleteAccount", which open the account-deletion screen, and mailto links, which try a mail app
 * and fall back to a feedback dialog. A load error hides the page and shows a tip that reloads on
 * tap.
 */
package co.lorsalin.hookup.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountReasonStep1Activity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.util.AppUtils;
import app.util.ResourceUtils;
import statusbar.StatusBarHelper;

public class WebNormalActivity extends BaseActivity {
    WebView webView;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.layout_web_container)
    FrameLayout mLayoutWebContainer;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_tips)
    FontMuse500TextView mTvTips;

    private String title;
    private String url;

    /**
     * Lets onWindowFocusChanged load the url only once; later focus changes do not reload.
     */
    private boolean firstFocus = true;
    /**
     * Set when shouldOverrideUrlLoading loads a link and reset at each page start.
     */
    private boolean urlRedirected = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
    }

    @OnClick(R.id.tv_tips)
    public void onClick() {
        reloadPage();
    }

    /**
     * Reloads the url from the extras, not the last page visited; the web view stays hidden until
     * onProgressChanged passes 10.
     */
    private void reloadPage() {
        mTvTips.setVisibility(View.INVISIBLE);
        mProgressBar.setProgress(0);
        webView.loadUrl(url);
    }

    private void showError() {
        webView.setVisibility(View.INVISIBLE);
        mTvTips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int resolvedMode) {
        // 1 selects the dark status bar and background; any other value uses the light ones.
        if (resolvedMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
        }
        mTopBar.setTheme(resolvedMode);
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras but no title, the app name is used. With no extras at all, both fields
            // stay null, so the top bar keeps its default title and onWindowFocusChanged loads
            // nothing.
            title = bundle.getString("title", getResources().getString(R.string.app_name));
            url = bundle.getString("url", "");
        }

        if (!TextUtils.isEmpty(title)) {
            mTopBar.setTitle(title);
        }

        mTopBar.setTopBarListener(this);
        // Built in code and added to the container below; onDestroy removes and destroys it.
        webView = new WebView(this);
        //设置解码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        //缩放
        webView.getSettings().setBuiltInZoomControls(false);
        //设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置支持本地储存
        webView.getSettings().setDomStorageEnabled(true);
        //设置是否显示垂直的滚动条
        webView.setVerticalScrollBarEnabled(false);
        //设置是否显示水平的滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //不使用缓存，只从网络获取
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayoutWebContainer.addView(webView);
        // MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容，即使起源是不安全的；
        // MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
        // MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //设置webview client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webview, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(webview, url);
                boolean redirected = urlRedirected;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                urlRedirected = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showError();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError e) {
                // Cancelling stops the load whenever the certificate check fails, so such pages
                // are not shown.
                sslErrorHandler.cancel();// Android默认的处理方式
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                // Substring match, so deleteAccount anywhere in the URL, query string included,
                // opens the deletion screen instead of loading a page.
                if (webUrl.contains("deleteAccount")) {
                    startActivitySimple(DeleteAccountReasonStep1Activity.class);
                    return true;
                }
                if (webUrl.startsWith("mailto:")) {
                    openMailApp();
                    return true;
                }

                // Any other link is loaded into this same view, and returning true means the
                // WebView does not handle the URL itself.
                urlRedirected = true;
                view.loadUrl(webUrl);
                return true;
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Example: at progress 5 the view stays hidden and at 11 it is shown, but only
                // while the error tip is not visible, so a failed load stays covered by the tip.
                if (mTvTips.getVisibility() != View.VISIBLE && newProgress > 10) {
                    if (webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history first; with no history the activity finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detached from its container before destroy(), with its child views removed as well.
            if (mLayoutWebContainer != null) {
                mLayoutWebContainer.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The url load waits for the first window focus rather than starting in init.
        if (hasFocus && firstFocus) {
            firstFocus = false;
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }


    private void openMailApp() {
        //打开邮箱app
        if (!AppUtils.sendFeedbackEmailDefault(this)) {
            showFeedbackDialog();
        }
    }
}
