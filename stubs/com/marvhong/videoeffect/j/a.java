// Stand-in for the video-effect renderer's filter factory: the filter of the selected type.
package com.marvhong.videoeffect.j;

import com.marvhong.videoeffect.GlFilter;

public final class a {

    public static GlFilter c() {
        return new GlFilter(com.marvhong.videoeffect.l.a.a().getType());
    }
}
