/*
 * Draws a grey track with a coloured span between two round thumbs and lets a finger drag either
 * thumb, with both values kept in the unit of maxValue. On ACTION_DOWN the nearer thumb is picked.
 * Each ACTION_MOVE turns the finger's x into a value through toValue and clamps it against the
 * other thumb and progressMinDiff. ACTION_UP or ACTION_CANCEL ends the drag. toX maps values back
 * to pixels for drawing, and each moved value, like each call to the two progress setters, redraws
 * and reports both values to the listener.
 */
package hu.lu.video.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over 0..max milliseconds with two thumbs dragged by touch, kept minDiff apart.
 */
public class VideoSliceSeekBar extends View {
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;

    private int maxValue;
    private int leftProgress;
    private int rightProgress;
    private int progressMinDiff;
    private int dragging = NONE;
    private SeekBarChangeListener listener;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled here; at density 2 the thumb radius is 20 px and the
        // track 8 px high.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(0xFF2F7CF6);
        thumbPaint.setColor(0xFF1A5AC8);
    }

    /**
     * A maxValue of zero or less pins toX at the track start and makes onTouchEvent refuse
     * touches.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * The progress setters notify the listener just as a drag does, so values set in code reach
     * whoever listens.
     */
    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
        notifyListener();
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
        notifyListener();
    }

    /**
     * Only checked during later drags; thumbs already placed are not moved.
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a thumb's diameter plus vertical padding; resolveSize lets an exact
        // parent height override it.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float leftX = toX(leftProgress);
        float rightX = toX(rightProgress);
        canvas.drawRect(toX(0), centerY - trackHeight / 2, toX(maxValue), centerY + trackHeight / 2, trackPaint);
        canvas.drawRect(leftX, centerY - trackHeight / 2, rightX, centerY + trackHeight / 2, rangePaint);
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Nearest thumb wins and a tie goes LEFT: thumbs at x 100 and 300 with a touch at
                // 180 give distances 80 and 120, so LEFT.
                dragging = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? LEFT : RIGHT;
                // Thumbs on the same spot: the right one goes right, the left one left.
                if (leftProgress == rightProgress && x > toX(rightProgress)) {
                    dragging = RIGHT;
                }
                // Keeps a scrolling parent from intercepting the rest of the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = toValue(event.getX());
                if (dragging == LEFT) {
                    // With right at 3000 and minDiff 500, a finger value of 2800 gives 2500, and
                    // negative values give 0.
                    leftProgress = Math.max(0, Math.min(value, rightProgress - progressMinDiff));
                } else if (dragging == RIGHT) {
                    // With left at 1000 and minDiff 500, a finger value of 1200 gives 1500; values
                    // past maxValue give maxValue.
                    rightProgress = Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff));
                } else {
                    // A move with no drag begun on ACTION_DOWN changes nothing and notifies no
                    // one.
                    return true;
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
        }
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    /**
     * The x of a value; the track runs between the thumbs' radii from each edge.
     */
    private float toX(int value) {
        // With width 400 px, no padding and radius 20, the track starts at 20 and spans 360, so
        // 1500 of 3000 lands at x 200.
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        return maxValue <= 0 ? start : start + width * value / maxValue;
    }

    private int toValue(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return 0;
        }
        // Inverse of toX, truncated toward zero: x 200 in that example gives 1500, while x outside
        // the track gives values below 0 or above maxValue, which onTouchEvent clamps.
        return (int) ((x - start) / width * maxValue);
    }
}
