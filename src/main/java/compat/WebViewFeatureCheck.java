/*
 * Looks names up in FeatureRegistry.all and asks the matching flag, and an unknown name gives
 * false.
 */
package compat;

import android.os.Build;
import android.os.Trace;

import webkit.FeatureFlag;
import webkit.FeatureRegistry;

public final class WebViewFeatureCheck {
    // A named feature is supported when the framework or the WebView APK provides it.
    public static boolean isFeatureSupported(String name) {
        for (FeatureFlag feature : FeatureRegistry.all) {
            if (feature.name.equals(name)) {
                // The framework check goes first and short-circuits. On API 27,
                // START_SAFE_BROWSING is true without reading the WebView list; on API 26 the
                // answer comes from that list.
                return feature.isSupportedByFramework() || feature.isSupportedByWebView();
            }
        }
        return false;
    }

    // Trace.isEnabled exists from API 29.
    public static boolean isTraceEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled();
    }
}
