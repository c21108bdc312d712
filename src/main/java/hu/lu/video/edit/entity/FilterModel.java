/*
 * Pairs a display name with a renderer FilterType. getModels builds a new list on each call, with
 * NONE at index 0, then GRAY, SEPIA, INVERT and VIGNETTE.
 */
package hu.lu.video.edit.entity;

import android.content.Context;

import com.marvhong.videoeffect.FilterType;

import java.util.ArrayList;
import java.util.List;

/** A filter of the effect renderer: display name and type. */
public class FilterModel {
    private final String name;
    private final FilterType type;

    public FilterModel(String name, FilterType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public FilterType getType() {
        return type;
    }

    /** The renderer's filters, "none" (原图) first. */
    public static List<FilterModel> getModels(Context ctx) {
        // The order matters: FilterAdapter selects index 0 by default, and that is the NONE entry
        // built here.
        List<FilterModel> models = new ArrayList<>();
        models.add(new FilterModel("原图", FilterType.NONE));
        models.add(new FilterModel("黑白", FilterType.GRAY));
        models.add(new FilterModel("怀旧", FilterType.SEPIA));
        models.add(new FilterModel("底片", FilterType.INVERT));
        models.add(new FilterModel("暗角", FilterType.VIGNETTE));
        return models;
    }
}
