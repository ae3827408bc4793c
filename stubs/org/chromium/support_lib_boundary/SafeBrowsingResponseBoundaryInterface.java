// Stand-in for the WebView APK's boundary interface of a Safe Browsing response (called method only).
package org.chromium.support_lib_boundary;

public interface SafeBrowsingResponseBoundaryInterface {
   void backToSafety(boolean report);
}
