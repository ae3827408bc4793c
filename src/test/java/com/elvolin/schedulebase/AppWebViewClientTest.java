/*
 * Robolectric tests that call the callbacks of the WebViewClient that MainActivity installs, with
 * no real page loads. Each test starts from a fresh activity and reads the client back from the
 * WebView's shadow. Results are read from shadow state: the next started activity, the last
 * loadDataWithBaseURL, view visibility, preferences and the latest toast.
 */
package com.elvolin.schedulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactoryProvider;

import webview.BooleanResultCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewClientTest {
    MainActivity activity;
    WebViewClient client;

    @Before
    public void launch() {
        // launchedAnotherApp is static, so a value left by another test would change the launch;
        // it is cleared first.
        MainActivity.launchedAnotherApp = false;
        activity = MainActivityTest.launch(null).get();
        client = shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Only getUrl is answered and every other method returns null. A method with a primitive
     * return type, such as isForMainFrame, would make the proxy throw NullPointerException.
     */
    static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    Intent routed(String url, boolean expectedOverride) {
        assertEquals(expectedOverride, client.shouldOverrideUrlLoading(activity.webView, request(url)));
        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started, so each call sees only what its own URL launched.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksGoToOtherAppsOrStayInTheWebView() {
        // Phone, SMS and mail links must be consumed and handed to other apps with the matching
        // action, and the SMS intent keeps the original URI as its data.
        assertEquals(Intent.ACTION_DIAL, routed("tel:123", true).getAction());
        Intent sms = routed("sms:123", true);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:123", sms.getDataString());
        assertEquals(Intent.ACTION_VIEW, routed("mailto:a@shiftplanner.example", true).getAction());
        // A trusted https page stays in the WebView (false, no intent). The tracking host and
        // plain http are consumed without opening anything.
        assertNull(routed("https://m.shiftplanner.example/m/a.aspx", false));
        assertNull(routed("https://bam.nr-data.newrelic.com/1/x", true));
        assertNull(routed("http://m.shiftplanner.example/m/a.aspx", true));
    }

    @Test
    public void pageLoadShowsTheDialogThenThePage() {
        String page = "https://m.shiftplanner.example/m/schedule.aspx";
        // The dialog shows for the start and closes on finish. Finishing also records currentUrl
        // and swaps the loading view for the WebView.
        client.onPageStarted(activity.webView, page, null);
        assertTrue(activity.dialog.isShowing());
        client.onPageFinished(activity.webView, page);
        assertFalse(activity.dialog.isShowing());
        assertEquals(page, activity.currentUrl);
        assertEquals(View.INVISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());

        // A start on the local resource base URL, the one the error page uses, must not show the
        // dialog.
        client.onPageStarted(activity.webView, "file:///android_res/drawable/", null);
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void startedLoginPageSavesItsHost() {
        client.onPageStarted(activity.webView, "https://team.shiftplanner.example/m/login/default.aspx", null);
        assertEquals("team.shiftplanner.example", MainActivityTest.savedHost());
    }

    @Test
    public void loadErrorShowsTheLocalErrorPage() {
        // Set to true first, so the later false proves the error handler clears it.
        MainActivityTest.preferences().edit().putBoolean("LaunchedAnotherApp", true).commit();
        // The URL and description contain <, > and &, to check that the page HTML-escapes both.
        client.onReceivedError(activity.webView, request("https://m.shiftplanner.example/m/a.aspx?x=<b>"), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED & <more>"; }
        });
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_res/drawable/", page.baseUrl);
        assertTrue(page.data.contains("https://m.shiftplanner.example/m/a.aspx?x=&lt;b&gt;"));
        assertTrue(page.data.contains("net::ERR_NAME_NOT_RESOLVED &amp; &lt;more&gt;"));
        // The retry button is expected to point at the saved host's login page, here the default
        // host saved at launch.
        assertTrue(page.data.contains("window.location.href='https://m.shiftplanner.example/m/login/default.aspx?isapp=1'"));
        assertFalse(MainActivityTest.preferences().getBoolean("LaunchedAnotherApp", true));
        // The loading view stays up over the error page until some page finishes.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        client.onPageFinished(activity.webView, "about:blank");
        assertEquals(View.INVISIBLE, activity.loadingView.getVisibility());
    }

    @Test
    public void safeBrowsingStartsAtLaunchAndAHitGoesBackToSafety() {
        List<Object> started = new ArrayList<>();
        // This proxy Statics records the second argument of initSafeBrowsing, which is the
        // callback that WebView.startSafeBrowsing passes on.
        Object statics = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebViewFactoryProvider.Statics.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("initSafeBrowsing")) started.add(args[1]);
                    return null;
                });
        Object factory = ReflectionHelpers.getStaticField(ShadowWebView.class, "webViewFactoryProvider");
        // Every factory method returns the statics proxy, so the launch's start call lands in the
        // recorder. The finally restores the real factory even if the launch throws.
        ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
        try {
            MainActivityTest.launch(null);
        } finally {
            ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", factory);
        }
        // Only the second launch is counted, because the @Before activity started before the swap.
        assertEquals(1, started.size());
        assertTrue(started.get(0) instanceof BooleanResultCallback);

        List<Boolean> reports = new ArrayList<>();
        // A hit must go back to safety with reporting on, exactly once, and show the blocked-page
        // toast.
        client.onSafeBrowsingHit(activity.webView, request("https://bad.example/"), 0, new SafeBrowsingResponse() {
            public void showInterstitial(boolean allowReporting) {}
            public void proceed(boolean report) {}
            public void backToSafety(boolean report) { reports.add(report); }
        });
        assertEquals(List.of(true), reports);
        assertEquals("Unsafe web page blocked.", ShadowToast.getTextOfLatestToast());
    }
}
