// Stand-in for the video-effect renderer's filter object: the type it stands for.
package com.marvhong.videoeffect;

public class GlFilter {
    public final FilterType type;

    public GlFilter(FilterType type) {
        this.type = type;
    }
}
