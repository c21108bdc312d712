/*
 * Robolectric tests of the start screen reached through the package's launch intent. The first run
 * must show a privacy dialog, and each of its buttons is checked for what it starts and whether
 * the screen finishes. The second launch in the first test expects the agreement to carry over, so
 * no new dialog appears.
 */
package hu.lu.video.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import hu.lu.video.edit.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The launcher activity is taken from the manifest, not named, so the test follows whichever
     * activity is marked as the entry point.
     */
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** First run: the privacy dialog; agreeing opens LauncherActivity and finishes; a later run skips the dialog. */
    @Test
    public void agreeOpensLauncherAndLaterRunSkipsDialog() throws Exception {
        Activity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals(LauncherActivity.class.getName(), Host.next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertFalse(dialog.isShowing());

        Activity later = launch();
        // The count still includes the first run's dialog, so a size of 1 proves the later launch
        // showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(LauncherActivity.class.getName(), Host.next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /** Disagreeing closes the start and opens nothing. */
    @Test
    public void disagreeClosesAndOpensNothing() throws Exception {
        Activity start = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        // Disagreeing must start nothing, yet the screen still has to finish.
        assertNull(Host.next(start));
        assertTrue(start.isFinishing());
    }
}
