// Stand-in for the WebView APK's boundary interface that converts between framework and boundary
// objects (called methods only).
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebkitToCompatConverterBoundaryInterface {
   Object convertSafeBrowsingResponse(InvocationHandler response);

   InvocationHandler convertSafeBrowsingResponse(Object response);
}
