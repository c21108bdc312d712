/*
 * Robolectric tests of the two file lists, my works and local videos. The tests create empty files
 * on the emulated external storage and start each screen. tap waits until the list renders the
 * expected texts, clicks a row by adapter position and returns the intent it started. The last
 * test denies storage access and refuses the screen's permission request. It then follows 去授权 to
 * the settings request and grants access again before the result comes back.
 */
package hu.lu.video.edit;

import static android.Manifest.permission.*;
import static android.os.Environment.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.lu.video.edit.activity.*;
import hu.lu.video.edit.ad.AppConstants;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorksJobTest {
    private final App app = App.getContext();

    @Before
    public void setUp() {
        AppConstants.adDisabled = true;
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Files are left empty because the lists are checked only by name and kind.
     */
    private static File put(File dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    private static File works(String type) {
        return new File(getExternalStoragePublicDirectory(type), "视频工具");
    }

    private static Activity start(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * texts is the whole list as Host.texts renders it, e.g. "v.mp4 | 视频 | m.mp3 | 音频" for two
     * rows; item is an adapter position, not a child index.
     */
    private static Intent tap(Activity a, int id, String texts, int item) throws Exception {
        RecyclerView r = a.findViewById(id);
        Host.waitFor(() -> Host.texts(r).equals(texts));
        r.findViewHolderForAdapterPosition(item).itemView.performClick();
        return Host.next(a);
    }

    /** Job 9: the videos of Movies/<app_name> come before the (newer) audios of Music/<app_name>; a tap opens PreviewAudioActivity with its path. */
    @Test
    public void myWorks() throws Exception {
        // A modified time of 1000 ms makes the video older than the audio, so video-first order
        // cannot come from sorting newest first.
        put(works(DIRECTORY_MOVIES), "v.mp4").setLastModified(1000);
        File m = put(works(DIRECTORY_MUSIC), "m.mp3");
        // Position 1 is the audio row, so the started intent must target the audio preview.
        Intent i = tap(start(MyWorksActivity.class), R.id.recyclerMyWork, "v.mp4 | 视频 | m.mp3 | 音频", 1);
        assertEquals(PreviewAudioActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(m.getPath(), i.getStringExtra("path"));
    }

    /** Job 10: the videos anywhere on storage, nothing else; a tap opens PreviewVideoActivity with its path. */
    @Test
    public void localVideos() throws Exception {
        File v = put(getExternalStorageDirectory(), "DCIM/a/v.mp4");
        // A text file beside the video must be left out of the list.
        put(v.getParentFile(), "n.txt");
        Intent i = tap(start(LocalVideoActivity.class), R.id.recyclerLocalVideo, "v.mp4", 0);
        assertEquals(PreviewVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(v.getPath(), i.getStringExtra("paramsPath"));
    }

    /** With nothing to show: 您还没有作品哦~ and 暂无本地视频. */
    @Test
    public void empty() throws Exception {
        View works = start(MyWorksActivity.class).findViewById(R.id.emptyView);
        View local = start(LocalVideoActivity.class).findViewById(R.id.emptyView);
        Host.waitFor(() -> Host.texts(works).contains("您还没有作品哦~") && Host.texts(local).contains("暂无本地视频"));
    }

    /** Without access both show 去授权, which opens the settings page; coming back with access loads the list. */
    @Test
    public void noAccess() throws Exception {
        put(getExternalStorageDirectory(), "v.mp4");
        put(works(DIRECTORY_MOVIES), "v.mp4");
        for (Class<? extends Activity> type : new Class[]{MyWorksActivity.class, LocalVideoActivity.class}) {
            // Access is denied again on each pass because the previous pass granted it through
            // setUp.
            shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
            Activity a = start(type);
            var q = shadowOf(a).getLastRequestedPermission();
            // -1 is PackageManager.PERMISSION_DENIED, so both requested permissions are refused.
            a.onRequestPermissionsResult(q.requestCode, q.requestedPermissions, new int[]{-1, -1});
            View empty = a.findViewById(R.id.emptyView);
            Host.waitFor(() -> Host.texts(empty).contains("去授权"));
            AudioJobTest.tap(a, "去授权");
            var s = shadowOf(a).getNextStartedActivityForResult();
            // The settings page must be started for a result with code 1025, and the result below
            // is delivered back with that code.
            assertEquals(1025, s.requestCode);
            setUp();
            // Access is granted before the result arrives, yet the result is RESULT_CANCELED, so
            // the list must load from the access check itself, not from the result code.
            shadowOf(a).receiveResult(s.intent, Activity.RESULT_CANCELED, null);
            // The empty view being hidden is taken as proof that the list has loaded.
            Host.waitFor(() -> !empty.isShown());
        }
    }
}
