/*
 * Runs every context-available listener before the framework onCreate, so a DelegateInstaller has
 * set the delegate and its DecorActionBar before subclass code after super.onCreate runs. On save,
 * the framework writes its state first, and then the registry's providers add their bundles.
 */
package appcompat;

import android.app.Activity;
import android.os.Bundle;

import app.savedstate.SavedStateRegistryController;

import java.util.ArrayList;

/**
 * An Activity with a saved-state registry and a delegate that owns its action bar. The delegate
 * is installed by the context-available listeners, which run when onCreate starts.
 */
public class CompatActivity extends Activity {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    public final ArrayList<DelegateInstaller> contextAvailableListeners = new ArrayList<>();
    /**
     * Null until a listener has run, and getDecorActionBar then throws NullPointerException, so
     * call it only after onCreate.
     */
    public DelegateInstaller delegate;

    public final void addOnContextAvailableListener(DelegateInstaller listener) {
        contextAvailableListeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners run in the order they were added, and each installer overwrites delegate, so
        // the last one wins.
        for (DelegateInstaller listener : contextAvailableListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    public final DelegateInstaller getDelegate() {
        return delegate;
    }

    public final DecorActionBar getDecorActionBar() {
        return delegate.actionBar;
    }

    // Every registered provider's state goes into the saved bundle under its key.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateRegistryController.registry.performSave(outState);
    }
}
