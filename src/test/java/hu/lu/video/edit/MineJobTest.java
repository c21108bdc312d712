/*
 * Robolectric tests of the profile screen and the pages it opens. MineActivity's four rows are
 * clicked in turn, and each started intent is checked for its target class and its "type" extra.
 * Two of those intents are then reused to open the feedback and about screens. PrivacyActivity is
 * built for types 0 to 2, and its WebView shadow is checked for the asset URL it loaded and for
 * the scripts run once the page finishes. The Scripts shadow is registered for the whole class
 * through @Config and replaces evaluateJavascript, so scripts are recorded instead of run.
 */
package hu.lu.video.edit;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.activity.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineJobTest.Scripts.class)
public class MineJobTest {

    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * Each instance shadows one WebView, so this list holds that view's scripts in the order
         * they were requested; the callback is never invoked.
         */
        final List<String> calls = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            calls.add(script);
        }
    }

    /**
     * The cast fails if the id names anything but a QMUITopBarLayout; note the screens use
     * different ids, topBar and topbar.
     */
    private static String title(Activity a, int id) {
        return ((QMUITopBarLayout) a.findViewById(id)).getTitleView().getText().toString();
    }

    /** Each row opens its screen; feedback thanks and closes, about shows V1.1; back closes the page. */
    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("个人中心", title(mine, R.id.topBar));
        RecyclerView rows = mine.findViewById(R.id.recyclerMine);
        // Clicks wait until the RecyclerView has laid out all four rows, since getChildAt would
        // find nothing earlier.
        Host.waitFor(() -> rows.getChildCount() == 4);
        Class<?>[] opens = {FeedbackActivity.class, PrivacyActivity.class, AboutUsActivity.class, PrivacyActivity.class};
        // -1 is also the default given to getIntExtra, so for the feedback and about rows it means
        // no type extra; rows 1 and 3 both open PrivacyActivity and differ only by type 0 versus
        // 1.
        int[] types = {-1, 0, -1, 1};
        Intent[] intents = new Intent[4];
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            intents[i] = Host.next(mine);
            assertEquals(opens[i].getName(), intents[i].getComponent().getClassName());
            assertEquals(types[i], intents[i].getIntExtra("type", -1));
        }
        // The intents captured in the loop are reused here, so these screens are reached exactly
        // as the profile rows start them.
        Activity feedback = Host.open(intents[0]);
        assertEquals("给点意见", title(feedback, R.id.topbar));
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        Activity about = Host.open(intents[2]);
        assertEquals("关于我们", title(about, R.id.topbar));
        assertEquals("V1.1", Host.texts(about.findViewById(R.id.tv_app_version)));
        // The back item is looked up on the profile screen's own top bar; clicking it must finish
        // that activity.
        mine.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(mine.isFinishing());
    }

    /** Each policy type shows its title and bundled page, which once loaded gets the three names. */
    @Test
    public void policyPages() throws Exception {
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        for (int type = 0; type < 3; type++) {
            // The type extra also indexes the arrays above, e.g. type 2 expects the third title
            // and vip.html.
            Activity page = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
            assertEquals(titles[type], title(page, R.id.topBar));
            WebView view = page.findViewById(R.id.webView);
            Scripts web = Shadow.extract(view);
            assertEquals("file:///android_asset/" + pages[type], web.getLastLoadedUrl());
            String text = new String(page.getAssets().open(pages[type]).readAllBytes());
            // Appending fill.js when the page pulls it in by script tag lets the check below
            // accept a function defined in either file.
            String html = text + (text.contains("<script src=\"fill.js\">") ? new String(page.getAssets().open("fill.js").readAllBytes()) : "");
            // The shadow renders nothing, so the page-finished callback is called by hand; calls
            // starts empty because every pass builds a new activity and WebView.
            web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
            assertEquals(List.of("setCompany('示例科技有限公司')", "textModify('视频工具')", "setQQ('contact@mail.example')"), web.calls);
            // Splitting on "(" keeps the function name, e.g. textModify('视频工具') gives textModify,
            // which must appear as "function textModify".
            web.calls.forEach(call -> assertTrue(html.contains("function " + call.split("\\(")[0])));
        }
    }
}
