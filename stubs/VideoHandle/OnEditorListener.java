// Stand-in for the FFmpeg command runner's listener: progress, failed, done.
package VideoHandle;

public interface OnEditorListener {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
