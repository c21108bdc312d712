// Stand-in for the cropper's ratio list listener: gets the tapped item.
package com.edmodo.cropper.ratio;

public interface RatioListener {
    void onRatioClick(RatioItem item);
}
