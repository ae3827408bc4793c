/*
 * Receives a Boolean from a WebView value callback and discards it. Its getClass calls act only as
 * null checks, so a null activity or null result throws NullPointerException.
 */
package webview;

import android.webkit.ValueCallback;

import com.elvolin.schedulebase.MainActivity;

public final class BooleanResultCallback implements ValueCallback {
   public final MainActivity activity;

   public BooleanResultCallback(MainActivity activity) {
      this.activity = activity;
   }

   public final void onReceiveValue(Object value) {
      Boolean result = (Boolean)value;
      this.activity.getClass();
      result.getClass();
   }
}
