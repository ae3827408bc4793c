/*
 * Keeps the app's hide request and applies it to the framework action bar each time
 * updateVisibility runs.
 */
package appcompat;

import android.app.Activity;

// Shows or hides the activity's framework action bar as the app asks.
public final class DecorActionBar {
    public final Activity activity;
    public boolean hiddenByApp;

    public DecorActionBar(Activity activity) {
        this.activity = activity;
    }

    public final void updateVisibility(boolean fromSystem) {
        // Needs a framework action bar, because a null from getActionBar would throw here.
        if (hiddenByApp) {
            activity.getActionBar().hide();
        } else {
            activity.getActionBar().show();
        }
    }
}
