/*
 * Declares the Safe Browsing features, both from API 27. The array all fixes the order
 * WebViewFeatureCheck scans, and the strings are the lookup names.
 */
package webkit;

import android.os.Build;

public final class FeatureRegistry {
    public static final FeatureFlag START_SAFE_BROWSING = new FeatureFlag("START_SAFE_BROWSING", Build.VERSION_CODES.O_MR1);
    public static final FeatureFlag backToSafety = new FeatureFlag("SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY", Build.VERSION_CODES.O_MR1);
    public static final FeatureFlag[] all = {START_SAFE_BROWSING, backToSafety};
}
