// Stand-in for the video-effect renderer's fill mode.
package com.marvhong.videoeffect;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
