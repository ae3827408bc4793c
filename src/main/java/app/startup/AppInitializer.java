/*
 * Runs startup initializers named in a metadata bundle, creating each one once and its
 * dependencies first. discoverComponents picks keys whose value equals the startup marker and that
 * name Initializer classes, then calls initializeComponent for each. That method recurses through
 * dependencies() and stores each create() result in components, so later requests reuse it. The
 * initializing set, shared across one pass, holds classes still being built and turns a revisit
 * into a cycle error. One instance is shared through getInstance.
 */
package app.startup;

import compat.WebViewFeatureCheck;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import com.elvolin.schedulebase.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * Volatile, so a thread that reads a non-null value also sees the fully constructed instance;
     * it is written only while holding lock.
     */
    public static volatile AppInitializer sInstance;
    public final Context appContext;
    public final HashMap components;
    public final HashSet discovered;

    public AppInitializer(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.components = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Checked once without the lock and again inside it, so two threads racing on first use
        // still create a single instance.
        if(sInstance == null) {
            Object monitor = AppInitializer.lock;
            synchronized(monitor) {
                if(AppInitializer.sInstance == null) {
                    AppInitializer.sInstance = new AppInitializer(context);
                }
            }
        }
        return AppInitializer.sInstance;
    }

    // Collects the initializers whose metadata value matches the startup marker and runs them.
    public final void discoverComponents(Bundle bundle) {
        // The marker value an entry must carry for its key to be treated as an initializer class
        // name.
        String s = this.appContext.getString(R.string.androidx_startup);
        if(bundle != null) {
            try {
                HashSet initializing = new HashSet();
                for(Object key: bundle.keySet()) {
                    // Entries with a missing or different value are skipped; a matching key that
                    // names no loadable class throws ClassNotFoundException, which is wrapped
                    // below as a StartupException.
                    if(s.equals(bundle.getString(((String)key), null))) {
                        Class component = Class.forName(((String)key));
                        // Classes that carry the marker but do not implement Initializer are
                        // ignored without error.
                        if(Initializer.class.isAssignableFrom(component)) {
                            this.discovered.add(component);
                        }
                    }
                }
                // discovered is a field, so classes found by earlier calls are walked again; those
                // already in components just return their stored result.
                for(Object discoveredComponent: this.discovered) {
                    Class component = (Class)discoveredComponent;
                    this.initializeComponent(component, initializing);
                }
            }
            catch(ClassNotFoundException classNotFoundException) {
                throw new StartupException(classNotFoundException);
            }
        }
    }

    // Creates the component after its dependencies; classes still in progress reveal a cycle.
    public final Object initializeComponent(Class component, HashSet initializing) {
        boolean tracing = WebViewFeatureCheck.isTraceEnabled();
        try {
            if(tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            // Example: A depends on B and B depends on A. Building A adds A to the set, recursing
            // into B adds B, and B's dependency A is still in the set, so the cycle exception is
            // thrown. It surfaces wrapped in a StartupException by the enclosing catch.
            if(!initializing.contains(component)) {
                HashMap initialized = this.components;
                Object result;
                if(!initialized.containsKey(component)) {
                    initializing.add(component);
                    try {
                        // Needs a no-argument constructor; any failure here, in dependencies() or
                        // in create() becomes a StartupException.
                        Initializer initializer = (Initializer)component.getDeclaredConstructor().newInstance();
                        List dependencies = initializer.dependencies();
                        if(!dependencies.isEmpty()) {
                            for(Object dependency: dependencies) {
                                Class dependencyClass = (Class)dependency;
                                // Dependencies that already exist are skipped; their results are
                                // never passed on, since create receives only the context.
                                if(!initialized.containsKey(dependencyClass)) {
                                    this.initializeComponent(dependencyClass, initializing);
                                }
                            }
                        }
                        result = initializer.create(this.appContext);
                        // Removed only after create succeeds; on failure the class stays in
                        // initializing and is never stored in components.
                        initializing.remove(component);
                        initialized.put(component, result);
                    }
                    catch(Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    result = initialized.get(component);
                }
                return result;
            }
            String s1 = "Cannot initialize " + component.getName() + ". Cycle detected.";
            throw new IllegalStateException(s1);
        }
        finally {
            Trace.endSection();
        }
    }
}
