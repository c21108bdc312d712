// Stand-in for the video-effect renderer's filter selector: a singleton holding the chosen filter type.
package com.marvhong.videoeffect.l;

import com.marvhong.videoeffect.FilterType;

public final class a {
    private static final a INSTANCE = new a();
    private FilterType type = FilterType.NONE;

    public static a a() {
        return INSTANCE;
    }

    public void c(FilterType type) {
        this.type = type;
    }

    public FilterType getType() {
        return type;
    }
}
