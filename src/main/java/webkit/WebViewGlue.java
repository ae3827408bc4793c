/*
 * Exposes static singletons: factory, whose empty feature list makes
 * FeatureFlag.isSupportedByWebView false, and converter, a WebkitResolver holding null.
 */
package webkit;

import converter.WebkitResolver;

import java.util.Collections;
import java.util.List;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;

/**
 * The glue to the WebView APK's support library. No WebView APK glue can be loaded here, so the
 * factory acts as the library does for an incompatible WebView: it lists no WebView features and
 * gives no statics or converter, and callers take the framework paths.
 */
public final class WebViewGlue {
    public static final WebViewGlue factory = new WebViewGlue();
    public static final WebkitResolver converter = new WebkitResolver(null);

    /**
     * Collections.emptyList is immutable, so adding to it throws UnsupportedOperationException.
     */
    public final List<String> webViewFeatures = Collections.emptyList();

    public final StaticsBoundaryInterface getStatics() {
        // Every call throws, so callers must take the framework path before reaching the statics.
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
