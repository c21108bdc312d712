package hu.lu.video.edit.util.picker;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: folders, readable sizes, time stamps for names, deletion.
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /**
     * The file's size as text, e.g. "12B", "300KB", "1.2MB", "2GB".
     */
    public static String getFileSize(File file) {
        long size = file.length();
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The current time to the millisecond, e.g. "20240131235959123".
     */
    public static String timeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
