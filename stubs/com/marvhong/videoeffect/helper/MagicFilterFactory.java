// Stand-in for the video-effect renderer's filter factory: the filter of the selected type.
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.GlFilter;
import com.marvhong.videoeffect.utils.ConfigUtils;

public final class MagicFilterFactory {

    public static GlFilter getFilter() {
        return new GlFilter(ConfigUtils.getInstance().getType());
    }
}
