// Stand-in for the video-effect renderer's composer: copies the video through unfiltered with Debian's ffmpeg.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.GlFilter;

import java.io.IOException;

public class Mp4Composer {
    private final String input;
    private final String output;
    private Listener listener;

    public Mp4Composer(String input, String output) {
        this.input = input;
        this.output = output;
    }

    /** Fill mode; the stand-in does not render. */
    public void fillMode(FillMode fillMode) {
    }

    /** Filter; the stand-in writes the video unfiltered. */
    public void filter(GlFilter filter) {
    }

    public void mute(boolean mute) {
    }

    public void flipHorizontal(boolean flip) {
    }

    public void flipVertical(boolean flip) {
    }

    public void listener(Listener listener) {
        this.listener = listener;
    }

    /** Starts: ffmpeg stream-copies input to output off the main thread; onCompleted() when done, onFailed(e) when it fails. */
    public void start() {
        VideoHandle.EpEditor.execCmd("-i " + input + " -c copy " + output, 0L, new VideoHandle.OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFailure() {
                listener.onFailed(new IOException("ffmpeg failed: " + input + " -> " + output));
            }

            @Override
            public void onSuccess() {
                listener.onCompleted();
            }
        });
    }

    public interface Listener {
        void onProgress(double percent);

        void onCompleted();

        void onFailed(Exception e);
    }
}
