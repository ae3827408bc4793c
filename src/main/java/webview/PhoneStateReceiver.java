package webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneStateReceiver extends BroadcastReceiver {
   private static CallStateListener listener;

   public final void onReceive(Context context, Intent intent) {
      // Every broadcast registers the same listener again, so listeners don't pile up. Any failure,
      // such as a SecurityException, is silently ignored.
      try {
         if (listener == null) {
            listener = new CallStateListener();
         }
         ((TelephonyManager)context.getSystemService("phone")).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
      } catch (Exception e) {
      }

   }
}
