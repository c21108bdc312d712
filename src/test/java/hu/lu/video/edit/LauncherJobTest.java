/*
 * Checks how LauncherActivity handles the remote config: whether ads are turned off, which ids are
 * taken, and that MainActivity follows in each case. setUp serves a temporary config file from a
 * local HTTP server on a free port and points config.baseUrl at it. Each test writes that file
 * through start before the launcher is built. The static AppConstants values are reset to ads on
 * with ids 5 and 6, so a test can tell whether the config replaced them.
 */
package hu.lu.video.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import hu.lu.video.edit.activity.LauncherActivity;
import hu.lu.video.edit.activity.MainActivity;
import hu.lu.video.edit.ad.AppConstants;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File config;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        config = tmp.newFile("config.json");
        server = ConfigServer.start(0, config);
        use(server);
        AppConstants.adDisabled = false;
        AppConstants.meizuId = 5;
        AppConstants.baiduId = 6;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void use(HttpServer s) {
        System.setProperty("config.baseUrl", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    /** Serves the config and starts LauncherActivity. */
    private Activity start(int closeAd, String huawei, String ids) throws Exception {
        // ids must begin with a comma to extend obj; closeAd 1, huawei 1.0 and ids ,"meizu":"7"
        // give {"hu.lu.video.edit":{"code":200,"closeAd":1,"obj":{"huawei":"1.0","meizu":"7"}}}.
        Files.writeString(config.toPath(), "{\"hu.lu.video.edit\":{\"code\":200,\"closeAd\":" + closeAd
                + ",\"obj\":{\"huawei\":\"" + huawei + "\"" + ids + "}}}");
        // Built without an intent, unlike Host.open.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static void opensMain(Activity launcher) throws Exception {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = Host.next(launcher)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    private static boolean splashRequested() {
        // The splash attempt shows up only as a log entry under this tag with the message "no ad".
        return ShadowLog.getLogsForTag("广告TAG").stream().anyMatch(l -> "no ad".equals(l.msg));
    }

    /** Ads off (closeAd 1 on huawei): MainActivity only after the 1 s delay, no splash request; numeric ids are taken. */
    @Test
    public void adsOffOpensMainAfterDelay() throws Exception {
        Activity launcher = start(1, "1.0", ",\"meizu\":\"7\",\"baidu\":\"8\"");
        Host.waitFor(() -> AppConstants.adDisabled);
        // Once ads are off, no activity may start until 1000 ms more of looper time have passed.
        assertNull(Host.next(launcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        opensMain(launcher);
        assertFalse(splashRequested());
        assertEquals(7, AppConstants.meizuId);
        assertEquals(8, AppConstants.baiduId);
    }

    /** Ads on: closeAd 0 decides over the channel key "1.1"; the splash request (no ad) leads to MainActivity. */
    @Test
    public void adsOnGoesThroughSplash() throws Exception {
        opensMain(start(0, "1.1", ""));
        assertFalse(AppConstants.adDisabled);
        assertTrue(splashRequested());
    }

    /** closeAd -1: the channel's own key "1.1" turns ads off; ids that are no numbers keep the old values. */
    @Test
    public void channelKeyDecidesAndBadIdsKeepOld() throws Exception {
        // "x" and "2b" are not numbers, so 5 and 6 from setUp must remain.
        opensMain(start(-1, "1.1", ",\"meizu\":\"x\",\"baidu\":\"2b\""));
        assertTrue(AppConstants.adDisabled);
        assertEquals(5, AppConstants.meizuId);
        assertEquals(6, AppConstants.baiduId);
    }

    /** Server down: exactly three requests, then MainActivity. */
    @Test
    public void serverDownTriesThreeTimesThenMain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Answers every request with status 500 and no body, counting the requests.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            requests.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        // Only config.baseUrl moves to the failing server; the setUp server stays up until
        // tearDown.
        use(down);
        try {
            opensMain(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        } finally {
            down.stop(0);
        }
        // Counted after the launcher has moved on to MainActivity.
        assertEquals(3, requests.get());
    }
}
