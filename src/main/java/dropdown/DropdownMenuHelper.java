/*
 * The caller sets both fields, and SupportCodeTest fills them before registering the listener.
 */
package dropdown;

import android.view.View;
import android.widget.AutoCompleteTextView;

// The dropdown's text field and its end icon.
public final class DropdownMenuHelper {
    public AutoCompleteTextView autoCompleteTextView;
    public View iconView;
}
