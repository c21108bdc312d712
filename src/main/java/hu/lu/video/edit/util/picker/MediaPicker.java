package hu.lu.video.edit.util.picker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import hu.lu.video.edit.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists media files by extension off the main thread and hands the list back on it; also formats
 * times and registers new files with the media scanner.
 */
public final class MediaPicker {
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "m4v");
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "aac", "m4a", "wav", "flac", "ogg", "amr", "wma");
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public interface MediaPickerCallback {
        void onPicked(ArrayList<MediaModel> list);
    }

    private MediaPicker() {
    }

    /**
     * The videos in one folder, newest first.
     */
    public static void loadVideos(Context context, String dir, MediaPickerCallback callback) {
        load(new File(dir), false, VIDEO_TYPES, 1, callback);
    }

    /**
     * The audios in one folder, newest first.
     */
    public static void loadAudios(Context context, String dir, MediaPickerCallback callback) {
        load(new File(dir), false, AUDIO_TYPES, 2, callback);
    }

    /**
     * All videos on external storage, newest first.
     */
    public static void loadLocalVideos(Context context, MediaPickerCallback callback) {
        load(Environment.getExternalStorageDirectory(), true, VIDEO_TYPES, 1, callback);
    }

    /**
     * All images on external storage, newest first.
     */
    public static void pickImageList(Context context, MediaPickerCallback callback) {
        load(Environment.getExternalStorageDirectory(), true, IMAGE_TYPES, 3, callback);
    }

    /**
     * All audios on external storage, newest first.
     */
    public static void pickAny(Context context, MediaPickerCallback callback) {
        load(Environment.getExternalStorageDirectory(), true, AUDIO_TYPES, 2, callback);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The prefix followed by the length from startSec to endSec as "mm:ss".
     */
    public static String formatDuration(String prefix, int endSec, int startSec) {
        return prefix + formatDuration((endSec - startSec) * 1000);
    }

    /**
     * Lets the media scanner index a new file.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static void load(File dir, boolean recursive, List<String> types, int flag, MediaPickerCallback callback) {
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<>();
            collect(dir, recursive, types, files);
            files.sort((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
            ArrayList<MediaModel> list = new ArrayList<>();
            for (File file : files) {
                list.add(new MediaModel(file.getAbsolutePath(), file.getName(), flag));
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onPicked(list));
        }).start();
    }

    /**
     * Adds the folder's files whose extension is one of types; hidden folders are skipped.
     */
    private static void collect(File dir, boolean recursive, List<String> types, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive && !file.getName().startsWith(".")) {
                    collect(file, true, types, out);
                }
            } else {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && types.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    out.add(file);
                }
            }
        }
    }
}
