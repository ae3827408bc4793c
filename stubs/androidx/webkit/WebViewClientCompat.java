// Stand-in for AndroidX webkit's WebViewClientCompat, which Maven Central does not serve: a
// WebViewClient that hands the framework's error and Safe Browsing callbacks on to their overloads
// that take the framework object wrapped in a WebkitResponseHolder.
package androidx.webkit;

import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webresponse.WebkitResponseHolder;

/**
 * Unlike AndroidX, both overloads here are abstract, and the Safe Browsing one drops the request
 * and threat type.
 */
public abstract class WebViewClientCompat extends WebViewClient {
   public abstract void onReceivedError(WebView view, WebResourceRequest request, WebkitResponseHolder error);

   public abstract void onSafeBrowsingHit(WebView view, WebkitResponseHolder response);

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      onReceivedError(view, request, new WebkitResponseHolder(error));
   }

   @Override
   public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse response) {
      onSafeBrowsingHit(view, new WebkitResponseHolder(response));
   }
}
