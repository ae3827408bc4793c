package webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneStateReceiver extends BroadcastReceiver {
   public final void onReceive(Context context, Intent intent) {
      // Every broadcast registers another listener. Any failure, such as a SecurityException, is
      // silently ignored.
      try {
         ((TelephonyManager)context.getSystemService("phone")).listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
      } catch (Exception e) {
      }

   }
}
