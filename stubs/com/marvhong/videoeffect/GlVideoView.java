// Stand-in for the video-effect renderer's GL preview view: a plain View that hands out a SurfaceTexture and draws no filter.
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;

public class GlVideoView extends View {
    public GlVideoView(Context context) {
        super(context);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the callback a SurfaceTexture once the view is attached and laid out (posted). */
    public void init(final IVideoSurface callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCreated(new SurfaceTexture(0));
            }
        });
    }

    /** Filter; the stand-in draws none. */
    public void setFilter(GlFilter filter) {
    }
}
