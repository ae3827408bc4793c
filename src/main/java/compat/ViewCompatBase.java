/*
 * Static helpers: one tells whether a text field accepts typed input, the other builds a proxy for
 * an interface.
 */
package compat;

import android.text.InputType;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public abstract class ViewCompatBase {
    public static boolean isEditable(AutoCompleteTextView textView) {
        return textView.getInputType() != InputType.TYPE_NULL;
    }

    // Gives the handler the given interface type through a dynamic proxy.
    public static Object castToInterface(Class type, InvocationHandler handler) {
        // Proxy.newProxyInstance throws IllegalArgumentException if type is not an interface.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }
}
