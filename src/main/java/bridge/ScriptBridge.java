/*
 * Carries an int kind, and MainActivityTest expects an instance to be registered as the page's
 * Android interface.
 */
package bridge;

// The object that pages reach as window.Android.
public final class ScriptBridge {
    public final int kind;

    public ScriptBridge(int kind) {
        this.kind = kind;
    }
}
