/*
 * Robolectric tests of the compress, crop and preview screens, run against real video files on the
 * emulated external storage. Each screen is opened with a file's path, and its VideoView is
 * prepared by hand with a fake 320x240 player. The save is triggered through the top bar's right
 * image, and its toast is read back. Outputs are expected in Movies/视频工具, where they are probed
 * for size. setUp switches ads off and grants storage access before every test, because every
 * screen reads and writes external storage.
 */
package hu.lu.video.edit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import hu.lu.video.edit.activity.CompressActivity;
import hu.lu.video.edit.activity.CropActivity;
import hu.lu.video.edit.activity.PreviewVideoActivity;
import hu.lu.video.edit.ad.AppConstants;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    /**
     * ext is the storage root that inputs are written under; movies is the folder every output
     * must land in.
     */
    File ext, movies;

    @Before
    public void setUp() {
        AppConstants.adDisabled = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ext = Environment.getExternalStorageDirectory();
        movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "视频工具");
    }

    static <T extends Activity> T open(Class<T> c, File video) throws Exception {
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("path", video.getPath()));
    }

    /**
     * Robolectric's VideoView never prepares real media, so the prepared listener is fired
     * directly with a MediaPlayer subclass reporting 320x240 and the given duration in ms.
     */
    static void prepare(Activity a, int id, int ms) throws Exception {
        shadowOf((VideoView) a.findViewById(id)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            public int getVideoWidth() {
                return 320;
            }

            public int getVideoHeight() {
                return 240;
            }

            public int getDuration() {
                return ms;
            }
        });
        Host.waitFor(() -> true);
    }

    /**
     * Toasts are reset first so the wait can only end on this save's toast; in the EpEditor stub
     * the edit runs on its own thread, hence the wait.
     */
    static String save(Activity a) throws Exception {
        ShadowToast.reset();
        a.findViewById(R.id.top_bar_right_image).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Compressing a 320x240 video (in a folder with a dot) at 1/4 writes a 240x180 compress_<time>.mp4, toasts 压缩成功~ and opens its preview, whose bar spans the duration and follows the video again after it loops back. */
    @Test
    public void compress() throws Exception {
        Activity a = open(CompressActivity.class, Host.makeVideo(new File(ext, "DCIM/v1.0/in.mp4"), 2));
        prepare(a, R.id.video_view, 0);
        // For 1/4 the test expects each side scaled by 3/4: 320x240 becomes 240x180.
        a.findViewById(R.id.rb_compress4).performClick();
        assertEquals("压缩成功~", save(a));
        Intent next = Host.next(a);
        File out = new File(next.getStringExtra("paramsPath"));
        assertEquals(movies, out.getParentFile());
        // The name must hold a 17-digit time stamp between the prefix and .mp4.
        assertTrue(out.getName().matches("compress_\\d{17}\\.mp4"));
        assertEquals("240\n180", Host.probe(out, "width,height"));
        PreviewVideoActivity p = Host.open(next);
        prepare(p, R.id.videoView, 2000);
        SeekBar bar = p.findViewById(R.id.sbVideoProgress);
        // The bar's maximum must equal the 2000 ms the fake player reported.
        assertEquals(2000, bar.getMax());
        VideoView v = p.findViewById(R.id.videoView);
        v.pause(); // at the end the player stops before its completion is delivered
        Host.waitFor(() -> true);
        // Completion is delivered by hand with no player; the seek that follows checks that the
        // bar tracks playback again instead of staying at the end.
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        v.seekTo(1500);
        Host.waitFor(() -> true);
        assertEquals(1500, bar.getProgress());
    }

    /** An output not smaller than a low-quality source, and a WebM source ffmpeg can't write back (compress, crop): no file left, the toast, no preview. */
    @Test
    public void failures() throws Exception {
        // The source is written as .mkv and then renamed, so it ends in .webm while its content
        // stays whatever makeVideo wrote.
        File webm = new File(ext, "in.webm"), low = new File(ext, "low.mp4");
        Host.makeVideo(new File(ext, "in.mkv"), 1).renameTo(webm);
        // CRF 51 is the lowest quality x264 accepts, so this one-second 320x240 source can hardly
        // be made smaller.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=320x240", "-crf", "51", low.getPath()).start().waitFor();
        Object[][] cases = {{CompressActivity.class, low, "非常抱歉，此视频好像压缩不成功！"},
                {CompressActivity.class, webm, "压缩失败了，可能是视频格式不支持或已处理过！"},
                {CropActivity.class, webm, "裁剪失败了，可能是视频格式不支持或已处理过！"}};
        for (Object[] c : cases) {
            Activity a = open((Class<Activity>) c[0], (File) c[1]);
            prepare(a, R.id.video_view, 0);
            assertEquals(c[2], save(a));
            // Every failing case must leave the output folder empty; this assumes the folder
            // exists, because File.list gives null for a missing directory.
            assertEquals(0, movies.list().length);
            assertNull(Host.next(a));
        }
    }

    /** Cropping a 320x240 video shown at twice its size with the 1:1 ratio writes the 240x240 window as video_<time>.mp4 and opens its preview. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void crop() throws Exception {
        Activity a = open(CropActivity.class, Host.makeVideo(new File(ext, "in.mp4"), 2));
        prepare(a, R.id.video_view, 0);
        ((RecyclerView) a.findViewById(R.id.recycler_crop)).getChildAt(1).performClick();
        Host.waitFor(() -> true);
        assertEquals("裁剪成功~", save(a));
        Intent next = Host.next(a);
        File out = new File(next.getStringExtra("paramsPath"));
        assertEquals(PreviewVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(movies, out.getParentFile());
        assertTrue(out.getName().matches("video_\\d{17}\\.mp4"));
        assertEquals("240\n240", Host.probe(out, "width,height"));
    }

    /** The preview of a missing file toasts and closes. */
    @Test
    public void previewMissing() throws Exception {
        // This path is never created, so the preview must toast and finish at once.
        Activity p = Host.open(new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class).putExtra("paramsPath", ext + "/none.mp4"));
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }
}
