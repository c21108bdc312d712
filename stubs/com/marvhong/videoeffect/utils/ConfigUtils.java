// Stand-in for the video-effect renderer's filter selector: a singleton holding the chosen filter type.
package com.marvhong.videoeffect.utils;

import com.marvhong.videoeffect.FilterType;

public final class ConfigUtils {
    private static final ConfigUtils INSTANCE = new ConfigUtils();
    private FilterType type = FilterType.NONE;

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public void setMagicFilterType(FilterType type) {
        this.type = type;
    }

    public FilterType getType() {
        return type;
    }
}
