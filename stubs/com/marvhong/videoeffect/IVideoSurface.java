// Stand-in for the video-effect renderer's SurfaceTexture callback.
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface IVideoSurface {
    void onCreated(SurfaceTexture st);
}
