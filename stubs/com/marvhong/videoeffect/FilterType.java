// Stand-in for the video-effect renderer's filter types (the stand-in draws none of them).
package com.marvhong.videoeffect;

public enum FilterType {
    NONE, GRAY, SEPIA, INVERT, VIGNETTE
}
