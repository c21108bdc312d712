// Stand-in for the video cropper: hands the task on to Debian's ffmpeg through the EpEditor runner.
package videocrop;

public final class VideoCropper {

    /** Range, crop and scale with ffmpeg; video re-encoded with libx264 at crf 26 (yuv444p when a side is odd, as 4:2:0 H.264 needs even sides), audio copied. */
    public static void crop(VideoCropTask task, CropOutput output, final CropListener listener) {
        StringBuilder cmd = new StringBuilder("-i ").append(task.path);
        if (task.lengthSec >= 0) {
            cmd.append(" -ss ").append(task.startSec).append(" -t ").append(task.lengthSec);
        }
        StringBuilder filters = new StringBuilder();
        if (task.cropWidth != 0 || task.cropHeight != 0) {
            filters.append("crop=").append(task.cropWidth).append(':').append(task.cropHeight)
                    .append(':').append(task.cropLeft).append(':').append(task.cropTop).append(":exact=1");
        }
        if (output.width != 0 || output.height != 0) {
            if (filters.length() > 0) {
                filters.append(',');
            }
            filters.append("scale=").append(output.width).append(':').append(output.height);
        }
        if (filters.length() > 0) {
            cmd.append(" -vf ").append(filters);
        }
        cmd.append(" -c:v libx264 -crf 26");
        int width = output.width != 0 ? output.width : task.cropWidth;
        int height = output.height != 0 ? output.height : task.cropHeight;
        if (width % 2 != 0 || height % 2 != 0) {
            cmd.append(" -pix_fmt yuv444p");
        }
        cmd.append(" -c:a copy ").append(output.path);
        VideoHandle.EpEditor.execCmd(cmd.toString(), 0L, new VideoHandle.OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    public static class CropOutput {
        final String path;
        /** Output size in pixels; 0 keeps the size. */
        public int width;
        public int height;

        public CropOutput(String path) {
            this.path = path;
        }
    }
}
