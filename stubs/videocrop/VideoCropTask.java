// Stand-in for the video cropper's task: the source video, a crop window and a time range.
package videocrop;

public class VideoCropTask {
    final String path;
    int cropWidth, cropHeight, cropLeft, cropTop;
    int startSec, lengthSec = -1;

    public VideoCropTask(String path) {
        this.path = path;
    }

    /** The crop window in video pixels, rounded to whole pixels. */
    public void crop(float width, float height, float left, float top) {
        cropWidth = Math.round(width);
        cropHeight = Math.round(height);
        cropLeft = Math.round(left);
        cropTop = Math.round(top);
    }

    public void setRange(int startSec, int lengthSec) {
        this.startSec = startSec;
        this.lengthSec = lengthSec;
    }
}
