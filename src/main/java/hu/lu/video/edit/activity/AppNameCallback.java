/*
 * Receives the result of a WebView script evaluation and ignores it; one shared instance lives in
 * a static field.
 */
package hu.lu.video.edit.activity;

import android.webkit.ValueCallback;

final class AppNameCallback<T> implements ValueCallback<String> {
    public static final AppNameCallback instance = new AppNameCallback<>();

    AppNameCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
