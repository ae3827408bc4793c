/*
 * Wraps a Context in a ThemeContextWrapper when the view's attributes or default style name a
 * materialThemeOverlay. It then applies the view's own theme attribute on top of that overlay. One
 * obtainStyledAttributes pass reads the overlay id, and a second pass reads android:theme and the
 * app theme attribute. Each TypedArray is recycled as soon as its ids have been read.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elvolin.schedulebase.R;

import themecontext.ThemeContextWrapper;

public abstract class ThemeUtils {
   public static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
   public static final int[] styleAttrs = new int[]{R.attr.materialThemeOverlay};

   public static Context wrapWithStyleOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
      int overlayId = array.getResourceId(0, 0);
      array.recycle();
      boolean alreadyWrapped;
      // A context already wrapped with this same overlay is returned unchanged, so repeated calls
      // through nested views don't stack wrappers.
      if (context instanceof ThemeContextWrapper && ((ThemeContextWrapper)context).themeResId == overlayId) {
         alreadyWrapped = true;
      } else {
         alreadyWrapped = false;
      }

      // An overlay id of 0 means none is set, and in that case the caller's context is returned as
      // it is.
      if (overlayId != 0 && !alreadyWrapped) {
         ThemeContextWrapper wrapper = new ThemeContextWrapper(context, overlayId);
         array = context.obtainStyledAttributes(attrs, themeAttrs);
         int themeId = array.getResourceId(0, 0);
         int fallbackThemeId = array.getResourceId(1, 0);
         array.recycle();
         int styleId = themeId;
         // android:theme wins; the second attribute is used only when it is unset
         if (themeId == 0) {
            styleId = fallbackThemeId;
         }

         if (styleId != 0) {
            // With force set to true, values in the view's theme overwrite the ones the overlay
            // already placed in the wrapper's theme.
            wrapper.getTheme().applyStyle(styleId, true);
         }

         context = wrapper;
      }

      return context;
   }
}
