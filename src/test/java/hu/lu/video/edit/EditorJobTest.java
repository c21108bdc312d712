/*
 * Exercises EditorActivity's cut and export with videos made by ffmpeg. edit opens the editor on a
 * path, clicks the filter at the given list position and sets the thumbs to 1000 and 3500 ms. It
 * then checks the time labels, taps export and waits for any toast. exported checks the success
 * toast, the single output in the movies folder and its 2 s length. setUp gives every shadow
 * player a 4000 ms length and keeps the latest one.
 */
package hu.lu.video.edit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import hu.lu.video.edit.activity.EditorActivity;
import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.view.VideoSliceSeekBar;
import java.io.File;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EditorJobTest {
    File ext, movies;
    ShadowMediaPlayer player;

    @Before
    public void setUp() {
        AppConstants.adDisabled = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Only the last created shadow survives in player, and that is the one cut checks for END.
        ShadowMediaPlayer.setCreateListener((p, s) -> (player = s).doSetDataSource(DataSource.toDataSource("")));
        ext = Environment.getExternalStorageDirectory();
        movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "视频工具");
    }

    Activity edit(File video, int filter) throws Exception {
        Activity a = Host.open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("path", video.getPath()));
        // One looper turn so posted work runs before the filter list is read.
        Host.waitFor(() -> true);
        ((RecyclerView) a.findViewById(R.id.recycler_filter)).getChildAt(filter).performClick();
        VideoSliceSeekBar bar = a.findViewById(R.id.video_seek_bar);
        // Setting progress in code notifies the listener like a drag: 1000 shows 00:01, 3500 shows
        // 00:03 and the 2500 ms span 00:02, fractions dropped.
        bar.setLeftProgress(1000);
        bar.setRightProgress(3500);
        assertEquals("00:01 | 裁剪时长：00:02 | 00:03", Host.texts((View) a.findViewById(R.id.tv_time1).getParent()));
        a.findViewById(R.id.top_bar_right_image).performClick();
        // Any toast ends the wait, success or failure; callers check which one.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    void exported(Activity a) throws Exception {
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        // The preview's intent carries the output path, and it must be the only file in the
        // folder.
        File out = new File(Host.next(a).getStringExtra("path"));
        assertArrayEquals(new File[] {out}, movies.listFiles());
        assertTrue(out.getName().matches("video_\\d{17}\\.mp4"));
        assertEquals(2, Double.parseDouble(Host.probe(out, "format=duration")), 0.1);
    }

    /** Thumbs at 1 s and 3.5 s of a 4 s video cut [1, 3) s into video_<time>.mp4, toast 导出成功~ and open its preview; the closed editor releases its player. */
    @Test
    public void cut() throws Exception {
        // The input sits at the external storage root; filter 0 is the first in the list.
        Activity a = edit(Host.makeVideo(new File(ext, "in.mp4"), 4), 0);
        exported(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    /** With the second filter the composer's video_<time>.mp4 of an MKV cut opens and the cut file is gone. */
    @Test
    public void filter() throws Exception {
        exported(edit(Host.makeVideo(new File(ext, "in.mkv"), 4), 1));
    }

    /** A WebM video the cut can't write back: the partial file is removed, the failure toast, no preview. */
    @Test
    public void failure() throws Exception {
        File webm = new File(ext, "in.webm");
        // MKV content under a .webm name.
        Host.makeVideo(new File(ext, "in.mkv"), 4).renameTo(webm);
        Activity a = edit(webm, 0);
        assertEquals("处理失败了，可能是视频格式不支持或已处理过！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, movies.list().length);
        assertNull(Host.next(a));
    }
}
