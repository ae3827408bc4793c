/*
 * Pairs a feature name with the API level where the framework gains it, and WebViewFeatureCheck
 * ORs the two checks.
 */
package webkit;

import android.os.Build;

/**
 * A WebView feature, available from the framework at minSdk or from a WebView APK that lists its
 * name.
 */
public final class FeatureFlag {
    public final String name;
    public final int minSdk;

    public FeatureFlag(String name, int minSdk) {
        this.name = name;
        this.minSdk = minSdk;
    }

    public final boolean isSupportedByFramework() {
        // With minSdk 27 this is true on API 27 and up, and false on 26.
        return Build.VERSION.SDK_INT >= minSdk;
    }

    public final boolean isSupportedByWebView() {
        return WebViewGlue.factory.webViewFeatures.contains(name);
    }
}
