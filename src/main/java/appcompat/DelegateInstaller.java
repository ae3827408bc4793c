/*
 * Built with its CompatActivity and added as a context-available listener. When it runs, it
 * creates a fresh DecorActionBar and points the activity's delegate at itself.
 */
package appcompat;

import android.content.Context;

/**
 * Installs itself as the activity's delegate once the context is available. The delegate owns
 * the activity's action bar.
 */
public final class DelegateInstaller {
    public final CompatActivity activity;
    public DecorActionBar actionBar;

    public DelegateInstaller(CompatActivity activity) {
        this.activity = activity;
    }

    public final void onContextAvailable(Context context) {
        actionBar = new DecorActionBar(activity);
        activity.delegate = this;
    }
}
