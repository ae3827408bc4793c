/*
 * Acts as a saved-state provider in one of two modes, chosen by which constructor ran and recorded
 * in kind. Kind 0 keeps a set of names, registers itself under the restarter key and saves the
 * names as a list. Kind 1 wraps an activity and saves an empty bundle.
 */
package app.savedstate;

import android.os.Bundle;

import appcompat.CompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateRestarter implements SavedStateProvider {
    public final Object state;
    public final int kind;

    public SavedStateRestarter(ComponentRegistry registry) {
        this.kind = 0;
        // A LinkedHashSet drops duplicates and keeps insertion order, so the saved list has each
        // entry once, in the order it was added.
        this.state = new LinkedHashSet();
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    public SavedStateRestarter(CompatActivity activity) {
        this.kind = 1;
        this.state = activity;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                Bundle restartBundle = new Bundle();
                // Copies the set into an ArrayList because putStringArrayList accepts only an
                // ArrayList.
                ArrayList classes = new ArrayList(
                        (LinkedHashSet)this.state);
                restartBundle.putStringArrayList("classes_to_restore", classes);
                return restartBundle;
            default:
                Bundle delegateBundle = new Bundle();
                // Only touches the delegate; nothing is written to the bundle.
                ((CompatActivity)this.state).getDelegate().getClass();
                return delegateBundle;
        }
    }
}
