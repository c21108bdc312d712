// Stand-in for the cropper's ratio list item: a label and the ratio x:y (0:0 is free).
package com.edmodo.cropper.ratio;

public class RatioItem {
    final String label;
    private final int x;
    private final int y;

    RatioItem(String label, int x, int y) {
        this.label = label;
        this.x = x;
        this.y = y;
    }

    /** Whether the ratio is fixed (false for free). */
    public boolean isFixed() {
        return x > 0 && y > 0;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
