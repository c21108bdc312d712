/*
 * Exercises audio extraction and the audio preview under Robolectric, using real videos made by
 * ffmpeg. setUp turns ads off, grants storage permissions and makes every shadow media player
 * report a 3000 ms track. It also records each shadow player created, so a test can check that all
 * of them ended. extract starts the extraction screen with a path and builds whatever activity it
 * launched, and tap clicks the first view whose text matches.
 */
package hu.lu.video.edit;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import hu.lu.video.edit.activity.ExtractionAudioActivity;
import hu.lu.video.edit.activity.PreviewAudioActivity;
import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.util.picker.FileHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {
    private final App app = App.getContext();
    private final File video = new File(app.getCacheDir(), "v.mp4");
    private final ArrayList<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        AppConstants.adDisabled = true;
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Collected in creation order; extractsAndPreviews expects two, one per screen.
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            s.setSeekDelay(-1);
            players.add(s);
        });
    }

    private Activity extract(String path) throws Exception {
        ExtractionAudioActivity.Companion.start(app, path);
        // The start request is recorded on the application's shadow, since the companion is given
        // the app as context.
        return Host.open(shadowOf(app).getNextStartedActivity());
    }

    static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws when no view has the text, which fails the test.
        found.get(0).performClick();
    }

    /** Jobs 5 and 12: a 3 s video gives Music/<app_name>/audio_<time>.mp3 of 3 s, shown in the player row; the preview plays and pauses it; both release their players when destroyed. */
    @Test
    public void extractsAndPreviews() throws Exception {
        Activity a = extract(Host.makeVideo(video, 3).getPath());
        View row = a.findViewById(R.id.ll_audio);
        Host.waitFor(() -> row.getVisibility() == View.VISIBLE);
        // Exactly one output file is expected in this folder, named audio_ followed by 17 digits.
        File[] out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "视频工具").listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().matches("audio_\\d{17}\\.mp3"));
        assertEquals(3, Double.parseDouble(Host.probe(out[0], "format=duration")), 0.2);
        // Host.texts puts " | " only between separate text views, so the name sits in its own view
        // before duration and size.
        String shown = out[0].getName() + " | 00:03   " + FileHelper.getFileSize(out[0]);
        assertTrue(Host.texts(a.findViewById(R.id.empty_view)).contains("提取成功~"));
        assertTrue(Host.texts(row).startsWith(shown));

        PreviewAudioActivity.Companion.show(app, out[0].getPath());
        Activity p = Host.open(shadowOf(app).getNextStartedActivity());
        assertTrue(Host.texts(p.findViewById(android.R.id.content)).contains(shown));
        SeekBar bar = p.findViewById(R.id.seek_bar_audio);
        p.findViewById(R.id.btn_play).performClick();
        // Playback must pass one second of looper time; after the second tap, one more idle second
        // must leave progress where it was.
        Host.waitFor(() -> bar.getProgress() > 1000);
        p.findViewById(R.id.btn_play).performClick();
        int at = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(at, bar.getProgress());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(p);
        // One player per activity, both in END after destroy.
        assertEquals(2, players.size());
        players.forEach(s -> assertEquals(ShadowMediaPlayer.State.END, s.getState()));
    }

    /** A file that is no video shows 提取失败了！; 重试 runs it again (back meanwhile only warns), which succeeds once it is a video. */
    @Test
    public void failsAndRetries() throws Exception {
        // Nine bytes that are no video make the first run fail.
        Files.write(video.toPath(), new byte[9]);
        Activity a = extract(video.getPath());
        View empty = a.findViewById(R.id.empty_view);
        Host.waitFor(() -> Host.texts(empty).contains("提取失败了！"));
        // The file becomes a 1 s video before the retry, so the second run succeeds.
        Host.makeVideo(video, 1);
        tap(a, "重试");
        // Back while extracting must leave the activity open and show the busy dialog checked
        // below.
        a.onBackPressed();
        Host.waitFor(() -> Host.texts(empty).contains("提取成功~"));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在提取中，请稍后！"));
        assertFalse(a.isFinishing());
    }

    /** A missing path toasts 视频有误或不存在！ and closes; the preview closes too. */
    @Test
    public void missingPathCloses() throws Exception {
        assertTrue(extract("/nope.mp4").isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
        // A missing audio path closes the preview as well.
        PreviewAudioActivity.Companion.show(app, "/nope.mp3");
        assertTrue(Host.open(shadowOf(app).getNextStartedActivity()).isFinishing());
    }
}
