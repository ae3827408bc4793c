/*
 * Keeps saved-state providers in a LinkedHashMap keyed by name. When CompatActivity saves its
 * state, each provider's bundle goes into the outgoing Bundle under its key.
 */
package app.savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the saved-state providers by key and collects their bundles when the owner saves its
 * state.
 */
public final class ComponentRegistry {
    public boolean started;
    public final LinkedHashMap<String, SavedStateProvider> providers = new LinkedHashMap<>();

    // A key can be taken only once.
    public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
        // putIfAbsent keeps the first provider, so a duplicate key throws and the original
        // registration is left in place.
        if (providers.putIfAbsent(key, provider) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }

    // Stores each provider's bundle in outState under the provider's key.
    public final void performSave(Bundle outState) {
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
