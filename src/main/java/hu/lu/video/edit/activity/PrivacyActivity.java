/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the int "type" extra, with a
 * matching top-bar title. Launcher.start puts that extra. Type 0, which is also the default when
 * the extra is absent, loads the privacy policy, 2 loads vip.html, and any other value loads the
 * user agreement. After each page finishes loading, the WebViewClient runs three JavaScript calls
 * that fill in the company name, the app name and a contact address. Their results go to callbacks
 * that ignore them. JavaScript is enabled so these calls can run.
 */
package hu.lu.video.edit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.base.BaseActivity;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PrivacyActivity extends BaseActivity {
    public static final Launcher Companion = new Launcher(null);
    private HashMap<Integer, View> viewCache;

    public static final void start(Context context, int type) {
        Companion.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.onBackClick(view);
            }
        });
        // A missing extra reads as 0 and so shows the privacy policy.
        int intExtra = getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) findCachedView(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        ((WebView) findCachedView(ViewIds.webView)).setWebViewClient(new WebViewClient() {
            // Fills the page's placeholders once it has loaded
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                ((WebView) PrivacyActivity.this.findCachedView(ViewIds.webView)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", CompanyCallback.instance);
                ((WebView) PrivacyActivity.this.findCachedView(ViewIds.webView)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", AppNameCallback.instance);
                ((WebView) PrivacyActivity.this.findCachedView(ViewIds.webView)).evaluateJavascript("setQQ('contact@mail.example')", QqCallback.instance);
            }
        });
        // For example, type 2 loads vip.html, while type 1 or 5 falls into the user agreement
        // branch.
        if (intExtra != 0) {
            if (intExtra != 2) {
                ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("用户协议");
                ((WebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
                return;
            }
            ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("购买须知");
            ((WebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
            return;
        }
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("隐私政策");
        ((WebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Remembers findViewById results by id in a lazily created map; a stored null reads back as
     * null and is looked up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, int i) {
            // A null context returns silently without starting anything.
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", Integer.valueOf(i))});
        }
    }
}
