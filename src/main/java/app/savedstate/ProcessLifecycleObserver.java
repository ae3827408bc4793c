/*
 * Mirrors the observed owner's lifecycle into the registry's started flag: ON_START sets it true,
 * ON_STOP sets it false, and every other event leaves it unchanged.
 */
package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ProcessLifecycleObserver implements LifecycleEventObserver {
    public final ComponentRegistry owner;

    public ProcessLifecycleObserver(ComponentRegistry registry) {
        this.owner = registry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ComponentRegistry registry = this.owner;
        if(event == Lifecycle.Event.ON_START) {
            registry.started = true;
            return;
        }
        if(event == Lifecycle.Event.ON_STOP) {
            registry.started = false;
        }
    }
}
