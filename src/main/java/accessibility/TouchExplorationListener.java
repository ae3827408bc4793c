/*
 * Toggles whether the dropdown's icon view is important for accessibility as touch exploration
 * turns on or off. The listener holds a DropdownDelegate and reaches through its helper to the
 * AutoCompleteTextView and the icon view. Equality and hash code both defer to the delegate, so
 * two listeners built around equal delegates count as the same listener.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import dropdown.DropdownDelegate;
import dropdown.DropdownMenuHelper;

import compat.ViewCompatBase;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
   public final DropdownDelegate delegate;

   public TouchExplorationListener(DropdownDelegate delegate) {
      this.delegate = delegate;
   }

   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (!(other instanceof TouchExplorationListener)) {
            result = false;
         } else {
            TouchExplorationListener listener = (TouchExplorationListener)other;
            if (!this.delegate.equals(listener.delegate)) {
               result = false;
            }
         }
      }

      return result;
   }

   public final int hashCode() {
      return this.delegate.hashCode();
   }

   public final void onTouchExplorationStateChanged(boolean enabled) {
      DropdownMenuHelper helper = this.delegate.helper;
      AutoCompleteTextView textView = helper.autoCompleteTextView;
      // Nothing changes when the text view is absent or ViewCompatBase.isEditable reports true.
      // Otherwise, with exploration on, the icon is marked NO so it is hidden from accessibility,
      // and with exploration off it is marked YES.
      if (textView != null && !ViewCompatBase.isEditable(textView)) {
         int importance;
         if (enabled) {
            importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
         } else {
            importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
         }

         helper.iconView.setImportantForAccessibility(importance);
      }

   }
}
