package hu.lu.video.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** The host's part for tests and the start: waiting on work, following intents, reading screens. */
public final class Host {
    private Host() {
    }

    /** Runs the main looper (its clock moving 50 ms a turn) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next activity that the given one started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown text views under a view, joined by " | ". */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                if (!child.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return sb.toString();
    }

    /** A short test video made by Debian's ffmpeg: 320x240, 15 fps, with sound. */
    public static File makeVideo(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=320x240:rate=15", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-c:a", "aac", "-shortest", file.getPath())
                .inheritIO().start();
        if (p.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed");
        }
        return file;
    }

    /** One value of ffprobe's first video or audio stream, or of the format (e.g. "format=duration"). */
    public static String probe(File file, String entry) throws Exception {
        String stream = entry.startsWith("format=") ? "" : "v:0";
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream.isEmpty() ? "a:0" : stream,
                "-show_entries", entry.startsWith("format=") ? entry : "stream=" + entry,
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }
}
