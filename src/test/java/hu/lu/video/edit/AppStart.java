/*
 * Runs the app's start-up path once under Robolectric, printing what each screen shows. The
 * launcher intent opens StartActivity and its privacy dialog is accepted. The next activity
 * fetches config from a local HTTP server, and the screen after it is opened last. The server's
 * address goes into the config.baseUrl property before any activity is built, and the server is
 * stopped in finally whatever happens.
 */
package hu.lu.video.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import hu.lu.video.edit.activity.StartActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the app under Robolectric from its launcher activity as a new user
 * would, with the config server stand-in on this machine, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; the config.file property can point at another
        // config.
        HttpServer server = ConfigServer.start(0, new File(System.getProperty("config.file", "stubs/configserver/config.json")));
        System.setProperty("config.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() drives create, start and resume, so the dialog is already showing when read.
            Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("[StartActivity] privacy dialog: " + Host.texts(dialog.getWindow().getDecorView()));
            System.out.println("[StartActivity] tapping 同意");
            dialog.findViewById(R.id.btn_agree).performClick();

            Activity launcher = Host.open(Host.next(start));
            System.out.println("[LauncherActivity] asking the config server, then waiting 1 s");
            Intent[] main = new Intent[1];
            // The one-element array carries the intent out of the lambda; each wait turn advances
            // the looper clock 50 ms.
            Host.waitFor(() -> (main[0] = Host.next(launcher)) != null);
            System.out.println("[LauncherActivity] ads disabled: " + hu.lu.video.edit.ad.AppConstants.adDisabled);

            Activity menu = Host.open(main[0]);
            // A single looper turn, letting posted work settle before the texts are read.
            Host.waitFor(() -> true);
            System.out.println("[" + menu.getClass().getSimpleName() + "] shows: "
                    + Host.texts(menu.getWindow().getDecorView()));
        } finally {
            server.stop(0);
        }
    }
}
