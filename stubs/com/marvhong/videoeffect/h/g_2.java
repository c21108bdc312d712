// Stand-in for the video-effect renderer's composer: copies the video through unfiltered with Debian's ffmpeg.
package com.marvhong.videoeffect.h;

import com.marvhong.videoeffect.GlFilter;

import java.io.IOException;

public class g_2 {
    private final String input;
    private final String output;
    private b listener;

    public g_2(String input, String output) {
        this.input = input;
        this.output = output;
    }

    /** Fill mode; the stand-in does not render. */
    public void y(com.marvhong.videoeffect.a fillMode) {
    }

    /** Filter; the stand-in writes the video unfiltered. */
    public void z(GlFilter filter) {
    }

    public void G(boolean value) {
    }

    public void A(boolean value) {
    }

    public void B(boolean value) {
    }

    public void F(b listener) {
        this.listener = listener;
    }

    /** Starts: ffmpeg stream-copies input to output off the main thread; b() when done, c(e) when it fails. */
    public void H() {
        VideoHandle.EpEditor.execCmd("-i " + input + " -c copy " + output, 0L, new VideoHandle.OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                listener.a(progress);
            }

            @Override
            public void onFailure() {
                listener.c(new IOException("ffmpeg failed: " + input + " -> " + output));
            }

            @Override
            public void onSuccess() {
                listener.b();
            }
        });
    }

    public interface b {
        void a(double percent);

        void b();

        void c(Exception e);
    }
}
