/*
 * Thin static wrappers that call the framework directly with no API check of their own, so callers
 * gate them with the matching FeatureFlag.
 */
package webkit;

import android.content.Context;
import android.webkit.SafeBrowsingResponse;
import android.webkit.ValueCallback;
import android.webkit.WebView;

// The framework's Safe Browsing calls, available from API 27.
public final class FrameworkSafeBrowsing {
    public static void start(Context context, ValueCallback callback) {
        WebView.startSafeBrowsing(context, callback);
    }

    public static void backToSafety(SafeBrowsingResponse response, boolean report) {
        response.backToSafety(report);
    }
}
