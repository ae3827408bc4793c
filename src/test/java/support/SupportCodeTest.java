/*
 * Robolectric tests of small support classes: AppInitializer discovery from metadata,
 * ProcessLifecycleObserver, ThemeUtils overlay wrapping, the touch-exploration listener for
 * dropdowns, Pair and SynchronizedLazy. The nested Initializer classes record each create call in
 * the static created list, which lets a test check order and count.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import accessibility.TouchExplorationListener;
import androidx.startup.StartupException;
import androidx.lifecycle.Lifecycle;
import app.savedstate.ComponentRegistry;
import app.savedstate.ProcessLifecycleObserver;
import app.startup.AppInitializer;
import app.startup.Initializer;
import com.elvolin.schedulebase.R;
import dropdown.DropdownDelegate;
import dropdown.DropdownMenuHelper;
import theme.ThemeUtils;
import themecontext.ThemeContextWrapper;
import util.Pair;
import util.SynchronizedLazy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportCodeTest {
    /**
     * Static and shared by all tests, so the test that reads it clears it first.
     */
    static final List<String> created = new ArrayList<>();

    /**
     * First depends on Second, and CycleA and CycleB depend on each other.
     */
    public static class First implements Initializer {
        public Object create(Context context) { created.add("First"); return "first"; }
        public List dependencies() { return List.of(Second.class); }
    }

    public static class Second implements Initializer {
        public Object create(Context context) { created.add("Second"); return "second"; }
        public List dependencies() { return List.of(); }
    }

    public static class CycleA implements Initializer {
        public Object create(Context context) { return null; }
        public List dependencies() { return List.of(CycleB.class); }
    }

    public static class CycleB implements Initializer {
        public Object create(Context context) { return null; }
        public List dependencies() { return List.of(CycleA.class); }
    }

    /**
     * Clearing sInstance makes getInstance build a fresh initializer. The entries are class-name
     * and value pairs, so an odd count would throw ArrayIndexOutOfBoundsException on entries[i +
     * 1].
     */
    static AppInitializer discover(String... entries) {
        AppInitializer.sInstance = null;
        Bundle metadata = new Bundle();
        for (int i = 0; i < entries.length; i += 2) metadata.putString(entries[i], entries[i + 1]);
        AppInitializer initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        initializer.discoverComponents(metadata);
        return initializer;
    }

    @Test
    public void appInitializerRunsMarkedInitializersDependenciesFirstAndOnce() {
        created.clear();
        // Only entries valued androidx.startup count. String is marked but is no Initializer, and
        // CycleA is marked other; the size of 2 below shows that both are skipped.
        AppInitializer initializer = discover(First.class.getName(), "androidx.startup",
                Second.class.getName(), "androidx.startup", String.class.getName(), "androidx.startup",
                CycleA.class.getName(), "other");
        // A second discovery with empty metadata must create nothing more, so each initializer
        // runs once.
        initializer.discoverComponents(new Bundle());
        // Second is created before First because First lists it as a dependency.
        assertEquals(List.of("Second", "First"), created);
        assertEquals("first", initializer.components.get(First.class));
        assertEquals(2, initializer.components.size());
    }

    @Test
    public void appInitializerFailsWrappedOnACycleOrAMissingClass() {
        // The cycle's IllegalStateException may be wrapped more than once, so the loop walks to
        // the innermost cause.
        StartupException cycle = assertThrows(StartupException.class, () -> discover(CycleA.class.getName(), "androidx.startup"));
        Throwable cause = cycle;
        while (cause.getCause() != null) cause = cause.getCause();
        assertTrue(cause instanceof IllegalStateException);
        // An unknown class name is wrapped directly, and its cause is the ClassNotFoundException.
        StartupException missing = assertThrows(StartupException.class, () -> discover("no.such.Initializer", "androidx.startup"));
        assertTrue(missing.getCause() instanceof ClassNotFoundException);
    }

    @Test
    public void processLifecycleObserverFollowsStartAndStop() {
        ComponentRegistry registry = new ComponentRegistry();
        ProcessLifecycleObserver observer = new ProcessLifecycleObserver(registry);
        // A null owner is passed, so the observer is expected to look only at the event. ON_PAUSE
        // leaves started as ON_START set it.
        observer.onStateChanged(null, Lifecycle.Event.ON_START);
        observer.onStateChanged(null, Lifecycle.Event.ON_PAUSE);
        assertTrue(registry.started);
        observer.onStateChanged(null, Lifecycle.Event.ON_STOP);
        assertEquals(false, registry.started);
    }

    @Test
    public void styleOverlayWrapsTheContextOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Attributes without an overlay must give back the same context, unwrapped.
        assertSame(context, ThemeUtils.wrapWithStyleOverlay(context, Robolectric.buildAttributeSet().build(), 0, 0));
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@android:style/ThemeOverlay.Material.Dark")
                .addAttribute(android.R.attr.theme, "@android:style/TextAppearance.Large").build();
        Context wrapped = ThemeUtils.wrapWithStyleOverlay(context, attrs, 0, 0);
        // The overlay id is applied, and the 22 resolved for textSize comes from
        // TextAppearance.Large, so the android:theme attribute is applied as well.
        assertEquals(android.R.style.ThemeOverlay_Material_Dark, ((ThemeContextWrapper) wrapped).themeResId);
        TypedValue textSize = new TypedValue();
        assertTrue(wrapped.getTheme().resolveAttribute(android.R.attr.textSize, textSize, true));
        assertEquals(22f, TypedValue.complexToFloat(textSize.data), 0f);
        // An already wrapped context is returned as is, not wrapped a second time.
        assertSame(wrapped, ThemeUtils.wrapWithStyleOverlay(wrapped, attrs, 0, 0));
    }

    @Test
    public void touchExplorationHidesTheIconOfNonEditableDropdownsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
        DropdownMenuHelper helper = new DropdownMenuHelper();
        helper.autoCompleteTextView = new AutoCompleteTextView(context);
        helper.autoCompleteTextView.setInputType(InputType.TYPE_NULL);
        helper.iconView = new View(context);
        DropdownDelegate delegate = new DropdownDelegate();
        delegate.helper = helper;
        manager.addTouchExplorationStateChangeListener(new TouchExplorationListener(delegate));
        shadowOf(manager).setTouchExplorationEnabled(true);
        // With touch exploration on, a non-editable field's icon gets
        // IMPORTANT_FOR_ACCESSIBILITY_NO (2), and it returns to YES (1) when exploration is off.
        assertEquals(2, helper.iconView.getImportantForAccessibility());
        shadowOf(manager).setTouchExplorationEnabled(false);
        assertEquals(1, helper.iconView.getImportantForAccessibility());

        helper.autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        shadowOf(manager).setTouchExplorationEnabled(true);
        // An editable field (TYPE_CLASS_TEXT) keeps its icon at 1.
        assertEquals(1, helper.iconView.getImportantForAccessibility());
        // Removing with a new instance returns true only if listeners built on the same delegate
        // compare equal.
        assertTrue(manager.removeTouchExplorationStateChangeListener(new TouchExplorationListener(delegate)));
    }

    @Test
    public void pairComparesHashesAndPrintsWithNulls() {
        // Order matters for equality, and null sits in either slot.
        assertEquals(new Pair(null, "b"), new Pair(null, "b"));
        assertNotEquals(new Pair(null, "b"), new Pair("b", null));
        // A null half adds 0, so (a, null) hashes to 31 times a's hash.
        assertEquals(31 * "a".hashCode(), new Pair("a", null).hashCode());
        assertEquals("(null, b)", new Pair(null, "b").toString());
    }

    @Test
    public void synchronizedLazyComputesOnceAndRetriesAfterAFailure() {
        int[] calls = {0};
        // The first call throws and later calls return a value; the array lets the lambda count
        // calls.
        SynchronizedLazy lazy = new SynchronizedLazy(() -> {
            if (++calls[0] == 1) throw new IllegalStateException("first try fails");
            return "value";
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        // Construction and toString do not run the supplier.
        assertEquals(0, calls[0]);
        // The failure is thrown to the caller and nothing is cached, so the next getValue runs the
        // supplier again, and later calls reuse its value (2 calls in all).
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("value", lazy.getValue());
        assertEquals("value", lazy.getValue());
        assertEquals("value", lazy.toString());
        assertEquals(2, calls[0]);
    }
}
