/*
 * Handles WebView events for MainActivity. It shows a loading dialog while pages load, records the
 * login host, builds a local error page, answers Safe Browsing hits, and hands tel, sms and mailto
 * links to other apps. Callbacks share state through the static MainActivity flags sessionReady
 * and restarted, and through the activity's dialog and currentUrl fields. onPageStarted creates
 * and shows the dialog, and onPageFinished hides it and, after an error page, turns the loading
 * indicator off.
 */
package webview;

import converter.WebkitResolver;

import compat.WebViewFeatureCheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.webkit.WebViewClientCompat;

import com.elvolin.schedulebase.MainActivity;
import com.elvolin.schedulebase.R;

import compat.ViewCompatBase;

import webresponse.WebkitResponseHolder;

import webkit.FeatureFlag;
import webkit.FeatureRegistry;
import webkit.FrameworkSafeBrowsing;
import webkit.WebViewGlue;

import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class AppWebViewClient extends WebViewClientCompat {
   /**
    * This activity supplies the preferences, dialog, currentUrl, showLoading and saveLoginHost
    * used by the page and error callbacks.
    */
   public final MainActivity activity;

   public AppWebViewClient(MainActivity activity) {
      this.activity = activity;
   }

   // Shows a local error page with a retry button pointing at the stored server.
   @Override
   public final void onReceivedError(WebView view, WebResourceRequest request, WebkitResponseHolder error) {
      // commit writes the cleared LaunchedAnotherApp preference synchronously, before the error
      // page is built.
      SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
      editor.putBoolean("LaunchedAnotherApp", false);
      editor.commit();
      // The URL and the error text are HTML-escaped before they are spliced into the page, so
      // characters such as < or & appear as text.
      String url = TextUtils.htmlEncode(request.getUrl().toString());
      String description = TextUtils.htmlEncode(error.getDescription().toString());
      Log.d("Error", error.getDescription().toString());
      // The next onPageFinished sees this flag, clears it and calls showLoading(false).
      MainActivity.sessionReady = true;
      activity.showLoading(true);
      StringBuilder html = new StringBuilder();
      html.append("<!DOCTYPE html>\n<html>\n<head>\n<meta name=\"viewport\" content=\"width=device-width,intial-scale=1.0,maximum-scale=1.0\" />\n</head>\n<body>\n<br>\n<div style=\"text-align: center;font-family:arial;font-size:24px;\">\n<p>\n<span> <img src=\"sblogo.jpg\" alt=\"Rostera\" ></span>\n</p>\n</div>\n<div style=\"font-size:18px;font-family:arial;\">\n<p>\n<br>\nCould not connect to remote server. Please check WiFi or Cellular connection and try again.\n<br>\n<br>\n");
      html.append(url);
      html.append("\n<br>\n<br>\n");
      html.append(description);
      html.append("\n<br>\n<br>\n</p>\n</div>\n<div style=\"text-align: center;\">\n<form>\n<input id=\"RetryButton\" type=\"BUTTON\" value=\" Retry \" style=\"font-size:20px;font-family:arial;\"\n");
      html.append("onclick=\"window.location.href='https://");
      html.append(activity.getPreferences(Context.MODE_PRIVATE).getString(activity.getString(R.string.login_host_key), ""));
      html.append("/m/login/default.aspx?isapp=1'\">\n");
      html.append("</form>\n</div>\n</body>\n</html>");
      // Because the base URL points into android_res/drawable, the relative image sblogo.jpg
      // resolves to an app resource, and onPageFinished sees a file: URL for this page.
      view.loadDataWithBaseURL("file:///android_res/drawable/", html.toString(), "text/html", "utf-8", "");
   }

   @Override
   public final void onSafeBrowsingHit(WebView view, WebkitResponseHolder response) {
      // A hit is answered only when WebView reports back-to-safety support; otherwise nothing is
      // sent and no toast appears.
      if (WebViewFeatureCheck.isFeatureSupported("SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY")) {
         FeatureFlag feature = FeatureRegistry.backToSafety;
         // When the framework has the feature, the boundary object is converted once into a
         // framework SafeBrowsingResponse and cached on the holder. Otherwise the WebView APK's
         // boundary interface is used, lazily converted from the framework object. If neither side
         // supports the feature, the call throws UnsupportedOperationException.
         if (feature.isSupportedByFramework()) {
            if (response.frameworkImpl == null) {
               WebkitResolver resolver = WebViewGlue.converter;
               response.frameworkImpl = (SafeBrowsingResponse)((WebkitToCompatConverterBoundaryInterface)resolver.converterImpl).convertSafeBrowsingResponse(Proxy.getInvocationHandler((SafeBrowsingResponseBoundaryInterface)response.boundaryImpl));
            }

            // On both paths, true is passed as backToSafety's report flag.
            FrameworkSafeBrowsing.backToSafety((SafeBrowsingResponse)response.frameworkImpl, true);
         } else {
            if (!feature.isSupportedByWebView()) {
               throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }

            if (response.boundaryImpl == null) {
               Class<SafeBrowsingResponseBoundaryInterface> boundaryClass = SafeBrowsingResponseBoundaryInterface.class;
               WebkitResolver resolver = WebViewGlue.converter;
               response.boundaryImpl = (SafeBrowsingResponseBoundaryInterface)ViewCompatBase.castToInterface(boundaryClass, ((WebkitToCompatConverterBoundaryInterface)resolver.converterImpl).convertSafeBrowsingResponse((SafeBrowsingResponse)response.frameworkImpl));
            }

            ((SafeBrowsingResponseBoundaryInterface)response.boundaryImpl).backToSafety(true);
         }

         // The toast is shown only after backToSafety has been sent on one of the two paths.
         Toast.makeText(view.getContext(), "Unsafe web page blocked.", Toast.LENGTH_LONG).show();
      }
   }

   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Only http and https loads update currentUrl and flush cookies to persistent storage, so
      // the file: error page never becomes the current URL.
      if (url.startsWith("http:") || url.startsWith("https:")) {
         this.activity.currentUrl = url;
         CookieManager.getInstance().flush();
      }

      if (this.activity.dialog != null) {
         try {
            // A file: page hides the dialog unconditionally, and any other page hides it only if
            // it is showing. Any exception from hide is swallowed.
            if (url.startsWith("file:")) {
               this.activity.dialog.hide();
            } else if (this.activity.dialog.isShowing()) {
               this.activity.dialog.hide();
            }
         } catch (Exception e) {
         }
      }

      // sessionReady takes priority; restarted stays set until a finish that finds sessionReady
      // clear.
      if (MainActivity.sessionReady) {
         MainActivity.sessionReady = false;
         this.activity.showLoading(false);
      } else if (MainActivity.restarted) {
         MainActivity.restarted = false;
      }

   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      Log.i("onPageStarted", url);
      // A URL containing /m/login/ is handed to saveLoginHost; the error page's retry button loads
      // this same path.
      if (url.contains("/m/login/")) {
         this.activity.saveLoginHost(url);
      }

      // The dialog is built once, from the activity so that it has a window token, and reused for
      // later pages.
      if (this.activity.dialog == null) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
         builder.setView(this.activity.getLayoutInflater().inflate(R.layout.dialog_permission, null));
         this.activity.dialog = builder.create();
      }

      // file: pages never show the dialog. The isShowing check stops show from being called again
      // when onPageStarted fires before the previous page has finished.
      if (!this.activity.dialog.isShowing() && !url.startsWith("file:")) {
         this.activity.dialog.show();
      }

   }

   /**
    * Returning true keeps the WebView from loading the URL, and false lets it load. tel opens the
    * dialer with DIAL, sms opens a compose screen with SENDTO, and mailto opens with VIEW; each of
    * the three returns true after starting its activity.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      Uri uri = request.getUrl();
      String url = request.getUrl().toString();
      boolean isTel = url.startsWith("tel:");
      if (isTel) {
         activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
      } else if (url.startsWith("sms:")) {
         activity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
      } else if (url.startsWith("mailto:")) {
         activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      } else if (url.startsWith("https:")) {
         Log.i("UrishouldOverrideUrlLoading", uri.toString());
         // New Relic requests are swallowed; other https pages load in the WebView
         if (uri.getHost().endsWith("newrelic.com")) {
            Log.d("Url", url);
            return true;
         }

         return false;
      }

      return true;
   }
}
