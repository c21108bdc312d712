// Stand-in for the cropper's ratio list listener: gets the tapped item.
package com.edmodo.cropper.g;

public interface RatioListener {
    void a(RatioItem item);
}
