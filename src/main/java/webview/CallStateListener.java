/*
 * Sets MainActivity's static launchedAnotherApp flag when an incoming call rings. Idle and
 * off-hook states leave the flag unchanged, and this class never clears it.
 */
package webview;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.elvolin.schedulebase.MainActivity;

public final class CallStateListener extends PhoneStateListener {
   public final void onCallStateChanged(int state, String phoneNumber) {
      super.onCallStateChanged(state, phoneNumber);
      if (state == TelephonyManager.CALL_STATE_RINGING) {
         MainActivity.launchedAnotherApp = true;
      }

   }
}
