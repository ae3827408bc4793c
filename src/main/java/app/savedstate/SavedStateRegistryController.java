/*
 * Gives the activity one ComponentRegistry, created with the controller and never replaced.
 */
package app.savedstate;

// Owns the activity's saved-state registry.
public final class SavedStateRegistryController {
    public final ComponentRegistry registry = new ComponentRegistry();
}
