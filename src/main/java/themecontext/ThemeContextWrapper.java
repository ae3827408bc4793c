/*
 * Records the theme id it passes to ContextThemeWrapper, so callers such as SupportCodeTest can
 * read which overlay was applied.
 */
package themecontext;

import android.content.Context;
import android.view.ContextThemeWrapper;

// A ContextThemeWrapper that keeps the theme it was built with.
public final class ThemeContextWrapper extends ContextThemeWrapper {
    public final int themeResId;

    public ThemeContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
