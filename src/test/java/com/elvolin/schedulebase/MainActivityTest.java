/*
 * Robolectric tests of how MainActivity picks and filters the URLs it loads, keeps the login host
 * in the MainActivity preferences, reloads on restart and configures its WebView and saved state.
 * The static helpers here launch activities and read loaded URLs and preferences, and
 * AppWebViewClientTest reuses them. The activity's static flags are reset before every test
 * because they outlive a single activity.
 */
package com.elvolin.schedulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;

import app.savedstate.ComponentRegistry;
import app.savedstate.SavedStateRestarter;
import bridge.ScriptBridge;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String DEFAULT_URL = "https://m.shiftplanner.example/m/login/default.aspx?isapp=1";

    @Before
    public void resetFlags() {
        MainActivity.launchedAnotherApp = false;
        MainActivity.sessionReady = false;
        MainActivity.restarted = false;
    }

    /**
     * A null link gives a launcher MAIN intent, and anything else a VIEW intent for the link.
     * setup() drives create, start, postCreate, resume and visible.
     */
    static ActivityController<MainActivity> launch(String link) {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The last URL passed to loadUrl, or null if none was loaded.
     */
    static String loadedUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * The same file name the activity is expected to write its host and LaunchedAnotherApp flag
     * into.
     */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    static String savedHost() {
        return preferences().getString("login_host_key", null);
    }

    @Test
    public void launchWithoutSavedHostLoadsDefaultLoginAndSavesHost() {
        MainActivity activity = launch(null).get();
        assertEquals(DEFAULT_URL, loadedUrl(activity));
        assertEquals("m.shiftplanner.example", savedHost());
    }

    @Test
    public void launchWithSavedHostLoadsThatHostsLoginPage() {
        preferences().edit().putString("login_host_key", "team.shiftplanner.example").commit();
        assertEquals("https://team.shiftplanner.example/m/login/default.aspx?isapp=1", loadedUrl(launch(null).get()));
    }

    @Test
    public void launchWithLinkLoadsTrustedLinksOnly() {
        String trusted = "https://team.shiftplanner.example/m/schedule.aspx";
        assertEquals(trusted, loadedUrl(launch(trusted).get()));
        assertEquals(DEFAULT_URL, loadedUrl(launch("https://evil.example/m/login/").get()));
        assertEquals(DEFAULT_URL, loadedUrl(launch("team.shiftplanner.example/m/schedule.aspx").get()));
    }

    @Test
    public void newIntentLoadsTrustedHttpsLinksAndIgnoresOthers() {
        ActivityController<MainActivity> controller = launch(null);
        String trusted = "https://shiftplanner.example/m/news.aspx";
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(trusted)));
        assertEquals(trusted, loadedUrl(controller.get()));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://shiftplanner.example/m/x")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://evil.example/m/x")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals(trusted, loadedUrl(controller.get()));
    }

    @Test
    public void trustedUrlNeedsHttpsAndTheHostOrASubdomain() {
        assertTrue(MainActivity.isTrustedUrl("https://shiftplanner.example/"));
        assertTrue(MainActivity.isTrustedUrl("https://a.b.shiftplanner.example/m/"));
        assertFalse(MainActivity.isTrustedUrl("https://xshiftplanner.example/"));
        assertFalse(MainActivity.isTrustedUrl("https://shiftplanner.example.evil.example/"));
        assertFalse(MainActivity.isTrustedUrl("http://shiftplanner.example/"));
        assertFalse(MainActivity.isTrustedUrl("file://shiftplanner.example/"));
    }

    @Test
    public void onlyHttpsLoginUrlsAreSavedAsTheHost() {
        MainActivity activity = launch(null).get();
        activity.saveLoginHost("http://plain.shiftplanner.example/m/login/default.aspx");
        activity.saveLoginHost("https://other.shiftplanner.example/m/schedule.aspx");
        assertEquals("m.shiftplanner.example", savedHost());
        activity.saveLoginHost("https://other.shiftplanner.example/m/login/a.aspx");
        assertEquals("other.shiftplanner.example", savedHost());
    }

    @Test
    public void restartReloadsBehindTheLoadingViewUnlessAnotherAppWasOpened() {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(application.hasReceiverForIntent(new Intent("android.intent.action.PHONE_STATE")));
        controller.pause();
        assertFalse(application.hasReceiverForIntent(new Intent("android.intent.action.PHONE_STATE")));
        assertFalse(preferences().getBoolean("LaunchedAnotherApp", true));
        controller.stop().restart().start().resume();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());

        // With the flag set, the next restart must skip the reload (the count stays 1, since it is
        // cumulative) and clear the flag.
        MainActivity.launchedAnotherApp = true;
        controller.pause().stop().restart().start().resume();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertFalse(MainActivity.launchedAnotherApp);
    }

    @Test
    public void ringingCallMarksTheAppAsLeftSoRestartKeepsThePage() {
        ActivityController<MainActivity> controller = launch(null);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        application.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.launchedAnotherApp);
        controller.pause().stop().restart().start().resume();
        assertEquals(0, shadowOf(controller.get().webView).getReloadInvocations());
    }

    @Test
    public void pageSettingsBridgeAndHiddenActionBar() {
        MainActivity activity = launch(null).get();
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("Android") instanceof ScriptBridge);
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void savedStateHoldsEveryRegisteredProvidersState() {
        ActivityController<MainActivity> controller = launch(null);
        ComponentRegistry registry = controller.get().savedStateRegistryController.registry;
        // Registers under the registry's key, so the second constructor call below is expected to
        // hit registerSavedStateProvider's duplicate check. The LinkedHashSet keeps insertion
        // order, so the saved list must come out unsorted.
        SavedStateRestarter restarter = new SavedStateRestarter(registry);
        ((LinkedHashSet) restarter.state).addAll(Arrays.asList("b.Second", "a.First"));
        assertThrows(IllegalArgumentException.class, () -> new SavedStateRestarter(registry));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // A provider registered by the activity itself must also have written its bundle.
        assertNotNull(saved.getBundle("androidx:appcompat"));
        assertEquals(Arrays.asList("b.Second", "a.First"),
                saved.getBundle("androidx.savedstate.Restarter").getStringArrayList("classes_to_restore"));
    }
}
