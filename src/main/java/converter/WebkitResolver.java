/*
 * Wraps one converter object, and WebViewGlue.converter builds it with null.
 */
package converter;

// Holds the WebView APK's converter between framework and boundary objects.
public final class WebkitResolver {
    public final Object converterImpl;

    public WebkitResolver(Object converterImpl) {
        this.converterImpl = converterImpl;
    }
}
