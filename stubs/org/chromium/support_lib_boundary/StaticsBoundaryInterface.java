// Stand-in for the WebView APK's boundary interface of WebView's static calls (called method only).
package org.chromium.support_lib_boundary;

import android.content.Context;
import android.webkit.ValueCallback;

public interface StaticsBoundaryInterface {
   void initSafeBrowsing(Context context, ValueCallback callback);
}
