package hu.lu.video.edit.helper;

import hu.lu.video.edit.App;

/**
 * Prepares audio extraction when the app starts.
 */
public class ExtractionCallback {

    /**
     * Makes the music folder the extracted audios are written to.
     */
    public static void init(App app) {
        app.getMusicDirectory();
    }
}
