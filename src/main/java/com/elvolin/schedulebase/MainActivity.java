/*
 * Hosts the app's web client in a WebView. onCreate sets up the view, Safe Browsing and
 * restrictive file and content settings, then loads a start URL: the launch intent's link if
 * isTrustedUrl accepts it, else a login host saved in preferences, else a default login page.
 * onNewIntent loads later trusted https links in place. The static flags outlive any single
 * activity instance. launchedAnotherApp is saved in onPause and read back in onRestart to decide
 * whether to reload the page. The phone-state receiver is registered in onResume and unregistered
 * in onPause, so those two calls must stay paired.
 */
package com.elvolin.schedulebase;

import webview.AppWebViewClient;
import webview.BooleanResultCallback;
import webview.PhoneStateReceiver;

import compat.WebViewFeatureCheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import app.savedstate.SavedStateRestarter;

import appcompat.CompatActivity;
import appcompat.DecorActionBar;
import appcompat.DelegateInstaller;

import bridge.ScriptBridge;

import webkit.FeatureFlag;
import webkit.FeatureRegistry;
import webkit.FrameworkSafeBrowsing;
import webkit.WebViewGlue;

public class MainActivity extends CompatActivity  {
    public WebView webView;
    public ImageView loadingView;
    public String currentUrl;
    public static boolean launchedAnotherApp = false;
    public static boolean sessionReady = false;
    public static boolean restarted = false;
    public IntentFilter phoneStateFilter;
    public PhoneStateReceiver phoneStateReceiver;
    public AlertDialog dialog;

    public MainActivity() {
        // Saves the compat delegate state and installs the delegate once a context is available.
        savedStateRegistryController.registry.registerSavedStateProvider("androidx:appcompat", new SavedStateRestarter(this));
        addOnContextAvailableListener(new DelegateInstaller(this));
    }

    public static boolean isTrustedUrl(String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith("file://")) return false;
        if (uri.getScheme().equals("https")
                && (uri.getHost().equals("shiftplanner.example") || uri.getHost().endsWith(".shiftplanner.example"))) return true;
        return false;
    }

    public final void saveLoginHost(String url) {
        if (url.startsWith("https:") && url.contains("/m/login/")) {
            String domain = url.substring(8, url.indexOf("/m/"));
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getString(R.string.login_host_key), domain);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }

    public final void showLoading(boolean toShow) {
        if (toShow) {
            // INVISIBLE rather than GONE keeps each hidden view's layout space.
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View decorView = getWindow().getDecorView();
        final int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);

        // Created here but registered only in onResume, which always follows onCreate.
        this.phoneStateFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        this.phoneStateReceiver = new PhoneStateReceiver();

        // Hide the action bar.
        DecorActionBar actionBar = getDecorActionBar();
        // Skipped when the app has already hidden the bar, so updateVisibility runs only on the
        // first change.
        if (!actionBar.hiddenByApp) {
            actionBar.hiddenByApp = true;
            actionBar.updateVisibility(false);
        }
        setContentView(R.layout.activity_main);

        final Intent intent = getIntent();
        intent.getData();

        loadingView = findViewById(R.id.loading);

        webView = findViewById(R.id.web_view);

        webView.setWebViewClient(new AppWebViewClient(this));

        // The whole Safe Browsing block is skipped when the feature check reports no support.
        if (WebViewFeatureCheck.isFeatureSupported("START_SAFE_BROWSING")) {
            BooleanResultCallback callback = new BooleanResultCallback(this);
            FeatureFlag feature = FeatureRegistry.START_SAFE_BROWSING;
            // Start Safe Browsing through the framework, otherwise through the WebView provider.
            if (feature.isSupportedByFramework()) {
                FrameworkSafeBrowsing.start(this, callback);
            } else {
                if (!feature.isSupportedByWebView()) {
                    // Reached only when the outer check passed but neither source supports the
                    // feature, so the code throws instead of silently skipping it.
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                WebViewGlue.factory.getStatics().initSafeBrowsing(this, callback);
            }
        }

        webView.getSettings().setJavaScriptEnabled(true);

        // Lets loaded pages reach the bridge through a global JavaScript object named Android.
        webView.addJavascriptInterface(new ScriptBridge(3), "Android");

        final WebSettings settings = webView.getSettings();
        // Together these block file and content URLs and geolocation for every page in this
        // WebView.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setGeolocationEnabled(false);

        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        alertbox.setView(layout);
        // Built here with the permission layout but not shown during onCreate.
        dialog = alertbox.create();

        sessionReady = true;
        String data_string = intent.getDataString();
        // A link in the launch intent is used only if isTrustedUrl accepts it; if it is rejected
        // or the check throws, the default login page loads instead.
        if (data_string != null && data_string != "") {
            currentUrl = intent.getDataString();
            try {
                if (!isTrustedUrl(currentUrl)) {
                    currentUrl = "https://m.shiftplanner.example/m/login/default.aspx?isapp=1";
                }
            } catch (Exception ex) {
                currentUrl = "https://m.shiftplanner.example/m/login/default.aspx?isapp=1";
            }
        } else {
            // With no launch link, a host saved by saveLoginHost chooses the login page. On first
            // run the default URL is used and its host is saved for next time.
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            String savedHostname = preferences.getString(getString(R.string.login_host_key), "");
            if (savedHostname == "") {
                currentUrl = "https://m.shiftplanner.example/m/login/default.aspx?isapp=1";
                saveLoginHost(currentUrl);
            } else {
                currentUrl = "https://" + savedHostname + "/m/login/default.aspx?isapp=1";
            }
        }
        Log.d("lastURL", currentUrl);
        webView.loadUrl(currentUrl);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only https intents are considered; an empty or untrusted link leaves the current page as
        // it is.
        if ("https".equals(intent.getScheme())) {
            String data_string = intent.getDataString();
            if (data_string != null && data_string != "" && isTrustedUrl(data_string)) {
                currentUrl = data_string;
                webView.loadUrl(currentUrl);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the flag is on disk before the activity stops.
        editor.putBoolean("LaunchedAnotherApp", launchedAnotherApp);
        editor.commit();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(phoneStateReceiver);
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // Reads the flag saved in onPause. If another app was launched, the page is kept and the
        // flag cleared; otherwise the page reloads behind the loading image.
        launchedAnotherApp = preferences.getBoolean("LaunchedAnotherApp", false);

        sessionReady = true;
        restarted = true;
        if (launchedAnotherApp) {
            launchedAnotherApp = false;
        } else {
            showLoading(true);
            webView.reload();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, so phone-state broadcasts
        // arrive only while the activity is in the foreground.
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }
}
