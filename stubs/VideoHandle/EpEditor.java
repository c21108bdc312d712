// Stand-in for the FFmpeg command runner: runs Debian's ffmpeg with the command's arguments.
package VideoHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EpEditor {

    /** Runs `ffmpeg -y` with cmd split on whitespace off the main thread; onSuccess() on exit code 0, else onFailure() (duration unused: no progress). */
    public static void execCmd(final String cmd, long duration, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
                args.addAll(Arrays.asList(cmd.trim().split("\\s+")));
                boolean done;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    InputStream output = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    while (output.read(buffer) != -1) {
                    }
                    done = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    done = false;
                }
                if (done) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }).start();
    }
}
