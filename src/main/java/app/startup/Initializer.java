/*
 * The value create returns is what AppInitializer keeps for the class, and dependencies is a raw
 * List of Class objects.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A component that AppInitializer creates once, after the Initializer classes that dependencies
 * returns.
 */
public interface Initializer {
    Object create(Context context);

    List dependencies();
}
