/*
 * Receives the result of a WebView script evaluation and ignores it; one shared instance lives in
 * a static field.
 */
package hu.lu.video.edit.activity;

import android.webkit.ValueCallback;

final class CompanyCallback<T> implements ValueCallback<String> {
    public static final CompanyCallback instance = new CompanyCallback<>();

    CompanyCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
