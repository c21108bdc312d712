// Stand-in for the video cropper's listener.
package videocrop;

public interface CropListener {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
