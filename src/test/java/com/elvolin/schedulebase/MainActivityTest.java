package com.elvolin.schedulebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String DEFAULT_URL = "https://m.shiftplanner.example/m/login/default.aspx?isapp=1";

    @Before
    public void resetFlags() {
        MainActivity.launchedAnotherApp = false;
        MainActivity.sessionReady = false;
        MainActivity.restarted = false;
    }

    static ActivityController<MainActivity> launch(String link) {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static String loadedUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void launchWithoutSavedHostLoadsDefaultLoginAndSavesHost() {
        MainActivity activity = launch(null).get();
        assertEquals(DEFAULT_URL, loadedUrl(activity));
        assertEquals("m.shiftplanner.example", activity.getPreferences(Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.login_host_key), null));
    }
}
