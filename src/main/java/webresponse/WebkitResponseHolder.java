/*
 * Wraps framework and boundary webkit objects in public fields; the constructor fills only the
 * framework one.
 */
package webresponse;

import android.webkit.WebResourceError;

// Holds a framework webkit object, or its WebView APK boundary form, or both once converted.
public final class WebkitResponseHolder {
    public Object frameworkImpl;
    public Object boundaryImpl;

    public WebkitResponseHolder(Object frameworkImpl) {
        this.frameworkImpl = frameworkImpl;
    }

    public final CharSequence getDescription() {
        // Needs frameworkImpl to be a WebResourceError, and any other type throws
        // ClassCastException.
        return ((WebResourceError) frameworkImpl).getDescription();
    }
}
